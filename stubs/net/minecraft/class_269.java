/*
 * Scores here hold only an int value, unlike the game's ScoreboardScore, which also keeps a locked
 * flag, display text and number format.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 scoreboard.Scoreboard (intermediary class_269): objectives by name, scores per holder name. */
public class class_269 {
    private final Map<String, class_266> objectives = new HashMap<>();
    private final Map<class_266, Map<String, Score>> scores = new HashMap<>();

    /** One holder's score for one objective. */
    static final class Score implements class_9013, class_9014 {
        int value;
        @Override public int method_55397() { return value; }
        @Override public void method_55410(int v) { value = v; }
    }

    public net.minecraft.class_266 method_1170(String name) { return objectives.get(name); }    // getNullableObjective
    public net.minecraft.class_9013 method_55430(net.minecraft.class_9015 holder, net.minecraft.class_266 objective) {    // getScore
        Map<String, Score> map = scores.get(objective);
        return map == null ? null : map.get(holder.method_5820());
    }
    public net.minecraft.class_9014 method_1180(net.minecraft.class_9015 holder, net.minecraft.class_266 objective) {    // getOrCreateScore
        return scores.computeIfAbsent(objective, o -> new HashMap<>()).computeIfAbsent(holder.method_5820(), h -> new Score());
    }
    /**
     * Only the name is stored; the criterion, display name, render type, auto-update flag and
     * number format are ignored, whereas the game's objective keeps them all.
     */
    public net.minecraft.class_266 method_1168(String name, net.minecraft.class_274 criterion, net.minecraft.class_2561 displayName, net.minecraft.class_274.class_275 renderType, boolean autoUpdate, net.minecraft.class_9022 numberFormat) {    // addObjective
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        class_266 objective = new class_266(name);
        objectives.put(name, objective);
        return objective;
    }

    /** Stand-in save: {objective: {holder: score}}. */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        objectives.forEach((name, o) -> {
            class_2487 c = new class_2487();
            scores.getOrDefault(o, Map.of()).forEach((h, s) -> c.method_10569(h, s.value));
            nbt.method_10566(name, c);
        });
        return nbt;
    }

    public void readNbt(class_2487 nbt) {
        for (String name : nbt.method_10541()) {
            class_266 o = objectives.computeIfAbsent(name, class_266::new);
            class_2487 c = nbt.method_10562(name);
            for (String h : c.method_10541()) scores.computeIfAbsent(o, x -> new HashMap<>()).computeIfAbsent(h, x -> new Score()).value = c.method_10550(h);
        }
    }
}

package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 entity.player.ItemCooldownManager (intermediary class_1796): cooldown end ticks by item, counted by its own update(). */
public class class_1796 {
    private final Map<class_1792, int[]> entries = new HashMap<>();    // item -> {start, end}
    private int tick;

    public void method_7906(net.minecraft.class_1792 item, int duration) { entries.put(item, new int[]{tick, tick + duration}); }    // set
    public void method_7900(net.minecraft.class_1792 item) { entries.remove(item); }    // remove
    public boolean method_7904(class_1792 item) { return method_7905(item, 0) > 0; }    // isCoolingDown
    public float method_7905(class_1792 item, float tickDelta) {    // getCooldownProgress
        int[] e = entries.get(item);
        if (e == null) return 0;
        return Math.max(0, Math.min(1, (e[1] - (tick + tickDelta)) / (float) (e[1] - e[0])));
    }
    public void method_7903() {    // update
        tick++;
        entries.values().removeIf(e -> e[1] <= tick);
    }
}

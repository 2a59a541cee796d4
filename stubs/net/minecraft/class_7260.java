package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft 1.21.1 entity.mob.WardenEntity (intermediary class_7260): anger per entity (capped at 150) and the attack target. */
public class class_7260 extends net.minecraft.class_1588 {
    private final Map<UUID, Integer> anger = new HashMap<>();

    public class_7260(class_1299<? extends class_1588> type, class_1937 world) { super(type, world); }

    /**
     * listening is ignored here; in the game it plays the warden's listening sound.
     */
    public void method_42212(net.minecraft.class_1297 entity, int amount, boolean listening) {    // increaseAngerAt
        anger.merge(entity.method_5667(), amount, (a, b) -> Math.min(150, a + b));
    }
    public int getAngerAt(class_1297 entity) { return anger.getOrDefault(entity.method_5667(), 0); }
    public void method_43274(net.minecraft.class_1309 target) {    // updateAttackTarget
        method_5980(target);
        method_19540(target != null);
    }
}

package com.garnovel.garnovel_affixes;

import net.minecraft.class_5819;

/**
 * Range-bound rarity rolls, used for trade-tagged gear. A class of its own beside WeaponDropHooks
 * (which drops the weapons), like the other missing classes the callers import by name.
 */
public final class MobDropHooks {
    private MobDropHooks() {}

    /**
     * Rolls within [min, max] with {@code weights} (null means the configured roll weights).
     * Swapped bounds are accepted, STRANGE and UNIQUE are never rolled, and null means no weight
     * was left in range, so callers fall back to min.
     */
    public static Rarity rollBoundedRarity(class_5819 random, Rarity min, Rarity max, double[] weights) {
        if (min == null || max == null) return null;
        double[] w = weights != null ? weights.clone() : RarityRoller.configuredWeights();
        int lo = Math.min(min.ordinal(), max.ordinal());
        int hi = Math.max(min.ordinal(), max.ordinal());
        double total = 0.0;
        for (int i = 0; i < w.length; i++) {
            if (i < lo || i > hi) w[i] = 0.0;
            total += Math.max(0.0, w[i]);
        }
        return total > 0.0 ? RarityRoller.rollByWeights(random, w) : null;
    }
}

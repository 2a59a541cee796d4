package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;

import net.minecraft.class_5819;

public final class RarityRoller {
    /** Chance that a dying hostile mob drops a random weapon; the config has no field for it. */
    private static final double WEAPON_DROP_CHANCE = 0.05;

    private RarityRoller() {}

    /** Read from the live config on every call, so weight changes apply to the next roll. */
    public static Rarity rollFirstTime(class_5819 random) {
        return rollByWeights(random, configuredWeights());
    }

    /**
     * Weighted pick over COMMON..UNRIVALED (index 0..7); negative weights count as 0 and an all-zero
     * array gives COMMON.
     */
    public static Rarity rollByWeights(class_5819 random, double[] weights) {
        // Entries past index 7 are ignored, so STRANGE and UNIQUE never come out of a roll. A
        // shorter array can only pick from its own indexes.
        int n = Math.min(weights.length, 8);
        double total = 0.0;
        for (int i = 0; i < n; i++) total += Math.max(0.0, weights[i]);
        if (total <= 0.0) return Rarity.COMMON;
        // Example: weights 6, 3 and 1 with a draw of 0.75 give roll 7.5. Subtracting 6 leaves 1.5
        // and subtracting 3 goes below zero, so the pick is UNCOMMON.
        double roll = random.method_43058() * total;
        int last = 0;
        for (int i = 0; i < n; i++) {
            double weight = Math.max(0.0, weights[i]);
            // last tracks the highest positive weight, so the fallback never lands on a rarity
            // whose weight is zero.
            if (weight > 0.0) last = i;
            roll -= weight;
            if (roll < 0.0) return Rarity.values()[i];
        }
        // Reached only when rounding leaves a remainder.
        return Rarity.values()[last];
    }

    /**
     * One draw per call. At 0.05 that is about one death in twenty.
     */
    public static boolean shouldDropAnyWeapon(class_5819 random) {
        return random.method_43058() < WEAPON_DROP_CHANCE;
    }

    /**
     * A new array on every call, so callers may zero or change entries freely.
     */
    static double[] configuredWeights() {
        GarnovelConfig cfg = ConfigManager.get();
        return new double[]{cfg.rollCommon, cfg.rollUncommon, cfg.rollRare, cfg.rollEpic,
                cfg.rollLegendary, cfg.rollMythic, cfg.rollBeyond, cfg.rollUnrivaled};
    }
}

/*
 * Picks a gear rarity from eight weights, replacing the caller's base weights with a per-tier list
 * from config only when the garnovel_worldology mod is loaded and enableWorldologyRarityScaling is
 * on. The tier comes from the source entity's tier tag, or else is derived from its level tag by
 * fixed thresholds. Any missing or wrongly sized weight list falls back to the base weights, and
 * the chosen array is always handed to RarityRoller.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;

import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_5819;

/**
 * Optional Worldology compatibility.
 *
 * Reads the level/tier tags of the source entity to pick rarity weights.
 */
public final class WorldologyCompat {

    private static final String LEVEL_PREFIX = "garnovel_worldology_level_";
    private static final String TIER_PREFIX = "garnovel_worldology_tier_";

    private WorldologyCompat() {}

    /**
     * Roll a rarity using Worldology-adjusted weights.
     *
     * @param random random source
     * @param baseWeights fallback weights when Worldology is absent/disabled
     * @param source entity source for level/tier tags, or null
     */
    public static Rarity rollAdjustedForWorldology(class_5819 random, double[] baseWeights, class_1309 source) {
        // A base array of any length other than eight is ignored, and rollFirstTime decides
        // instead.
        if (baseWeights == null || baseWeights.length != 8) {
            return RarityRoller.rollFirstTime(random);
        }
        if (!FabricLoader.getInstance().isModLoaded("garnovel_worldology")
                || !ConfigManager.get().enableWorldologyRarityScaling) {
            // The clone means RarityRoller never receives the caller's own array.
            return RarityRoller.rollByWeights(random, baseWeights.clone());
        }

        String tier = extractWorldologyTier(source);
        // The tier tag takes precedence, and the level tag is consulted only when no tier tag is
        // found or its suffix is blank.
        if (tier.isBlank()) tier = tierFromLevel(extractWorldologyLevel(source));

        List<Double> tierWeights = ConfigManager.get().worldologyTierWeights.get(tier);
        // A tier with no configured list, or a list that does not have exactly eight entries,
        // falls back to the base weights.
        if (tierWeights == null || tierWeights.size() != 8) {
            return RarityRoller.rollByWeights(random, baseWeights.clone());
        }

        double[] adjusted = new double[8];
        for (int i = 0; i < adjusted.length; i++) {
            // Negative configured weights are clamped to zero, so [-1, 5, …] becomes [0, 5, …] and
            // that rarity can never be picked.
            adjusted[i] = Math.max(0.0, tierWeights.get(i));
        }
        return RarityRoller.rollByWeights(random, adjusted);
    }

    /** Roll a plain gear rarity using the configured loot weights. */
    public static Rarity rollPendingRarity(class_5819 random, class_1309 source) {
        // The order, common through unrivaled, fixes which index each rarity occupies in every
        // eight-slot weight array.
        double[] base = {
                ConfigManager.get().rollCommon,
                ConfigManager.get().rollUncommon,
                ConfigManager.get().rollRare,
                ConfigManager.get().rollEpic,
                ConfigManager.get().rollLegendary,
                ConfigManager.get().rollMythic,
                ConfigManager.get().rollBeyond,
                ConfigManager.get().rollUnrivaled
        };
        return rollAdjustedForWorldology(random, base, source);
    }

    public static int extractWorldologyLevel(class_1309 source) {
        if (source == null) return 0;
        for (String tag : source.method_5752()) {
            if (tag.startsWith(LEVEL_PREFIX)) {
                try {
                    // Only the first matching tag is used: a tag ending in "42" gives 42, while a
                    // non-numeric suffix gives 0 without checking later tags.
                    return Integer.parseInt(tag.substring(LEVEL_PREFIX.length()));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public static String extractWorldologyTier(class_1309 source) {
        if (source == null) return "";
        for (String tag : source.method_5752()) {
            if (tag.startsWith(TIER_PREFIX)) {
                // The suffix is lowercased so that a tag like "…tier_Hero" still finds the "hero"
                // key in the config map.
                return tag.substring(TIER_PREFIX.length()).toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    /**
     * For example, level 75 gives "hero", level 30 gives "novice", and level 0 or a negative level
     * gives "".
     */
    private static String tierFromLevel(int level) {
        if (level >= 201) return "ruler";
        if (level >= 151) return "lord";
        if (level >= 101) return "veteran";
        if (level >= 71) return "hero";
        if (level >= 51) return "survivor";
        if (level >= 31) return "adventurer";
        return level > 0 ? "novice" : "";
    }
}

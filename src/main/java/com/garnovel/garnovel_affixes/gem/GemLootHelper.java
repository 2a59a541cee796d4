package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.ModItems;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_5819;

/**
 * Loot helpers for gems.
 *
 * <p>Provides random generation of gem stacks for: basic gems, a specific tier, with rarity in [min,max].
 * Rarity rolls are weighted by the configured gem weights.</p>
 */
public final class GemLootHelper {
    private GemLootHelper() {}

    /** Basic gem ids as defined in {@link GemRegistry#init()}. */
    private static final String[] BASIC_GEMS = new String[] {
            "hex_radiance", "welt_wrath", "ragnarok", "earth_breath", "bol_crystal", "azka_remnant"
    };

    /**
     * Creates a random basic gem with rarity between min and max (inclusive).
     */
    public static class_1799 createRandomBasicGem(class_5819 random, GemRarity min, GemRarity max) {
        // The index is uniform over the six ids, so each basic gem has a 1 in 6 chance regardless
        // of rarity weights.
        String gemId = BASIC_GEMS[random.method_43048(BASIC_GEMS.length)];
        class_1792 item = ModItems.itemForGem(gemId);
        // An id with no item yields the empty stack; callers check for empty before replacing
        // anything.
        if (item == null) return class_1799.field_8037;
        GemRarity rarity = rollGemRarity(random, min, max);
        return GemItem.createStack(item, gemId, rarity);
    }

    /**
     * Creates a random gem of the given tier with rarity between min and max (inclusive).
     */
    public static class_1799 createRandomGemByTier(class_5819 random, GemRegistry.GemTier tier, GemRarity min, GemRarity max) {
        // Ids come from the LinkedHashMap, so the candidate order follows registration order in
        // init().
        List<String> allowedIds = GemRegistry.ids().stream()
                .filter(id -> {
                    GemRegistry.GemDefinition def = GemRegistry.get(id);
                    return def != null && def.tier() == tier;
                })
                .collect(Collectors.toList());
        // A tier with no registered gems (or a registry not yet initialised) yields the empty
        // stack.
        if (allowedIds.isEmpty()) return class_1799.field_8037;
        String gemId = allowedIds.get(random.method_43048(allowedIds.size()));
        class_1792 item = ModItems.itemForGem(gemId);
        if (item == null) return class_1799.field_8037;
        GemRarity rarity = rollGemRarity(random, min, max);
        return GemItem.createStack(item, gemId, rarity);
    }

    /**
     * Rolls a rarity between min and max inclusive, weighted by configured weights.
     */
    public static GemRarity rollGemRarity(class_5819 random, GemRarity min, GemRarity max) {
        List<GemRarity> allowed = new ArrayList<>();
        // Swapped bounds are accepted: min=RARE, max=COMMON covers COMMON through RARE the same as
        // the reverse.
        int lo = Math.min(min.ordinal(), max.ordinal());
        int hi = Math.max(min.ordinal(), max.ordinal());
        for (GemRarity r : GemRarity.values()) {
            int ord = r.ordinal();
            if (ord >= lo && ord <= hi) allowed.add(r);
        }
        if (allowed.isEmpty()) return GemRarity.CRAFTED;
        double totalWeight = 0.0;
        for (GemRarity r : allowed) totalWeight += weight(r);
        // All-zero or negative total weight falls back to CRAFTED, even when CRAFTED lies outside
        // [min,max].
        if (totalWeight <= 0.0) return GemRarity.CRAFTED;
        // Example: weights 1, 3 give total 4; a roll of 2.5 passes cursor 1, stops at cursor 4 and
        // picks the second rarity.
        double roll = random.method_43058() * totalWeight;
        double cursor = 0.0;
        for (GemRarity r : allowed) {
            cursor += weight(r);
            if (roll < cursor) return r;
        }
        // Reached only if floating-point rounding leaves roll at or above the final cursor.
        return allowed.get(allowed.size() - 1);
    }

    /**
     * Read from the live config on every call, so weight changes apply to the next roll without
     * restart.
     */
    private static double weight(GemRarity rarity) {
        GarnovelConfig cfg = ConfigManager.get();
        // The switch is exhaustive over GemRarity; adding a rarity needs a matching config field
        // here.
        return switch (rarity) {
            case LIFELESS -> cfg.gemWeightLifeless;
            case FADED -> cfg.gemWeightFaded;
            case COMMON -> cfg.gemWeightCommon;
            case CRAFTED -> cfg.gemWeightCrafted;
            case VIBRANT -> cfg.gemWeightVibrant;
            case RARE -> cfg.gemWeightRare;
            case CLEAR -> cfg.gemWeightClear;
            case ANCIENT -> cfg.gemWeightAncient;
            case RENOWNED -> cfg.gemWeightRenowned;
            case FLAWLESS -> cfg.gemWeightFlawless;
            case UNPRECEDENTED -> cfg.gemWeightUnprecedented;
            case CORRUPTED -> cfg.gemWeightCorrupted;
        };
    }
}

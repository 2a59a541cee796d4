package com.garnovel.garnovel_affixes.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Saved as JSON by ConfigManager; a field missing from the file keeps the default below. */
public class GarnovelConfig {
    /**
     * When true, crafted raw gear comes out COMMON and identified instead of unidentified and
     * unrolled.
     */
    public boolean convertRawEquipmentToCommon = false;
    public boolean enableMastery = true;
    public boolean enableWorldologyRarityScaling = true;
    // 0 or less: no config cap, the item's potential rank alone limits enhancement.
    public int enhanceCap = 0;
    public int maxInfusedAffixes = 3;
    // The player inventory has 41 slots and the scan restarts at slot 0 every tick, so a smaller
    // limit would never reach the armour and off-hand slots.
    public int scanPerTick = 41;
    public int masteryThreshold1 = 10, masteryThreshold2 = 25, masteryThreshold3 = 50, masteryThreshold4 = 100, masteryThreshold5 = 200;
    public int socketMeleeWeapon = 2, socketRangedWeapon = 2, socketHelmet = 1, socketChestplate = 1, socketLeggings = 1, socketBoots = 1,
            socketAccessory = 1, socketStaff = 2, socketShield = 1;
    public Map<String, Integer> socketCommonOverrides = new HashMap<>(), socketUncommonOverrides = new HashMap<>(), socketRareOverrides = new HashMap<>(),
            socketEpicOverrides = new HashMap<>(), socketLegendaryOverrides = new HashMap<>(), socketMythicOverrides = new HashMap<>(),
            socketBeyondOverrides = new HashMap<>(), socketUnrivaledOverrides = new HashMap<>();
    /**
     * The defaults sum to 100, so with them each value is a percent chance; Rare at 15 rolls 15
     * times in 100.
     */
    public double rollCommon = 40, rollUncommon = 25, rollRare = 15, rollEpic = 10, rollLegendary = 5, rollMythic = 3, rollBeyond = 1.5, rollUnrivaled = 0.5;
    public double gemWeightLifeless = 8, gemWeightFaded = 12, gemWeightCommon = 25, gemWeightCrafted = 20, gemWeightVibrant = 12, gemWeightRare = 8,
            gemWeightClear = 5, gemWeightAncient = 4, gemWeightRenowned = 3, gemWeightFlawless = 2, gemWeightUnprecedented = 1, gemWeightCorrupted = 1;
    // Worldology tiers, weakest to strongest; each list is COMMON..UNRIVALED like the roll* weights.
    public Map<String, List<Double>> worldologyTierWeights = new HashMap<>(Map.of(
            "novice", List.of(50.0, 28.0, 14.0, 6.0, 2.0, 0.0, 0.0, 0.0),
            "adventurer", List.of(40.0, 25.0, 15.0, 10.0, 5.0, 3.0, 1.5, 0.5),
            "survivor", List.of(30.0, 25.0, 18.0, 13.0, 7.0, 4.0, 2.0, 1.0),
            "hero", List.of(20.0, 22.0, 20.0, 16.0, 10.0, 6.0, 4.0, 2.0),
            "veteran", List.of(12.0, 18.0, 20.0, 18.0, 14.0, 9.0, 6.0, 3.0),
            "lord", List.of(6.0, 12.0, 18.0, 20.0, 18.0, 13.0, 8.0, 5.0),
            "ruler", List.of(3.0, 7.0, 12.0, 18.0, 20.0, 18.0, 13.0, 9.0)));
    /**
     * Keyed by category name such as melee_weapon. Entries match regardless of case, surrounding
     * spaces and a namespace prefix. A blacklisted id is dropped even when whitelisted, and a
     * category with no whitelist keeps the whole pool minus its blacklist.
     */
    public Map<String, List<String>> affixWhitelistByCategory = new HashMap<>();
    public Map<String, List<String>> affixBlacklistByCategory = new HashMap<>();
    public Map<String, String> equipmentCategoryOverrides = new HashMap<>();
}

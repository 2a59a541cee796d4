package com.garnovel.garnovel_affixes.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarnovelConfig {
    public boolean convertRawEquipmentToCommon;
    public boolean enableMastery;
    public boolean enableWorldologyRarityScaling;
    public int enhanceCap;
    public int maxInfusedAffixes;
    public int scanPerTick;
    public int masteryThreshold1, masteryThreshold2, masteryThreshold3, masteryThreshold4, masteryThreshold5;
    public int socketMeleeWeapon, socketRangedWeapon, socketHelmet, socketChestplate, socketLeggings, socketBoots, socketAccessory, socketStaff, socketShield;
    public Map<String, Integer> socketCommonOverrides = new HashMap<>(), socketUncommonOverrides = new HashMap<>(), socketRareOverrides = new HashMap<>(),
            socketEpicOverrides = new HashMap<>(), socketLegendaryOverrides = new HashMap<>(), socketMythicOverrides = new HashMap<>(),
            socketBeyondOverrides = new HashMap<>(), socketUnrivaledOverrides = new HashMap<>();
    public double rollCommon, rollUncommon, rollRare, rollEpic, rollLegendary, rollMythic, rollBeyond, rollUnrivaled;
    public double gemWeightLifeless, gemWeightFaded, gemWeightCommon, gemWeightCrafted, gemWeightVibrant, gemWeightRare, gemWeightClear,
            gemWeightAncient, gemWeightRenowned, gemWeightFlawless, gemWeightUnprecedented, gemWeightCorrupted;
    public Map<String, List<Double>> worldologyTierWeights = new HashMap<>();
    public Map<String, List<String>> affixWhitelistByCategory = new HashMap<>();
    public Map<String, List<String>> affixBlacklistByCategory = new HashMap<>();
    public Map<String, String> equipmentCategoryOverrides = new HashMap<>();
}

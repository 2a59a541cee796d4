package com.garnovel.growthology.api;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_3222;

/**
 * Stand-in for the Garnovel Growthology mod's API (mod id garnovel_growthology), reduced to the member the mod reflects
 * on: how much a player's growth raises the weight of high-quality affix drops. {@link #MULTIPLIERS} holds what each
 * player's Growthology progress grants; players not in it have the neutral 1.
 */
public final class GrowthologyApi {
    public static final Map<class_3222, Double> MULTIPLIERS = new WeakHashMap<>();

    public static double getAffixHighQualityWeightMultiplier(class_3222 player) { return MULTIPLIERS.getOrDefault(player, 1.0); }
}

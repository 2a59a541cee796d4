package com.garnovel.garnovel_affixes;

import net.minecraft.class_1309;
import net.minecraft.class_5819;

public final class MobDropHooks {
    public static Rarity rollBoundedRarity(class_5819 random, Rarity min, Rarity max, class_1309 source) { throw new UnsupportedOperationException("TODO"); }
}

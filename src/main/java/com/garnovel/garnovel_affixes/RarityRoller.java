package com.garnovel.garnovel_affixes;

import net.minecraft.class_5819;

public final class RarityRoller {
    public static Rarity rollFirstTime(class_5819 random) { throw new UnsupportedOperationException("TODO"); }
    public static Rarity rollByWeights(class_5819 random, double[] weights) { throw new UnsupportedOperationException("TODO"); }
    public static boolean shouldDropAnyWeapon(class_5819 random) { throw new UnsupportedOperationException("TODO"); }
}

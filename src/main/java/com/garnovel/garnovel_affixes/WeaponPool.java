package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;
import net.minecraft.class_5819;

public final class WeaponPool {
    public static class_1799 randomWeapon(class_5819 random) { throw new UnsupportedOperationException("TODO"); }
}

package com.garnovel.garnovel_affixes;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

public final class DamageUtil {
    public static void dealMagicDamage(class_1937 world, class_1309 target, class_1309 attacker, float amount) { throw new UnsupportedOperationException("TODO"); }
    public static void dealTrueDamage(class_3218 world, class_1309 target, class_1309 attacker, float amount) { throw new UnsupportedOperationException("TODO"); }
    public static class_1282 garnovelMagic(class_3218 world) { throw new UnsupportedOperationException("TODO"); }
}

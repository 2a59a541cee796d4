package com.garnovel.garnovel_affixes.inscription;

import net.minecraft.class_1309;

public final class InscriptionRuntime {
    public static void magicTrueDamage(class_1309 target, double amount) { throw new UnsupportedOperationException("TODO"); }
}

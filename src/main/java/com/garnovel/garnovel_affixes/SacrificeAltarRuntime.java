package com.garnovel.garnovel_affixes;

import net.minecraft.class_3222;
import net.minecraft.class_7260;

public final class SacrificeAltarRuntime {
    public static void addWitherCurse(class_3222 player) { throw new UnsupportedOperationException("TODO"); }
    public static void addForcedWardenTarget(class_7260 warden, class_3222 player) { throw new UnsupportedOperationException("TODO"); }
}

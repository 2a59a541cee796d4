package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

public final class UnidentifiedHelper {
    public static boolean shouldBlockUse(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
}

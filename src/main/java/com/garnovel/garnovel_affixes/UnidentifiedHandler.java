package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

public final class UnidentifiedHandler {
    public static void markUnidentified(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isUnidentified(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void clearUnidentified(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
}

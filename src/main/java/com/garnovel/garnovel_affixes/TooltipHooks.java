package com.garnovel.garnovel_affixes;

public final class TooltipHooks {
    public static void init() { throw new UnsupportedOperationException("TODO"); }
}

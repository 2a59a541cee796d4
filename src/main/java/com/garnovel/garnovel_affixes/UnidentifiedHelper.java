package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

/** The use lock's name for the unidentified flag of UnidentifiedHandler. */
public final class UnidentifiedHelper {
    private UnidentifiedHelper() {}

    /**
     * Use is blocked exactly while the flag is set, and identification lifts it.
     */
    public static boolean shouldBlockUse(class_1799 stack) {
        return UnidentifiedHandler.isUnidentified(stack);
    }
}

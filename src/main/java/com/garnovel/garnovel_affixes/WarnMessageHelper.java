package com.garnovel.garnovel_affixes;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

public final class WarnMessageHelper {
    public static void send(class_1657 player, class_2561 message) { throw new UnsupportedOperationException("TODO"); }
}

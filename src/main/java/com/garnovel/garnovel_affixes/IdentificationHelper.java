package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

public final class IdentificationHelper {
    public static class_1799 makeTicket(int count) { throw new UnsupportedOperationException("TODO"); }
}

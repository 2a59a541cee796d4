package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

public final class ReplicaHelper {
    public static boolean isReplica(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
}

package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

/** Replicas carry {@code is_replica} in the root: they cannot be enhanced, and only they take wing infusion. */
public final class ReplicaHelper {
    private ReplicaHelper() {}

    /**
     * A missing flag reads as false, so items without the tag are not replicas.
     */
    public static boolean isReplica(class_1799 stack) {
        return AffixHelper.getRoot(stack).method_10577("is_replica");
    }
}

package com.garnovel.garnovel_affixes;

import net.minecraft.class_1320;
import net.minecraft.class_6880;

public final class GarnovelAttributes {
    public static class_6880<class_1320> CRIT_CHANCE_ENTRY;
    public static class_6880<class_1320> CRIT_DAMAGE_ENTRY;
}

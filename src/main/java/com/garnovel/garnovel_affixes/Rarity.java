package com.garnovel.garnovel_affixes;

import net.minecraft.class_2561;
import net.minecraft.class_2583;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC, LEGENDARY, MYTHIC, BEYOND, UNRIVALED, STRANGE, UNIQUE;

    public class_2583 style() { throw new UnsupportedOperationException("TODO"); }
    public double armorBonus() { throw new UnsupportedOperationException("TODO"); }
    public double shieldBonus() { throw new UnsupportedOperationException("TODO"); }
    public double accessoryBonus() { throw new UnsupportedOperationException("TODO"); }
    public static class_2561 uniqueTextDynamic(String text, long time) { throw new UnsupportedOperationException("TODO"); }
    public static class_2561 exclusiveTextDynamic(String text, long time) { throw new UnsupportedOperationException("TODO"); }
}

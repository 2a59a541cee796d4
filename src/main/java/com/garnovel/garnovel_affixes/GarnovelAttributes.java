package com.garnovel.garnovel_affixes;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_2378;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * The mod's crit attributes, as fractions: crit_chance 0.05 is 5%, crit_damage 0.12 is +12%. The
 * entries stay null until register runs, and the gem code then skips them.
 */
public final class GarnovelAttributes {
    public static class_6880<class_1320> CRIT_CHANCE_ENTRY;
    public static class_6880<class_1320> CRIT_DAMAGE_ENTRY;

    private GarnovelAttributes() {
    }

    /** Safe to call more than once, since whatever builds the player's attributes may call it first. */
    public static void register() {
        // Both entries are set together, so the non-null chance entry alone shows that a second
        // call would register the same ids twice.
        if (CRIT_CHANCE_ENTRY != null) return;
        CRIT_CHANCE_ENTRY = register("crit_chance", 1.0);
        CRIT_DAMAGE_ENTRY = register("crit_damage", 1024.0);
    }

    /**
     * The three numbers give a default of 0.0, a lower bound of 0.0 and the upper bound max: 1.0
     * caps crit_chance at 100%, and 1024.0 is the cap for crit_damage.
     */
    private static class_6880<class_1320> register(String name, double max) {
        return class_2378.method_47985(class_7923.field_41190, GarnovelAffixesMod.id(name),
                new class_1329("attribute.name.garnovel_affixes." + name, 0.0, 0.0, max));
    }
}

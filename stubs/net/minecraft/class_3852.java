package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.VillagerProfession (intermediary class_3852). */
public class class_3852 {
    public static net.minecraft.class_3852 field_17065;    // WEAPONSMITH
    public static net.minecraft.class_3852 field_17052;    // ARMORER
    public static net.minecraft.class_3852 field_17064;    // TOOLSMITH
    public static net.minecraft.class_3852 field_17055;    // CLERIC
}

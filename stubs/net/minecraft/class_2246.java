package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.Blocks (intermediary class_2246). */
public class class_2246 {
    public static net.minecraft.class_2248 field_10535;    // ANVIL
    public static net.minecraft.class_2248 field_10485;    // ENCHANTING_TABLE
    public static net.minecraft.class_2248 field_10327;    // BEACON
    public static net.minecraft.class_2248 field_9980;    // CRAFTING_TABLE
    public static net.minecraft.class_2248 field_16329;    // SMITHING_TABLE
}

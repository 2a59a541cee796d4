package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.Registries (intermediary class_7923). */
public class class_7923 {
    public static net.minecraft.class_7922<net.minecraft.class_1792> field_41178;    // ITEM
    public static net.minecraft.class_7922<net.minecraft.class_2248> field_41175;    // BLOCK
    public static net.minecraft.class_2378<net.minecraft.class_2591<?>> field_41181;    // BLOCK_ENTITY_TYPE
    public static net.minecraft.class_2378<net.minecraft.class_3917<?>> field_41187;    // SCREEN_HANDLER
    public static net.minecraft.class_2378<net.minecraft.class_1320> field_41190;    // ATTRIBUTE
}

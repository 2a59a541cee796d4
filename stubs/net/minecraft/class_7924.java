package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.RegistryKeys (intermediary class_7924). */
public class class_7924 {
    public static net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_1887>> field_41265;    // ENCHANTMENT
    public static net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_1792>> field_41197;    // ITEM
}

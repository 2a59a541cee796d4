package net.minecraft;

/** Stand-in for Minecraft 1.21.1 enchantment.Enchantments (intermediary class_1893). */
public class class_1893 {
    public static net.minecraft.class_5321<net.minecraft.class_1887> field_9103;    // POWER
    public static net.minecraft.class_5321<net.minecraft.class_1887> field_9118;    // SHARPNESS
}

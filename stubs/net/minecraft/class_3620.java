package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.MapColor (intermediary class_3620). */
public class class_3620 {
    public static net.minecraft.class_3620 field_16005;    // IRON_GRAY
    public static net.minecraft.class_3620 field_33532;    // DEEPSLATE_GRAY
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.MapColor (intermediary class_3620). */
public class class_3620 {
    public static final net.minecraft.class_3620 field_16005 = new net.minecraft.class_3620();    // IRON_GRAY
    public static final net.minecraft.class_3620 field_33532 = new net.minecraft.class_3620();    // DEEPSLATE_GRAY
}

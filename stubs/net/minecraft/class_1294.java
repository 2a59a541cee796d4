package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.effect.StatusEffects (intermediary class_1294). */
public class class_1294 {
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5920;    // WITHER
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5910;    // STRENGTH
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5914;    // HEALTH_BOOST
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5907;    // RESISTANCE
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5924;    // REGENERATION
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5898;    // ABSORPTION
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5911;    // WEAKNESS
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5909;    // SLOWNESS
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5899;    // POISON
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5919;    // BLINDNESS
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5918;    // FIRE_RESISTANCE
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_38092;    // DARKNESS
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5904;    // SPEED
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5902;    // LEVITATION
}

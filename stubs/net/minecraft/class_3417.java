package net.minecraft;

/** Stand-in for Minecraft 1.21.1 sound.SoundEvents (intermediary class_3417). */
public class class_3417 {
    public static net.minecraft.class_3414 field_14934;    // ?
    public static net.minecraft.class_3414 field_26980;    // ?
    public static net.minecraft.class_3414 field_14792;    // ?
    public static net.minecraft.class_6880.class_6883<net.minecraft.class_3414> field_15152;    // ENTITY_GENERIC_EXPLODE
    public static net.minecraft.class_3414 field_15016;    // ?
    public static net.minecraft.class_3414 field_14706;    // ?
    public static net.minecraft.class_3414 field_14840;    // ?
    public static net.minecraft.class_3414 field_43154;    // ?
    public static net.minecraft.class_3414 field_14865;    // ?
    public static net.minecraft.class_3414 field_15163;    // ?
    public static net.minecraft.class_3414 field_14671;    // ?
    public static net.minecraft.class_3414 field_14703;    // ?
}

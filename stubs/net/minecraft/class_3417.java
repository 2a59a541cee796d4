/*
 * Only ENTITY_GENERIC_EXPLODE has a registry key; the other events have no identifier, unlike the
 * game's SoundEvent, so they differ only by object identity.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1 sound.SoundEvents (intermediary class_3417); sounds are silent, so the events carry nothing. */
public class class_3417 {
    public static final net.minecraft.class_3414 field_14934 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_26980 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_14792 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_6880.class_6883<net.minecraft.class_3414> field_15152 = new class_6880.class_6883<>(    // ENTITY_GENERIC_EXPLODE
            class_5321.method_29179(class_7924.of("sound_event"), class_2960.method_60655("minecraft", "entity.generic.explode")), new class_3414());
    public static final net.minecraft.class_3414 field_15016 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_14706 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_14840 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_43154 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_14865 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_15163 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_14671 = new net.minecraft.class_3414();    // ?
    public static final net.minecraft.class_3414 field_14703 = new net.minecraft.class_3414();    // ?
}

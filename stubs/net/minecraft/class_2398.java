package net.minecraft;

/** Stand-in for Minecraft 1.21.1 particle.ParticleTypes (intermediary class_2398). */
public class class_2398 {
    public static net.minecraft.class_2400 field_11249;    // WITCH
    public static net.minecraft.class_2400 field_11215;    // ENCHANT
    public static net.minecraft.class_2400 field_11207;    // END_ROD
    public static net.minecraft.class_2400 field_11236;    // EXPLOSION
    public static net.minecraft.class_2400 field_22246;    // SOUL_FIRE_FLAME
    public static net.minecraft.class_2400 field_11233;    // SQUID_INK
    public static net.minecraft.class_2400 field_11251;    // SMOKE
    public static net.minecraft.class_2400 field_23114;    // SOUL
    public static net.minecraft.class_2400 field_29644;    // ELECTRIC_SPARK?
    public static net.minecraft.class_2400 field_11221;    // EXPLOSION_EMITTER
    public static net.minecraft.class_2400 field_11205;    // CRIT
    public static net.minecraft.class_2400 field_11204;    // CLOUD
    public static net.minecraft.class_2400 field_11227;    // SWEEP_ATTACK
    public static net.minecraft.class_2400 field_11208;    // ENCHANTED_HIT
    public static net.minecraft.class_2400 field_11216;    // DRAGON_BREATH
    public static net.minecraft.class_2400 field_11240;    // FLAME
    public static net.minecraft.class_2400 field_11237;    // LARGE_SMOKE
    public static net.minecraft.class_2400 field_23190;    // REVERSE_PORTAL
    public static net.minecraft.class_2400 field_11201;    // HEART
    public static net.minecraft.class_2400 field_11239;    // LAVA
    public static net.minecraft.class_2400 field_22247;    // ASH
    public static net.minecraft.class_2400 field_11214;    // PORTAL
    public static net.minecraft.class_2400 field_11203;    // POOF
}

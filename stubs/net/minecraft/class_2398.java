/*
 * Holds particle types as bare new instances that no registry knows of, unlike the game, where
 * each ParticleTypes constant is registered under its id in the particle type registry.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1 particle.ParticleTypes (intermediary class_2398). */
public class class_2398 {
    public static final net.minecraft.class_2400 field_11249 = new net.minecraft.class_2400();    // WITCH
    public static final net.minecraft.class_2400 field_11215 = new net.minecraft.class_2400();    // ENCHANT
    public static final net.minecraft.class_2400 field_11207 = new net.minecraft.class_2400();    // END_ROD
    public static final net.minecraft.class_2400 field_11236 = new net.minecraft.class_2400();    // EXPLOSION
    public static final net.minecraft.class_2400 field_22246 = new net.minecraft.class_2400();    // SOUL_FIRE_FLAME
    public static final net.minecraft.class_2400 field_11233 = new net.minecraft.class_2400();    // SQUID_INK
    public static final net.minecraft.class_2400 field_11251 = new net.minecraft.class_2400();    // SMOKE
    public static final net.minecraft.class_2400 field_23114 = new net.minecraft.class_2400();    // SOUL
    public static final net.minecraft.class_2400 field_29644 = new net.minecraft.class_2400();    // ELECTRIC_SPARK?
    public static final net.minecraft.class_2400 field_11221 = new net.minecraft.class_2400();    // EXPLOSION_EMITTER
    public static final net.minecraft.class_2400 field_11205 = new net.minecraft.class_2400();    // CRIT
    public static final net.minecraft.class_2400 field_11204 = new net.minecraft.class_2400();    // CLOUD
    public static final net.minecraft.class_2400 field_11227 = new net.minecraft.class_2400();    // SWEEP_ATTACK
    public static final net.minecraft.class_2400 field_11208 = new net.minecraft.class_2400();    // ENCHANTED_HIT
    public static final net.minecraft.class_2400 field_11216 = new net.minecraft.class_2400();    // DRAGON_BREATH
    public static final net.minecraft.class_2400 field_11240 = new net.minecraft.class_2400();    // FLAME
    public static final net.minecraft.class_2400 field_11237 = new net.minecraft.class_2400();    // LARGE_SMOKE
    public static final net.minecraft.class_2400 field_23190 = new net.minecraft.class_2400();    // REVERSE_PORTAL
    public static final net.minecraft.class_2400 field_11201 = new net.minecraft.class_2400();    // HEART
    public static final net.minecraft.class_2400 field_11239 = new net.minecraft.class_2400();    // LAVA
    public static final net.minecraft.class_2400 field_22247 = new net.minecraft.class_2400();    // ASH
    public static final net.minecraft.class_2400 field_11214 = new net.minecraft.class_2400();    // PORTAL
    public static final net.minecraft.class_2400 field_11203 = new net.minecraft.class_2400();    // POOF
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 particle.SimpleParticleType (intermediary class_2400). */
public class class_2400 extends net.minecraft.class_2396<net.minecraft.class_2400> implements net.minecraft.class_2394 {
}

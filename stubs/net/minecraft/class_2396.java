package net.minecraft;

/** Stand-in for Minecraft 1.21.1 particle.ParticleType (intermediary class_2396). */
public abstract class class_2396<T extends net.minecraft.class_2394> {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 particle.AbstractDustParticleEffect (intermediary class_9679). */
public abstract class class_9679 implements net.minecraft.class_2394 {
}

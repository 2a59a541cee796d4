package net.minecraft;

/** Stand-in for Minecraft 1.21.1 particle.DustParticleEffect (intermediary class_2390). */
public class class_2390 extends net.minecraft.class_9679 {
    /**
     * Color and scale are dropped here; the game keeps both.
     */
    public class_2390(org.joml.Vector3f a0, float a1) { }
}

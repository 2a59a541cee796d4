package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.AbstractFireballEntity (intermediary class_3855). */
public abstract class class_3855 extends net.minecraft.class_1668 {
}

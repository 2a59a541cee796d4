package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.ExplosiveProjectileEntity (intermediary class_1668). */
public abstract class class_1668 extends net.minecraft.class_1676 {
}

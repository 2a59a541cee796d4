package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.PersistentProjectileEntity (intermediary class_1665). */
public abstract class class_1665 extends net.minecraft.class_1676 {
}

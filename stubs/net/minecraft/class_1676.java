package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.ProjectileEntity (intermediary class_1676). */
public abstract class class_1676 extends net.minecraft.class_1297 implements net.minecraft.class_8046 {
    public void method_7432(net.minecraft.class_1297 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setOwner
}

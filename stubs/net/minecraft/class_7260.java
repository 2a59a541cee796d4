package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.WardenEntity (intermediary class_7260). */
public class class_7260 extends net.minecraft.class_1588 {
    public void method_42212(net.minecraft.class_1297 a0, int a1, boolean a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // increaseAngerAt
    public void method_43274(net.minecraft.class_1309 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // updateAttackTarget
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.MobEntity (intermediary class_1308). */
public abstract class class_1308 extends net.minecraft.class_1309 {
    public void method_5980(net.minecraft.class_1309 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setTarget
    public void method_5971() { throw new UnsupportedOperationException("TODO stand-in"); }    // setPersistent
    public void method_19540(boolean a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setAttacking
    public net.minecraft.class_1315 method_5943(net.minecraft.class_5425 a0, net.minecraft.class_1266 a1, net.minecraft.class_3730 a2, net.minecraft.class_1315 a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // initialize
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.World (intermediary class_1937). */
public abstract class class_1937 implements net.minecraft.class_1936 {
    public long method_8510() { throw new UnsupportedOperationException("TODO stand-in"); }    // getTime
    public boolean field_9236;    // isClient
    public net.minecraft.class_8109 method_48963() { throw new UnsupportedOperationException("TODO stand-in"); }    // getDamageSources
    public net.minecraft.class_5819 field_9229;    // random
    public net.minecraft.class_1297 method_8469(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getEntityById
    public void method_43128(net.minecraft.class_1657 a0, double a1, double a2, double a3, net.minecraft.class_3414 a4, net.minecraft.class_3419 a5, float a6, float a7) { throw new UnsupportedOperationException("TODO stand-in"); }    // playSound
}

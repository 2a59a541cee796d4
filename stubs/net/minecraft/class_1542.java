package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.ItemEntity (intermediary class_1542). */
public class class_1542 extends net.minecraft.class_1297 implements net.minecraft.class_8046 {
    public net.minecraft.class_1799 method_6983() { throw new UnsupportedOperationException("TODO stand-in"); }    // getStack
    public class_1542(net.minecraft.class_1937 a0, double a1, double a2, double a3, net.minecraft.class_1799 a4) { }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.Block (intermediary class_2248). */
public class class_2248 extends net.minecraft.class_4970 implements net.minecraft.class_1935 {
    public class_1792 method_8389() { throw new UnsupportedOperationException("TODO stand-in"); }    // asItem
    public class_2248(net.minecraft.class_4970.class_2251 a0) { }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.BlockState (intermediary class_2680). */
public class class_2680 extends net.minecraft.class_4970.class_4971 {
    public class_2248 method_26204() { throw new UnsupportedOperationException("TODO stand-in"); }    // getBlock
}

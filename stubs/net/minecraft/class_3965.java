package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.hit.BlockHitResult (intermediary class_3965). */
public class class_3965 extends net.minecraft.class_239 {
    public net.minecraft.class_2338 method_17777() { throw new UnsupportedOperationException("TODO stand-in"); }    // getBlockPos
}

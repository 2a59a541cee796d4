package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.BlockView (intermediary class_1922). */
public interface class_1922 {
    default net.minecraft.class_2680 method_8320(net.minecraft.class_2338 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getBlockState
}

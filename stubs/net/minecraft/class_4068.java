package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.Drawable (intermediary class_4068). */
public interface class_4068 {
    default void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // render
}

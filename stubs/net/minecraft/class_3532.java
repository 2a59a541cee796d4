package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.MathHelper (intermediary class_3532). */
public class class_3532 {
    public static int method_15340(int a0, int a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // clamp
}

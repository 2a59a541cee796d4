package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.MathHelper (intermediary class_3532). */
public class class_3532 {
    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }    // clamp
}

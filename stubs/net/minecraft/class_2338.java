package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.BlockPos (intermediary class_2338). */
public class class_2338 extends net.minecraft.class_2382 {
    public static net.minecraft.class_2338 method_49637(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // ofFloored
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.Vec3i (intermediary class_2382). */
public class class_2382 {
    public int method_10263() { throw new UnsupportedOperationException("TODO stand-in"); }    // getX
    public int method_10260() { throw new UnsupportedOperationException("TODO stand-in"); }    // getZ
    public int method_10264() { throw new UnsupportedOperationException("TODO stand-in"); }    // getY
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.Box (intermediary class_238). */
public class class_238 {
    public static net.minecraft.class_238 method_30048(net.minecraft.class_243 a0, double a1, double a2, double a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // of
    public net.minecraft.class_238 method_1014(double a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // expand
    public net.minecraft.class_238 method_1009(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // expand
    public net.minecraft.class_243 method_1005() { throw new UnsupportedOperationException("TODO stand-in"); }    // getCenter
    public class_238(net.minecraft.class_243 a0, net.minecraft.class_243 a1) { }
}

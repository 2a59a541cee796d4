package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.Vec3d (intermediary class_243). */
public class class_243 {
    public double method_1027() { throw new UnsupportedOperationException("TODO stand-in"); }    // lengthSquared
    public net.minecraft.class_243 method_1029() { throw new UnsupportedOperationException("TODO stand-in"); }    // normalize
    public double field_1351;    // y
    public double field_1352;    // x
    public double field_1350;    // z
    public net.minecraft.class_243 method_1021(double a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // multiply
    public double method_1025(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // squaredDistanceTo
    public net.minecraft.class_243 method_1020(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // subtract
    public double method_1033() { throw new UnsupportedOperationException("TODO stand-in"); }    // length
    public net.minecraft.class_243 method_35590(net.minecraft.class_243 a0, double a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // lerp
    public net.minecraft.class_243 method_1031(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // add
    public net.minecraft.class_243 method_1019(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // add
    public double method_1026(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // dotProduct
    public double method_1022(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // distanceTo
    public class_243(double a0, double a1, double a2) { }
}

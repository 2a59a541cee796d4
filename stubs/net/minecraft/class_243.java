package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.Vec3d (intermediary class_243): an immutable double vector. */
public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);    // ZERO
    public final double field_1352;    // x
    public final double field_1351;    // y
    public final double field_1350;    // z

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }

    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }    // lengthSquared
    public double method_1033() { return Math.sqrt(method_1027()); }    // length
    public net.minecraft.class_243 method_1029() {    // normalize
        double l = method_1033();
        return l < 1.0E-4 ? field_1353 : method_1021(1 / l);
    }
    public net.minecraft.class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }    // multiply
    public net.minecraft.class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }    // multiply
    public net.minecraft.class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }    // add
    public net.minecraft.class_243 method_1019(net.minecraft.class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }    // add
    public net.minecraft.class_243 method_1020(net.minecraft.class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }    // subtract
    public double method_1026(net.minecraft.class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; }    // dotProduct
    public double method_1025(net.minecraft.class_243 v) { return method_1020(v).method_1027(); }    // squaredDistanceTo
    public double method_1022(net.minecraft.class_243 v) { return Math.sqrt(method_1025(v)); }    // distanceTo
    public net.minecraft.class_243 method_35590(net.minecraft.class_243 to, double d) { return method_1019(to.method_1020(this).method_1021(d)); }    // lerp

    @Override public boolean equals(Object o) {
        // Compares with ==, so 0.0 equals -0.0 and a vector with a NaN component never equals
        // itself, unlike the game's Vec3d, which compares each component through Double.compare;
        // the hash here comes from Objects.hash, so its values differ from the game's too.
        return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
    }
    @Override public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}

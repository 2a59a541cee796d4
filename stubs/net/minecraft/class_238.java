package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.Box (intermediary class_238): an axis-aligned box. */
public class class_238 {
    public final double field_1323, field_1322, field_1321;    // minX, minY, minZ
    public final double field_1320, field_1325, field_1324;    // maxX, maxY, maxZ

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2); field_1322 = Math.min(y1, y2); field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2); field_1325 = Math.max(y1, y2); field_1324 = Math.max(z1, z2);
    }
    public class_238(net.minecraft.class_243 a, net.minecraft.class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    public static net.minecraft.class_238 method_30048(net.minecraft.class_243 c, double dx, double dy, double dz) {    // of
        return new class_238(c.field_1352 - dx / 2, c.field_1351 - dy / 2, c.field_1350 - dz / 2, c.field_1352 + dx / 2, c.field_1351 + dy / 2, c.field_1350 + dz / 2);
    }
    public net.minecraft.class_238 method_1014(double d) { return method_1009(d, d, d); }    // expand
    public net.minecraft.class_238 method_1009(double x, double y, double z) {    // expand
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
    }
    public net.minecraft.class_243 method_1005() {    // getCenter
        return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
    }
    public boolean method_994(class_238 b) {    // intersects
        return field_1323 < b.field_1320 && field_1320 > b.field_1323 && field_1322 < b.field_1325 && field_1325 > b.field_1322 && field_1321 < b.field_1324 && field_1324 > b.field_1321;
    }
    /**
     * This text differs from the game's Box, so nothing should parse it.
     */
    @Override public String toString() { return "box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> " + field_1320 + ", " + field_1325 + ", " + field_1324 + "]"; }
}

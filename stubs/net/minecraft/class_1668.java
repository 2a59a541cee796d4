package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 entity.projectile.ExplosiveProjectileEntity (intermediary class_1668): flies straight,
 * accelerating along its velocity (power 0.1, drag 0.95), and hits the first entity it enters. The stand-in world has no
 * terrain, so a projectile that hits nothing is discarded after 200 ticks.
 */
public abstract class class_1668 extends net.minecraft.class_1676 {
    protected class_1668(class_1299<? extends class_1668> type, class_1937 world) { super(type, world); }

    @Override
    public void method_5773() {    // tick
        super.method_5773();
        class_243 from = method_19538(), v = method_18798(), to = from.method_1019(v);
        int steps = Math.max(1, (int) Math.ceil(v.method_1033() / 0.25));
        class_3966 hit = null;
        for (class_1297 e : method_37908().method_8390(class_1297.class, new class_238(from, to).method_1014(1.0), this::method_26958)) {
            class_238 box = e.method_5829().method_1014(0.3);
            if (contains(box, from)) continue;
            for (int i = 1; i <= steps && hit == null; i++) if (contains(box, from.method_35590(to, (double) i / steps))) hit = new class_3966(e);
            if (hit != null) break;
        }
        if (hit != null) {
            method_7488(hit);
            if (method_31481()) return;
        }
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        method_18799(v.method_1019(v.method_1029().method_1021(0.1)).method_1021(0.95));
        if (field_6012 > 200) method_31472();
    }
    private static boolean contains(class_238 b, class_243 p) {
        return p.field_1352 >= b.field_1323 && p.field_1352 <= b.field_1320 && p.field_1351 >= b.field_1322 && p.field_1351 <= b.field_1325 && p.field_1350 >= b.field_1321 && p.field_1350 <= b.field_1324;
    }
}

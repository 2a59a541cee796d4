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
        class_3966 hit = entityHitBetween(from, to);
        if (hit != null) {
            method_7488(hit);
            if (method_31481()) return;
        }
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        method_18799(v.method_1019(v.method_1029().method_1021(0.1)).method_1021(0.95));
        if (field_6012 > 200) method_31472();
    }
}

package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 entity.projectile.PersistentProjectileEntity (intermediary class_1665): the item it
 * returns as and its pierce level; it flies (drag 0.99, gravity 0.05) and hits the first entity on its way for its
 * speed times 2 damage, rounded up, as an arrow shot by its owner. The world has no terrain: after 1200 ticks it is gone.
 */
public abstract class class_1665 extends net.minecraft.class_1676 {
    private class_1799 stack = class_1799.field_8037;
    private byte pierceLevel;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }

    @Override
    public void method_5773() {    // tick
        super.method_5773();
        class_243 from = method_19538(), v = method_18798();
        class_3966 hit = entityHitBetween(from, from.method_1019(v));
        if (hit != null) {
            method_7488(hit);
            if (method_31481()) return;
        }
        method_5814(from.field_1352 + v.field_1352, from.field_1351 + v.field_1351, from.field_1350 + v.field_1350);
        method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - 0.05, v.field_1350 * 0.99);
        if (field_6012 > 1200) method_31472();
    }
    @Override
    protected void method_7454(class_3966 hit) {    // onEntityHit
        if (method_37908().field_9236) return;
        class_1297 owner = method_24921();
        int damage = (int) Math.ceil(method_18798().method_1033() * 2.0);
        if (hit.method_17782().method_5643(method_48923().create("arrow", this, owner == null ? this : owner), damage)) method_31472();
        else method_18799(method_18798().method_1021(-0.1));
    }

    protected class_1799 method_7445() { return stack.method_7972(); }    // asItemStack
    /**
     * Stored but never read, so arrows here always stop at the first entity, unlike piercing
     * arrows in the game.
     */
    protected void method_7451(byte level) { pierceLevel = level; }    // setPierceLevel
}

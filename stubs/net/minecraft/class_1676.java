package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.21.1 entity.projectile.ProjectileEntity (intermediary class_1676): an owner, and the hit hooks. */
public abstract class class_1676 extends net.minecraft.class_1297 implements net.minecraft.class_8046 {
    private UUID ownerUuid;
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    public void method_7432(net.minecraft.class_1297 owner) {    // setOwner
        this.owner = owner;
        ownerUuid = owner == null ? null : owner.method_5667();
    }
    @Override public class_1297 method_24921() {    // getOwner
        if (owner != null && !owner.method_31481()) return owner;
        if (ownerUuid != null && method_37908() instanceof class_3218 world) owner = world.method_14190(ownerUuid);
        return owner;
    }
    /** Whether the projectile can hit the entity (not its owner, not itself, not a spectator). */
    protected boolean method_26958(class_1297 entity) {    // canHit
        // Unlike the game, the owner is never hittable here, even after the projectile has left
        // it.
        return entity != this && entity != method_24921() && entity.method_5805() && !entity.method_7325();
    }
    protected void method_7488(class_239 hit) {    // onCollision
        if (hit instanceof class_3966 e) method_7454(e);
    }
    protected void method_7454(class_3966 hit) {}    // onEntityHit

    /** The first entity it can hit on the way from one point to the next (entities it starts inside are skipped). */
    protected class_3966 entityHitBetween(class_243 from, class_243 to) {
        int steps = Math.max(1, (int) Math.ceil(to.method_1020(from).method_1033() / 0.25));
        for (class_1297 e : method_37908().method_8390(class_1297.class, new class_238(from, to).method_1014(1.0), this::method_26958)) {
            class_238 box = e.method_5829().method_1014(0.3);
            if (contains(box, from)) continue;
            for (int i = 1; i <= steps; i++) if (contains(box, from.method_35590(to, (double) i / steps))) return new class_3966(e);
        }
        return null;
    }
    private static boolean contains(class_238 b, class_243 p) {
        return p.field_1352 >= b.field_1323 && p.field_1352 <= b.field_1320 && p.field_1351 >= b.field_1322 && p.field_1351 <= b.field_1325 && p.field_1350 >= b.field_1321 && p.field_1350 <= b.field_1324;
    }
}

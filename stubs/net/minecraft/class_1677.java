package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.SmallFireballEntity (intermediary class_1677): 5 fire damage and 5 s of fire to the entity it hits, then gone. */
public class class_1677 extends net.minecraft.class_3855 {
    public class_1677(net.minecraft.class_1299<? extends class_1677> type, net.minecraft.class_1937 world) { super(type, world); }

    @Override
    protected void method_7454(class_3966 hit) {    // onEntityHit
        if (method_37908().field_9236) return;
        class_1297 target = hit.method_17782();
        int fire = target.method_20802();
        target.method_5639(5.0F);
        if (!target.method_5643(method_48923().fireball(this, method_24921()), 5.0F)) target.method_20803(fire);
    }
    @Override
    protected void method_7488(class_239 hit) {    // onCollision
        super.method_7488(hit);
        if (!method_37908().field_9236) method_31472();
    }
}

package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft 1.21.1 entity.ItemEntity (intermediary class_1542): a dropped stack with an optional owner
 * and thrower, 5 health, despawning (discarded) at age 6000. It picks nothing up and does not move.
 */
public class class_1542 extends net.minecraft.class_1297 implements net.minecraft.class_8046 {
    private class_1799 stack = class_1799.field_8037;
    private int itemAge, health = 5;
    private UUID owner, thrower;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
    public class_1542(net.minecraft.class_1937 world, double x, double y, double z, net.minecraft.class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public net.minecraft.class_1799 method_6983() { return stack; }    // getStack
    public void method_6979(class_1799 stack) { this.stack = stack; }    // setStack
    public void setOwner(UUID owner) { this.owner = owner; }
    public void setItemAge(int age) { itemAge = age; }
    public void setThrower(class_1297 thrower) { this.thrower = thrower == null ? null : thrower.method_5667(); }
    @Override public class_1297 method_24921() { return find(owner); }    // getOwner
    private class_1297 find(UUID id) { return id != null && method_37908() instanceof class_3218 w ? w.method_14190(id) : null; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {    // damage
        if (method_37908().field_9236 || method_31481()) return false;
        // Unlike the game, every source hurts the item, including fire hurting a fire-resistant
        // stack, and the fraction is dropped from the damage before subtracting, so hits under 1
        // do nothing.
        health -= (int) amount;
        if (health <= 0) method_31472();
        return true;
    }

    @Override
    public void method_5773() {    // tick
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        super.method_5773();
        if (++itemAge >= 6000 && !method_37908().field_9236) method_31472();
    }
}

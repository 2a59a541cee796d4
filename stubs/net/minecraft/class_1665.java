package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.PersistentProjectileEntity (intermediary class_1665): the item it returns as and its pierce level. */
public abstract class class_1665 extends net.minecraft.class_1676 {
    private class_1799 stack = class_1799.field_8037;
    private byte pierceLevel;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }

    protected class_1799 method_7445() { return stack.method_7972(); }    // asItemStack
    protected void method_7451(byte level) { pierceLevel = level; }    // setPierceLevel
}

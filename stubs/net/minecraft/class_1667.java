package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.ArrowEntity (intermediary class_1667): a plain arrow. */
public class class_1667 extends net.minecraft.class_1665 {
    public class_1667(net.minecraft.class_1299<? extends class_1667> type, net.minecraft.class_1937 world) { super(type, world); }
}

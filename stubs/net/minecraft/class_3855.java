package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.AbstractFireballEntity (intermediary class_3855). */
public abstract class class_3855 extends net.minecraft.class_1668 {
    protected class_3855(class_1299<? extends class_3855> type, class_1937 world) { super(type, world); }
}

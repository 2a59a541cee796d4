package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.HostileEntity (intermediary class_1588). */
public abstract class class_1588 extends net.minecraft.class_1314 implements net.minecraft.class_1569 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) { super(type, world); }
}

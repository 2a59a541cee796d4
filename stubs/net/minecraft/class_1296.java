package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.passive.PassiveEntity (intermediary class_1296). */
public abstract class class_1296 extends net.minecraft.class_1314 {
    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) { super(type, world); }
}

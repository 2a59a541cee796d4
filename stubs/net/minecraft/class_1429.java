package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.passive.AnimalEntity (intermediary class_1429). */
public abstract class class_1429 extends net.minecraft.class_1296 {
    protected class_1429(class_1299<? extends class_1429> type, class_1937 world) { super(type, world); }
}

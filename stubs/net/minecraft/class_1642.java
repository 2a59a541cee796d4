package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.ZombieEntity (intermediary class_1642). */
public class class_1642 extends net.minecraft.class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) { super(type, world); }
}

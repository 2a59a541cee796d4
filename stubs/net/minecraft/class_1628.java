package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.SpiderEntity (intermediary class_1628). */
public class class_1628 extends net.minecraft.class_1588 {
    public class_1628(class_1299<? extends class_1628> type, class_1937 world) { super(type, world); }
}

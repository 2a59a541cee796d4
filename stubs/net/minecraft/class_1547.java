package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.AbstractSkeletonEntity (intermediary class_1547). */
public abstract class class_1547 extends net.minecraft.class_1588 {
    protected class_1547(class_1299<? extends class_1547> type, class_1937 world) { super(type, world); }
}

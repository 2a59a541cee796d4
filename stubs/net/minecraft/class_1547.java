package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.AbstractSkeletonEntity (intermediary class_1547). */
public abstract class class_1547 extends net.minecraft.class_1588 {
}

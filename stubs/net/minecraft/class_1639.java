package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.WitherSkeletonEntity (intermediary class_1639). */
public class class_1639 extends net.minecraft.class_1547 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.Monster (intermediary class_1569). */
public interface class_1569 {
}

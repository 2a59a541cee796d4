package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.Angerable (intermediary class_5354). */
public interface class_5354 {
}

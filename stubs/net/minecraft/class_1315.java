package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.EntityData (intermediary class_1315). */
public interface class_1315 {
}

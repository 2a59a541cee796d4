package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.LocalDifficulty (intermediary class_1266). */
public class class_1266 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ServerScoreboard (intermediary class_2995). */
public class class_2995 extends net.minecraft.class_269 {
}

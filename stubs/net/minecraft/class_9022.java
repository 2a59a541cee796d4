package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.number.NumberFormat (intermediary class_9022). */
public interface class_9022 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ToolMaterial (intermediary class_1832). */
public interface class_1832 {
}

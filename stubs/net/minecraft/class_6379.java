package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.Selectable (intermediary class_6379). */
public interface class_6379 {
}

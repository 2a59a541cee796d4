package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.StringVisitable (intermediary class_5348). */
public interface class_5348 {
}

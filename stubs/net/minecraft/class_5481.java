package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.OrderedText (intermediary class_5481). */
public interface class_5481 {
}

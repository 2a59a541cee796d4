package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.ComponentType (intermediary class_9331). */
public interface class_9331<T> {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.DefaultedRegistry (intermediary class_7922). */
public interface class_7922<T> extends net.minecraft.class_2378<T> {
}

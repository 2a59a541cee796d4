package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.RegistryKey (intermediary class_5321). */
public class class_5321<T> {
    public net.minecraft.class_2960 method_29177() { throw new UnsupportedOperationException("TODO stand-in"); }    // getValue
    public static <T> net.minecraft.class_5321<net.minecraft.class_2378<T>> method_29180(net.minecraft.class_2960 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // ofRegistry
}

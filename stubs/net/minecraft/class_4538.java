package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.WorldView (intermediary class_4538). */
public interface class_4538 extends net.minecraft.class_1922 {
    boolean method_8608();    // isClient
    net.minecraft.class_5455 method_30349();    // getRegistryManager
}

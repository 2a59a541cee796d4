package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.NamedScreenHandlerFactory (intermediary class_3908). */
public interface class_3908 extends net.minecraft.class_1270 {
    class_2561 method_5476();    // getDisplayName
}

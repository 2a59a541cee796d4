package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.ParentElement (intermediary class_4069). */
public interface class_4069 extends net.minecraft.class_364 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.AbstractParentElement (intermediary class_362). */
public abstract class class_362 implements net.minecraft.class_4069 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.PressableWidget (intermediary class_4264). */
public abstract class class_4264 extends net.minecraft.class_339 {
}

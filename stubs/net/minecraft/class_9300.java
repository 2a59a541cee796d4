package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.UnbreakableComponent (intermediary class_9300). */
public record class_9300(boolean showInTooltip) {
}

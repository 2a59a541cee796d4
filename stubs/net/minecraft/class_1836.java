package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.tooltip.TooltipType (intermediary class_1836). */
public interface class_1836 {
}

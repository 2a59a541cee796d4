package net.minecraft;

/** Stand-in for Minecraft 1.21.1 enchantment.Enchantment (intermediary class_1887). */
public class class_1887 {
}

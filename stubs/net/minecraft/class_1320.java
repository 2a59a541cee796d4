package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttribute (intermediary class_1320). */
public class class_1320 {
}

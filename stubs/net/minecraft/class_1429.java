package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.passive.AnimalEntity (intermediary class_1429). */
public abstract class class_1429 extends net.minecraft.class_1296 {
}

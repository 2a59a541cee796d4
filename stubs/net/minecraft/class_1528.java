package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.boss.WitherEntity (intermediary class_1528). */
public class class_1528 extends net.minecraft.class_1588 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.passive.WolfEntity (intermediary class_1493). */
public class class_1493 extends net.minecraft.class_1321 implements net.minecraft.class_5354 {
}

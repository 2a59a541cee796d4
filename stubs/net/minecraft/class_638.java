package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.world.ClientWorld (intermediary class_638). */
public class class_638 extends net.minecraft.class_1937 {
}

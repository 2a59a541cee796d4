package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.network.ClientPlayerEntity (intermediary class_746). */
public class class_746 extends net.minecraft.class_742 {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.network.AbstractClientPlayerEntity (intermediary class_742). */
public abstract class class_742 extends net.minecraft.class_1657 {
}

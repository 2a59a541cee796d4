package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.entity.BlockEntity (intermediary class_2586). */
public abstract class class_2586 {
}

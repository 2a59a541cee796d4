package net.minecraft;

/** Stand-in for Minecraft 1.21.1 loot.function.LootFunctionType (intermediary class_5339); the stand-in never serializes loot functions. */
public final class class_5339<T extends class_117> {
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.hit.HitResult (intermediary class_239). */
public abstract class class_239 {
}

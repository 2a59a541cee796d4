package net.minecraft;

/** Stand-in for Minecraft 1.21.1 sound.SoundEvent (intermediary class_3414). */
public class class_3414 {
}

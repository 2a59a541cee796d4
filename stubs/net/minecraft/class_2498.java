package net.minecraft;

/** Stand-in for Minecraft 1.21.1 sound.BlockSoundGroup (intermediary class_2498). */
public class class_2498 {
    public static net.minecraft.class_2498 field_11531;    // ANVIL
    public static net.minecraft.class_2498 field_29033;    // DEEPSLATE
    public static net.minecraft.class_2498 field_11533;    // METAL
}

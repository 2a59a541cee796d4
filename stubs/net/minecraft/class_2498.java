package net.minecraft;

/** Stand-in for Minecraft 1.21.1 sound.BlockSoundGroup (intermediary class_2498). */
public class class_2498 {
    /**
     * These hold no sounds.
     */
    public static final net.minecraft.class_2498 field_11531 = new net.minecraft.class_2498();    // ANVIL
    public static final net.minecraft.class_2498 field_29033 = new net.minecraft.class_2498();    // DEEPSLATE
    public static final net.minecraft.class_2498 field_11533 = new net.minecraft.class_2498();    // METAL
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.TextColor (intermediary class_5251): an RGB colour. */
public record class_5251(int method_27716) {    // getRgb
    public static net.minecraft.class_5251 method_27717(int rgb) { return new class_5251(rgb & 0xFFFFFF); }    // fromRgb
}

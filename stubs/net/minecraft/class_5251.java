package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.TextColor (intermediary class_5251). */
public class class_5251 {
    public static net.minecraft.class_5251 method_27717(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // fromRgb
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.Style (intermediary class_2583). */
public class class_2583 {
    public static net.minecraft.class_2583 field_24360;    // EMPTY
    public net.minecraft.class_2583 method_27703(net.minecraft.class_5251 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // withColor
    public net.minecraft.class_2583 method_10977(net.minecraft.class_124 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // withColor
    public net.minecraft.class_2583 method_36139(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // withColor
    public net.minecraft.class_2583 method_27704(net.minecraft.class_2960 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // withFont
    public net.minecraft.class_2583 method_10982(java.lang.Boolean a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // withBold
}

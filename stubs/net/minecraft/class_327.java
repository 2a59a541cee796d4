package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.font.TextRenderer (intermediary class_327). */
public class class_327 {
    public int method_27525(net.minecraft.class_5348 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getWidth
    public java.util.List<net.minecraft.class_5481> method_1728(net.minecraft.class_5348 a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // wrapLines
}

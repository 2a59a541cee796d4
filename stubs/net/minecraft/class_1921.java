package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.RenderLayer (intermediary class_1921). */
public class class_1921 {
    public static net.minecraft.class_1921 method_49042() { throw new UnsupportedOperationException("TODO stand-in"); }    // getDebugQuads
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.RenderLayer (intermediary class_1921): a name only. */
public class class_1921 {
    private static final class_1921 DEBUG_QUADS = new class_1921();

    public static net.minecraft.class_1921 method_49042() { return DEBUG_QUADS; }    // getDebugQuads
}

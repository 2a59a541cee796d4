package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.MinecraftClient (intermediary class_310). */
public class class_310 {
    public static net.minecraft.class_310 method_1551() { throw new UnsupportedOperationException("TODO stand-in"); }    // getInstance
    public net.minecraft.class_746 field_1724;    // player
    public net.minecraft.class_636 field_1761;    // interactionManager
    public net.minecraft.class_638 field_1687;    // world
}

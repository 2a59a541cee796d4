package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.NbtComponent (intermediary class_9279). */
public class class_9279 {
    public static net.minecraft.class_9279 field_49302;    // DEFAULT
    public net.minecraft.class_2487 method_57461() { throw new UnsupportedOperationException("TODO stand-in"); }    // copyNbt
    public static net.minecraft.class_9279 method_57456(net.minecraft.class_2487 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // of
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 server.network.ServerPlayerEntity (intermediary class_3222). */
public class class_3222 extends net.minecraft.class_1657 {
    public net.minecraft.class_3218 method_51469() { throw new UnsupportedOperationException("TODO stand-in"); }    // getServerWorld
}

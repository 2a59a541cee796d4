package net.minecraft;

/** Stand-in for Minecraft 1.21.1 server.network.ServerPlayNetworkHandler (intermediary class_3244). */
public class class_3244 {
    public net.minecraft.class_3222 method_32311() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayer
}

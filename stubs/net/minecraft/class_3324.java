package net.minecraft;

/** Stand-in for Minecraft 1.21.1 server.PlayerManager (intermediary class_3324). */
public class class_3324 {
    public net.minecraft.class_3222 method_14602(java.util.UUID a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayer
    public java.util.List<net.minecraft.class_3222> method_14571() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayerList
}

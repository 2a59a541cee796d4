package net.minecraft.server;

/** Stand-in for Minecraft 1.21.1 server.MinecraftServer (intermediary net.minecraft.server.MinecraftServer). */
public class MinecraftServer {
    /** From ThreadExecutor; the name is kept in intermediary. */
    public void execute(Runnable task) { throw new UnsupportedOperationException("TODO stand-in"); }
    public net.minecraft.class_3324 method_3760() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayerManager
    public int method_3780() { throw new UnsupportedOperationException("TODO stand-in"); }    // getTicks
    public net.minecraft.class_2995 method_3845() { throw new UnsupportedOperationException("TODO stand-in"); }    // getScoreboard
    public net.minecraft.class_3218 method_30002() { throw new UnsupportedOperationException("TODO stand-in"); }    // getOverworld
    public java.lang.Iterable<net.minecraft.class_3218> method_3738() { throw new UnsupportedOperationException("TODO stand-in"); }    // getWorlds
}

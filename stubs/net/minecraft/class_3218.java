package net.minecraft;

/** Stand-in for Minecraft 1.21.1 server.world.ServerWorld (intermediary class_3218). */
public class class_3218 extends net.minecraft.class_1937 implements net.minecraft.class_5425 {
    public net.minecraft.class_1297 method_14190(java.util.UUID a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getEntity
    public int method_14199(net.minecraft.class_2394 a0, double a1, double a2, double a3, int a4, double a5, double a6, double a7, double a8) { throw new UnsupportedOperationException("TODO stand-in"); }    // spawnParticles
    public net.minecraft.class_26 method_17983() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPersistentStateManager
    public java.util.List<net.minecraft.class_3222> method_18456() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayers
}

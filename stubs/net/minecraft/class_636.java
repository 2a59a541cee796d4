package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.network.ClientPlayerInteractionManager (intermediary class_636). */
public class class_636 {
    public void method_2900(int a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // clickButton
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.InventoryScreen (intermediary class_490). */
public class class_490 {
    public static void method_2486(net.minecraft.class_332 a0, int a1, int a2, int a3, int a4, int a5, float a6, float a7, float a8, net.minecraft.class_1309 a9) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawEntity
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.InventoryScreen (intermediary class_490): only its entity drawing, which does nothing. */
public class class_490 {
    public static void method_2486(net.minecraft.class_332 context, int x1, int y1, int x2, int y2, int size, float f, float mouseX, float mouseY, net.minecraft.class_1309 entity) { }    // drawEntity
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.TradedItem (intermediary class_9306). */
public class class_9306 {
    public class_9306(net.minecraft.class_1935 a0, int a1) { }
}

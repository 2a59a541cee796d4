package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.TradeOffer (intermediary class_1914). */
public class class_1914 {
    public class_1914(net.minecraft.class_9306 a0, net.minecraft.class_1799 a1, int a2, int a3, float a4) { }
}

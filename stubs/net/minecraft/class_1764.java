package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.CrossbowItem (intermediary class_1764). */
public class class_1764 extends net.minecraft.class_1811 {
    public class_1764(net.minecraft.class_1792.class_1793 a0) { super(a0); }
}

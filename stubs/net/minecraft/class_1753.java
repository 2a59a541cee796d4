package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.BowItem (intermediary class_1753). */
public class class_1753 extends net.minecraft.class_1811 {
    public class_1753(net.minecraft.class_1792.class_1793 a0) { super(a0); }
}

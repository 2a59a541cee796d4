package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.BlockItem (intermediary class_1747). */
public class class_1747 extends net.minecraft.class_1792 {
    public class_1747(net.minecraft.class_2248 a0, net.minecraft.class_1792.class_1793 a1) { super(a1); }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.SwordItem (intermediary class_1829). */
public class class_1829 extends net.minecraft.class_1831 {
    public static net.minecraft.class_9285 method_57394(net.minecraft.class_1832 a0, int a1, float a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // createAttributeModifiers
    public class_1829(net.minecraft.class_1832 a0, net.minecraft.class_1792.class_1793 a1) { super(a1); }
}

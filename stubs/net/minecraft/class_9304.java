package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.ItemEnchantmentsComponent (intermediary class_9304). */
public class class_9304 {
    public int method_57541() { throw new UnsupportedOperationException("TODO stand-in"); }    // getSize
}

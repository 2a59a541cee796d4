package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.ShulkerBoxScreenHandler (intermediary class_1733). */
public class class_1733 extends net.minecraft.class_1703 {
    public class_1733(net.minecraft.class_3917<?> type, int syncId) { super(type, syncId); }
}

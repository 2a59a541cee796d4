package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.HopperScreenHandler (intermediary class_1722). */
public class class_1722 extends net.minecraft.class_1703 {
    public class_1722(net.minecraft.class_3917<?> type, int syncId) { super(type, syncId); }
}

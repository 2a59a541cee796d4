package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.slot.TradeOutputSlot (intermediary class_1727). */
public class class_1727 extends net.minecraft.class_1735 {
    public class_1727(net.minecraft.class_1263 inventory, int index, int x, int y) { super(inventory, index, x, y); }
}

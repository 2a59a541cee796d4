package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.slot.CraftingResultSlot (intermediary class_1734). */
public class class_1734 extends net.minecraft.class_1735 {
    public class_1734(net.minecraft.class_1263 inventory, int index, int x, int y) { super(inventory, index, x, y); }
}

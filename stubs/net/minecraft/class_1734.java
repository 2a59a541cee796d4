package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.slot.CraftingResultSlot (intermediary class_1734): the output of a crafting grid.
 * Nothing can be put in; taking the result uses up one item from each filled grid slot (the stand-in has no recipe remainders).
 */
public class class_1734 extends class_1735 {
    private final class_1263 input;

    public class_1734(class_1657 player, class_1263 input, class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.input = input;
    }

    @Override
    public boolean method_7680(class_1799 stack) { return false; }

    @Override
    public void method_7667(class_1657 player, class_1799 stack) {    // onTakeItem
        for (int i = 0; i < input.method_5439(); i++) if (!input.method_5438(i).method_7960()) input.method_5434(i, 1);
        method_7668();
    }
}

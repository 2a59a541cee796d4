package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.GenericContainerScreenHandler (intermediary class_1707): a chest-like grid of rows x 9 slots. */
public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int size;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        size = rows * 9;
        method_17359(inventory, size);
        this.inventory = inventory;
        inventory.method_5435(playerInventory.field_7546);
        for (int i = 0; i < size; i++) method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        int shift = (rows - 4) * 18;
        addPlayerSlots(playerInventory, 8, 103 + shift, 161 + shift);
    }

    public static class_1707 createGeneric9x3(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.GENERIC_9X3, syncId, playerInventory, inventory, 3);
    }

    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }
    public class_1799 method_7601(class_1657 player, int slot) { return slot < size ? quickMoveTo(slot, size, field_7761.size(), true) : quickMoveTo(slot, 0, size, false); }

    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
    }
}

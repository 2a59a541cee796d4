package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.HopperScreenHandler (intermediary class_1722): five slots in a row. */
public class class_1722 extends class_1703 {
    private final class_1263 inventory;

    public class_1722(int syncId, class_1661 playerInventory) { this(syncId, playerInventory, new class_1277(5)); }

    public class_1722(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(class_3917.HOPPER, syncId);
        method_17359(inventory, 5);
        this.inventory = inventory;
        inventory.method_5435(playerInventory.field_7546);
        for (int i = 0; i < 5; i++) method_7621(new class_1735(inventory, i, 44 + i * 18, 20));
        addPlayerSlots(playerInventory, 8, 51, 109);
    }

    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }
    public class_1799 method_7601(class_1657 player, int slot) { return slot < 5 ? quickMoveTo(slot, 5, field_7761.size(), true) : quickMoveTo(slot, 0, 5, false); }

    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.ShulkerBoxScreenHandler (intermediary class_1733): 27 slots that refuse shulker boxes. */
public class class_1733 extends class_1703 {
    private final class_1263 inventory;

    public class_1733(int syncId, class_1661 playerInventory) { this(syncId, playerInventory, new class_1277(27)); }

    public class_1733(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(class_3917.SHULKER_BOX, syncId);
        method_17359(inventory, 27);
        this.inventory = inventory;
        inventory.method_5435(playerInventory.field_7546);
        for (int i = 0; i < 27; i++)
            method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return !class_7923.field_41178.method_10221(stack.method_7909()).method_12832().endsWith("shulker_box");
                }
            });
        addPlayerSlots(playerInventory, 8, 84, 142);
    }

    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }
    public class_1799 method_7601(class_1657 player, int slot) { return slot < 27 ? quickMoveTo(slot, 27, field_7761.size(), true) : quickMoveTo(slot, 0, 27, false); }

    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
    }
}

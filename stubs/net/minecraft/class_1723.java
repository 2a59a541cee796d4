package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.PlayerScreenHandler (intermediary class_1723): the player's own inventory screen.
 * Slots: 0 crafting result, 1-4 the 2x2 grid, 5-8 armour (head to feet), 9-35 main rows, 36-44 hotbar, 45 offhand.
 * The stand-in has no recipes, so the result holds whatever is put into the result inventory.
 */
public class class_1723 extends class_1703 {
    public final class_1277 craftingInput = new class_1277(4);
    public final class_1277 craftingResult = new class_1277(1);

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        method_7621(new class_1734(owner, craftingInput, craftingResult, 0, 154, 28));
        for (int i = 0; i < 4; i++) method_7621(new class_1735(craftingInput, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++)
            method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int method_7675() { return 1; }
            });
        addPlayerSlots(inventory, 8, 84, 142);
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    public class_1799 method_7601(class_1657 player, int slot) {
        if (slot == 0) return quickMoveResult(player, field_7761.get(0), 9, 45);
        if (slot < 9 || slot == 45) return quickMoveTo(slot, 9, 45, false);
        return slot < 36 ? quickMoveTo(slot, 36, 45, false) : quickMoveTo(slot, 9, 36, false);
    }

    public void method_7595(class_1657 player) {
        super.method_7595(player);
        craftingResult.method_5448();
        method_7607(player, craftingInput);
    }
}

/*
 * A menu for the infusion station with 39 slots: three input slots (handler indices 0 to 2), then
 * 27 main inventory slots and 9 hotbar slots of the player. Each input slot filters its items
 * through InfusionStationLogic, and the equipment slot holds at most one class_1802.field_8894.
 * Button presses go straight to InfusionStationLogic.applyChoice with the input inventory.
 * Shift-click routing in method_7601 depends on this slot order, and on close the input inventory
 * is passed to method_7607.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public class InfusionStationScreenHandler extends class_1703 {
    private final class_1263 input;

    public InfusionStationScreenHandler(int syncId, class_1661 playerInventory) {
        // This form creates its own fresh three-slot class_1277 for the input.
        this(syncId, playerInventory, new class_1277(3));
    }

    public InfusionStationScreenHandler(int syncId, class_1661 playerInventory, class_1263 input) {
        super(ModScreenHandlers.INFUSION_STATION, syncId);
        method_17359(input, 3);
        this.input = input;
        input.method_5435(playerInventory.field_7546);

        // Slot 0 at (44, 66) takes only stacks that InfusionStationLogic.isMold accepts.
        method_7621(new class_1735(input, 0, 44, 66) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return InfusionStationLogic.isMold(stack);
            }

        });

        method_7621(new class_1735(input, 1, 80, 48) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return InfusionStationLogic.canInsertEquipment(stack);
            }

            @Override
            public int method_7676(class_1799 stack) {
                // A class_1802.field_8894 stack is capped at 1 in this slot; any other item keeps
                // the default limit.
                return stack.method_31574(class_1802.field_8894) ? 1 : super.method_7676(stack);
            }
        });

        method_7621(new class_1735(input, 2, 116, 66) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return InfusionStationLogic.canInsertMaterial(stack);
            }
        });

        // Main inventory indices 9 to 35 fill three rows at y 140, 158 and 176, becoming handler
        // slots 3 to 29; hotbar indices 0 to 8 at y 198 become handler slots 30 to 38.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 198));
        }
    }

    public class_1263 getInput() {
        return this.input;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The station's inventory decides, so the menu closes once the player leaves or the block
        // is gone.
        return this.input.method_5443(player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        return InfusionStationLogic.applyChoice(this.input, player, id);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 original = slot.method_7677();
        // The copy keeps the stack as it was before the move and is returned on success; every
        // failing path returns field_8037 instead.
        class_1799 copy = original.method_7972();

        // Stacks from the three input slots go to the player range, from handler index 3 to the
        // end.
        if (slotIndex < 3) {
            if (!method_7616(original, 3, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (InfusionStationLogic.isMold(original)) {
            if (!method_7616(original, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (InfusionStationLogic.canInsertEquipment(original)) {
            if (!method_7616(original, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (InfusionStationLogic.canInsertMaterial(original)) {
            if (!method_7616(original, 2, 3, false)) {
                return class_1799.field_8037;
            }
        } else {
            return class_1799.field_8037;
        }

        // A stack that was moved in full leaves the slot set to field_8037; a partial move only
        // calls method_7668 on the slot.
        if (original.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return copy;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        method_7607(player, this.input);
    }
}

/*
 * Container for the analyzer with five input slots, a center slot and its four neighbours,
 * followed by 27 main inventory slots and 9 hotbar slots. Button id 0 from the screen runs
 * StructureAnalyzerLogic.apply on the input. Shift-clicks send constructed weapons to the center
 * slot and any other item to the material slots. The two-argument constructor builds a fresh
 * five-slot inventory when none is supplied.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class StructureAnalyzerScreenHandler extends class_1703 {
    public static final int CENTER_X = 216;
    public static final int CENTER_Y = 74;
    public static final int PLAYER_INV_X = 79;
    public static final int PLAYER_INV_Y = 160;
    /**
     * HOTBAR_Y is PLAYER_INV_Y plus 58, the same offset TechUi.playerInventory uses for its hotbar
     * frames.
     */
    public static final int HOTBAR_Y = 218;

    private final class_1263 input;

    public StructureAnalyzerScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(5));
    }

    public StructureAnalyzerScreenHandler(int syncId, class_1661 playerInventory, class_1263 input) {
        super(ModScreenHandlers.STRUCTURE_ANALYZER, syncId);
        // Rejects an input inventory with fewer than five slots before any slot is bound to it.
        method_17359(input, 5);
        this.input = input;
        input.method_5435(playerInventory.field_7546);

        // The center accepts only constructed weapons, one item at a time.
        this.method_7621(new class_1735(input, StructureAnalyzerLogic.SLOT_CENTER, CENTER_X, CENTER_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return ConstructedWeaponHelper.isConstructed(stack);
            }

            @Override
            public int method_7676(class_1799 stack) {
                return 1;
            }
        });
        this.method_7621(new class_1735(input, StructureAnalyzerLogic.SLOT_UP, CENTER_X, CENTER_Y - 30));
        this.method_7621(new class_1735(input, StructureAnalyzerLogic.SLOT_LEFT, CENTER_X - 30, CENTER_Y));
        this.method_7621(new class_1735(input, StructureAnalyzerLogic.SLOT_RIGHT, CENTER_X + 30, CENTER_Y));
        this.method_7621(new class_1735(input, StructureAnalyzerLogic.SLOT_DOWN, CENTER_X, CENTER_Y + 30));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 are the three main rows and become menu slots 5
                // to 31.
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 become menu slots 32 to 40.
            this.method_7621(new class_1735(playerInventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    public class_1263 getInput() {
        return input;
    }

    public boolean canAnalyze() {
        return StructureAnalyzerLogic.canAnalyze(input);
    }

    public int failureChance() {
        return StructureAnalyzerLogic.failureChance(input);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return this.input.method_5443(player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Any other id is refused; the result of apply tells the base class whether the click did
        // anything.
        return id == 0 && StructureAnalyzerLogic.apply(input, player);
    }

    /**
     * Returns a copy of the stack as it was before moving, or the empty stack when nothing could
     * move, which tells the caller to stop repeating the transfer.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 original = slot.method_7677();
        class_1799 copy = original.method_7972();
        // Input slots 0 to 4 empty into the player slots, starting from the last one; player
        // stacks go to the center if constructed and otherwise to slots 1 to 4.
        if (slotIndex < 5) {
            if (!this.method_7616(original, 5, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (ConstructedWeaponHelper.isConstructed(original)) {
            if (!this.method_7616(original, StructureAnalyzerLogic.SLOT_CENTER, StructureAnalyzerLogic.SLOT_CENTER + 1, false)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(original, StructureAnalyzerLogic.SLOT_UP, StructureAnalyzerLogic.SLOT_DOWN + 1, false)) {
            return class_1799.field_8037;
        }
        // An emptied source slot is set to empty explicitly, while a partly moved stack only marks
        // the slot changed.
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
        // After the base close logic, hands the input contents back to the player or drops them,
        // so nothing stays in the analyzer's slots.
        this.method_7607(player, input);
    }
}

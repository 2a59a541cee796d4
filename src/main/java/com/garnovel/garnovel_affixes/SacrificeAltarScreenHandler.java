/*
 * Container for the sacrifice altar, holding four single-item offering slots above the player's
 * inventory and a timed ritual. A start request with button id 0 is checked by
 * SacrificeAltarLogic, which also sets the ritual's duration. Each serverTick call then advances
 * progress and calls SacrificeAltarLogic.finish once progress reaches the total. Progress, total
 * and the active flag reach the client through a three-value property delegate that the screen
 * reads. While a ritual runs, the offering slots refuse inserts and takes and shift-click moves
 * nothing. Closing mid-ritual finishes it as interrupted.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3913;

public class SacrificeAltarScreenHandler extends class_1703 {
    private final class_1263 input;
    private int progress;
    private int totalTicks = SacrificeAltarLogic.DEFAULT_TIME_TICKS;
    private boolean active;
    /**
     * True only while serverTick's call to finish runs, so a close during that call does not run
     * finish a second time as interrupted.
     */
    private boolean finishing;

    /**
     * Index 0 is progress, 1 is the total ticks and 2 is the active flag as 1 or 0; any other
     * index reads 0 and writes are ignored.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> SacrificeAltarScreenHandler.this.progress;
                case 1 -> SacrificeAltarScreenHandler.this.totalTicks;
                case 2 -> SacrificeAltarScreenHandler.this.active ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            switch (index) {
                case 0 -> SacrificeAltarScreenHandler.this.progress = value;
                // A received total below 1 is stored as 1.
                case 1 -> SacrificeAltarScreenHandler.this.totalTicks = Math.max(1, value);
                case 2 -> SacrificeAltarScreenHandler.this.active = value != 0;
                default -> {
                }
            }
        }

        @Override
        public int method_17389() {
            return 3;
        }
    };

    public SacrificeAltarScreenHandler(int syncId, class_1661 playerInventory) {
        // Uses an empty four-slot inventory of its own; the three-argument form takes the altar's
        // inventory.
        this(syncId, playerInventory, new class_1277(4));
    }

    public SacrificeAltarScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(ModScreenHandlers.SACRIFICE_ALTAR, syncId);
        // Requires the given inventory to have at least 4 slots.
        method_17359(inventory, 4);
        this.input = inventory;
        // Opens the inventory for the player; the matching close is in method_7595.
        inventory.method_5435(playerInventory.field_7546);
        // Registering the delegate is what makes progress, total and active sync to the client.
        this.method_17360(this.properties);

        // Handler slots 0 to 3 map to inventory slots 0 to 3 (main sacrifice, animal, gem,
        // material); method_7601 relies on these indices.
        this.method_7621(new LockedSlot(inventory, 0, 80, 57) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return !isRitualActive() && SacrificeAltarLogic.isMainSacrifice(stack);
            }
        });
        this.method_7621(new LockedSlot(inventory, 1, 80, 24) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return !isRitualActive() && SacrificeAltarLogic.isAnimalOffering(stack);
            }
        });
        this.method_7621(new LockedSlot(inventory, 2, 44, 88) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return !isRitualActive() && SacrificeAltarLogic.isValidGemOffering(stack);
            }
        });
        this.method_7621(new LockedSlot(inventory, 3, 116, 88) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return !isRitualActive() && SacrificeAltarLogic.isMaterialOffering(stack);
            }
        });

        // The 27 main-inventory slots (inventory indices 9 to 35) become handler slots 4 to 30,
        // and the hotbar (indices 0 to 8) becomes 31 to 39.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 198));
        }
    }

    public class_1263 getInput() {
        return this.input;
    }

    public boolean isRitualActive() {
        return this.active;
    }

    public boolean canStart() {
        return !this.active && SacrificeAltarLogic.canStart(this.input);
    }

    public int successChance() {
        return SacrificeAltarLogic.successChance(this.input);
    }

    public int progressScaled(int width) {
        // Returns 0 when no ritual is running.
        if (!this.active || this.totalTicks <= 0) return 0;
        // Example: progress 50 of 200 with width 90 gives round(22.5) = 23. The min keeps the
        // result from exceeding width if progress overshoots.
        return Math.min(width, (int) Math.round((double) this.progress * width / this.totalTicks));
    }

    public List<class_2561> failurePreviewLines() {
        return SacrificeAltarLogic.failurePreview(this.input);
    }

    public void serverTick(class_1657 player) {
        // Does nothing on the client or when no ritual is running.
        if (!this.active || !(player instanceof class_3222 serverPlayer)) return;
        this.progress++;
        // On completion the finishing flag brackets the finish call, and the state then returns to
        // idle with the default duration.
        if (this.progress >= this.totalTicks) {
            this.finishing = true;
            SacrificeAltarLogic.finish(this.input, serverPlayer, false);
            this.finishing = false;
            this.active = false;
            this.progress = 0;
            this.totalTicks = SacrificeAltarLogic.DEFAULT_TIME_TICKS;
        }
        // Pushes the changed properties and slot contents to the client each tick.
        this.method_7623();
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return this.input.method_5443(player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Rejects any id other than 0, a second start while active, and inputs that
        // SacrificeAltarLogic says cannot start; the duration is read from the inputs once, here,
        // and kept for the whole ritual.
        if (id != 0 || this.active || !SacrificeAltarLogic.canStart(this.input)) return false;
        this.totalTicks = SacrificeAltarLogic.ritualTimeTicks(this.input);
        this.progress = 0;
        this.active = true;
        this.method_7623();
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        // Returning the empty stack means nothing moved.
        if (this.active) return class_1799.field_8037;
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 original = slot.method_7677();
        class_1799 copy = original.method_7972();

        // From an altar slot into the player slots (4 to the end), filled from the end backwards.
        if (slotIndex < 4) {
            if (!this.method_7616(original, 4, this.field_7761.size(), true)) return class_1799.field_8037;
        } else {
            // From the player inventory, the item goes only to the first offering slot whose check
            // it passes, in this order; LockedSlot caps that slot at one item.
            if (SacrificeAltarLogic.isMainSacrifice(original)) {
                if (!this.method_7616(original, 0, 1, false)) return class_1799.field_8037;
            } else if (SacrificeAltarLogic.isAnimalOffering(original)) {
                if (!this.method_7616(original, 1, 2, false)) return class_1799.field_8037;
            } else if (SacrificeAltarLogic.isValidGemOffering(original)) {
                if (!this.method_7616(original, 2, 3, false)) return class_1799.field_8037;
            } else if (SacrificeAltarLogic.isMaterialOffering(original)) {
                if (!this.method_7616(original, 3, 4, false)) return class_1799.field_8037;
            } else {
                return class_1799.field_8037;
            }
        }

        // Clears the source slot if the move emptied it, otherwise marks it changed.
        if (original.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return copy;
    }

    @Override
    public void method_7595(class_1657 player) {
        if (this.active && !this.finishing) {
            // Closing mid-ritual, or leaving, interrupts it: it fails with the interrupted message.
            this.active = false;
            this.progress = 0;
            this.totalTicks = SacrificeAltarLogic.DEFAULT_TIME_TICKS;
            // Only a server player triggers the interrupted finish.
            if (player instanceof class_3222 serverPlayer) SacrificeAltarLogic.finish(this.input, serverPlayer, true);
        }
        super.method_7595(player);
        this.input.method_5432(player);
    }

    /**
     * Shared by all four offering slots: no taking while a ritual is active, and each holds one
     * item.
     */
    private abstract class LockedSlot extends class_1735 {
        private LockedSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7674(class_1657 playerEntity) {
            return !isRitualActive();
        }

        @Override
        public int method_7676(class_1799 stack) {
            return 1;
        }
    }
}

/*
 * Backs the infusion station screen with three station slots (a mold at index 0, equipment at 1, a
 * material at 2), followed by 27 main-inventory slots and 9 hotbar slots. Each station slot, and
 * each shift-click routed into one, accepts only what its InfusionStationLogic check allows. The
 * screen's option buttons arrive as clickMenuButton ids and are handed to
 * InfusionStationLogic.applyChoice with the input container. Closing the menu gives whatever is
 * left in the input back to the player.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class InfusionStationMenu extends AbstractContainerMenu {
    /**
     * Holds the three station stacks; InfusionStationLogic reads and changes it, and the screen
     * previews options from it through getInput.
     */
    private final Container input;

    public InfusionStationMenu(int containerId, Inventory inventory) {
        // With no container supplied, the menu runs on a fresh, empty three-slot SimpleContainer.
        this(containerId, inventory, new SimpleContainer(3));
    }

    public InfusionStationMenu(int containerId, Inventory inventory, Container container) {
        super(ModMenuTypes.INFUSION_STATION.get(), containerId);
        checkContainerSize(container, 3);
        this.input = container;
        container.startOpen(inventory.player);

        this.addSlot(new Slot(container, 0, 44, 66) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return InfusionStationLogic.isMold(stack);
            }
        });
        this.addSlot(new Slot(container, 1, 80, 48) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return InfusionStationLogic.canInsertEquipment(stack);
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                // Blaze rods in the equipment slot are capped at one; any other stack keeps the
                // slot's normal limit.
                return stack.is(Items.BLAZE_ROD) ? 1 : super.getMaxStackSize(stack);
            }
        });
        this.addSlot(new Slot(container, 2, 116, 66) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return InfusionStationLogic.canInsertMaterial(stack);
            }
        });

        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 9; ++x) {
                // Menu slots 3 to 29 map to inventory indices 9 to 35, rows 18 pixels apart from y
                // 140; for example row 1, column 2 is inventory index 20 at (44, 158).
                this.addSlot(new Slot(inventory, x + y * 9 + 9, 8 + x * 18, 140 + y * 18));
            }
        }
        for (int x = 0; x < 9; ++x) {
            this.addSlot(new Slot(inventory, x, 8 + x * 18, 198));
        }
    }

    public Container getInput() {
        return input;
    }

    @Override
    public boolean stillValid(Player player) {
        // The station's container decides, so the menu closes once the player leaves or the block
        // is gone.
        return this.input.stillValid(player);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The button id is passed on unchanged, and the client is only updated when applyChoice
        // reports a change.
        boolean changed = InfusionStationLogic.applyChoice(input, player, id);
        if (changed) {
            broadcastChanges();
        }
        return changed;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return result;
        }

        ItemStack original = slot.getItem();
        result = original.copy();
        if (index < 3) {
            // Searching from the end fills the hotbar before the main inventory.
            if (!moveItemStackTo(original, 3, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (InfusionStationLogic.isMold(original)) {
            if (!moveItemStackTo(original, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (InfusionStationLogic.canInsertEquipment(original)) {
            if (!moveItemStackTo(original, 1, 2, false)) {
                return ItemStack.EMPTY;
            }
        } else if (InfusionStationLogic.canInsertMaterial(original)) {
            if (!moveItemStackTo(original, 2, 3, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks original in place, so an emptied stack clears the slot and a
        // partial move only marks it changed.
        if (original.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return result;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Returns every remaining input stack to the player, or drops it if it can't be taken.
        clearContainer(player, input);
    }
}

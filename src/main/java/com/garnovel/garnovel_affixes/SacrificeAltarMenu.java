/*
 * Runs a timed sacrifice ritual over four single-item offering slots (main sacrifice, animal, gem,
 * material) plus the player's inventory. Button 0 starts the ritual when
 * SacrificeAltarLogic.canStart accepts the input; serverTick then counts progress up to a duration
 * from SacrificeAltarLogic.ritualTimeTicks and calls SacrificeAltarLogic.finish when it is
 * reached. Progress, duration and the active flag reach the client through three data slots, which
 * the screen uses for its progress bar and button. While a ritual runs, offering slots can be
 * neither filled, emptied nor shift-clicked.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SacrificeAltarMenu extends AbstractContainerMenu {
    private final Container input;
    private final ContainerData data;
    /**
     * Ticks elapsed in the current ritual; reset to 0 on start, completion and cancellation.
     */
    private int progress;
    private int totalTicks = SacrificeAltarLogic.DEFAULT_TIME_TICKS;
    private boolean active;
    /**
     * True only while finish runs, so a removed call made from inside it leaves the ritual state
     * for serverTick to reset.
     */
    private boolean finishing;

    public SacrificeAltarMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(4));
    }

    public SacrificeAltarMenu(int containerId, Inventory inventory, Container container) {
        super(ModMenuTypes.SACRIFICE_ALTAR.get(), containerId);
        // Exposes progress, totalTicks and active as synced indices 0, 1 and 2; the client writes
        // received values back through set, and unknown indices read as 0 and are ignored on
        // write.
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> progress;
                    case 1 -> totalTicks;
                    case 2 -> active ? 1 : 0;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0 -> progress = value;
                    // A received duration below 1 becomes 1, so progressScaled never divides by
                    // zero on the client.
                    case 1 -> totalTicks = Math.max(1, value);
                    case 2 -> active = value != 0;
                    default -> {
                    }
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        checkContainerSize(container, 4);
        this.input = container;
        container.startOpen(inventory.player);
        this.addDataSlots(data);

        this.addSlot(new LockedSlot(container, 0, 80, 57) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !isRitualActive() && SacrificeAltarLogic.isMainSacrifice(stack);
            }
        });
        this.addSlot(new LockedSlot(container, 1, 80, 24) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !isRitualActive() && SacrificeAltarLogic.isAnimalOffering(stack);
            }
        });
        this.addSlot(new LockedSlot(container, 2, 44, 88) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !isRitualActive() && SacrificeAltarLogic.isValidGemOffering(stack);
            }
        });
        this.addSlot(new LockedSlot(container, 3, 116, 88) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !isRitualActive() && SacrificeAltarLogic.isMaterialOffering(stack);
            }
        });

        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 9; ++x) {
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

    public boolean isRitualActive() {
        return active;
    }

    public boolean canStart() {
        return !active && SacrificeAltarLogic.canStart(input);
    }

    public int successChance() {
        return SacrificeAltarLogic.successChance(input);
    }

    public int progressScaled(int width) {
        if (!active || totalTicks <= 0) {
            return 0;
        }
        // Rounds to the nearest pixel and caps at width: progress 30 of 120 ticks at width 90
        // gives 22.5, which rounds to 23.
        return Math.min(width, (int) Math.round((double) progress * width / totalTicks));
    }

    public List<Component> failurePreviewLines() {
        return SacrificeAltarLogic.failurePreview(input);
    }

    public void serverTick(Player player) {
        // Only a server player advances the ritual, so finish runs only on the server; each call
        // adds one, so the ritual lasts totalTicks calls.
        if (!active || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        progress++;
        // Once the duration is reached, finish runs with false as its last argument and the menu
        // returns to idle with the default duration.
        if (progress >= totalTicks) {
            finishing = true;
            SacrificeAltarLogic.finish(input, serverPlayer, false);
            finishing = false;
            active = false;
            progress = 0;
            totalTicks = SacrificeAltarLogic.DEFAULT_TIME_TICKS;
        }
        broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        return this.input.stillValid(player);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only button 0 starts a ritual, and only when none is running and the logic accepts the
        // input; the duration is fixed at start from the current offerings.
        if (id != 0 || active || !SacrificeAltarLogic.canStart(input)) {
            return false;
        }
        this.totalTicks = SacrificeAltarLogic.ritualTimeTicks(input);
        this.progress = 0;
        this.active = true;
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking is refused outright during a ritual, matching the locked slots.
        if (active) {
            return ItemStack.EMPTY;
        }
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return result;
        }

        ItemStack original = slot.getItem();
        result = original.copy();
        if (index < 4) {
            if (!this.moveItemStackTo(original, 4, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (SacrificeAltarLogic.isMainSacrifice(original)) {
            if (!this.moveItemStackTo(original, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (SacrificeAltarLogic.isAnimalOffering(original)) {
            if (!this.moveItemStackTo(original, 1, 2, false)) {
                return ItemStack.EMPTY;
            }
        } else if (SacrificeAltarLogic.isValidGemOffering(original)) {
            if (!this.moveItemStackTo(original, 2, 3, false)) {
                return ItemStack.EMPTY;
            }
        } else if (SacrificeAltarLogic.isMaterialOffering(original)) {
            if (!this.moveItemStackTo(original, 3, 4, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }

        if (original.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return result;
    }

    @Override
    public void removed(Player player) {
        // Closing during a running ritual cancels it and discards progress; the offerings stay in
        // the container, which is only told the player stopped using it.
        if (active && !finishing) {
            active = false;
            progress = 0;
            totalTicks = SacrificeAltarLogic.DEFAULT_TIME_TICKS;
        }
        super.removed(player);
        this.input.stopOpen(player);
    }

    /**
     * Offering slot holding a single item that can't be taken out during a ritual; each subclass
     * adds its own placement check, which also refuses during a ritual.
     */
    private abstract class LockedSlot extends Slot {
        private LockedSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            return !isRitualActive();
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }
    }
}

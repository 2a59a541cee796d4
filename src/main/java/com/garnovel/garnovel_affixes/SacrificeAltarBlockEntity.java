/*
 * Stores four item stacks as a vanilla inventory and menu provider. Containers and the altar block
 * read and write slots through the inventory methods, createMenu wraps this inventory in a
 * SacrificeAltarScreenHandler, and method_11007 and method_11014 carry the slots through the block
 * entity's saved data.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_7225;

/**
 * Holds the four offerings, indexed as SacrificeAltarLogic's SLOT_* constants. The ritual itself
 * runs in the open screen handler, so only the offerings are saved.
 */
public class SacrificeAltarBlockEntity extends class_2586 implements class_1263, class_3908 {
    /**
     * Fixed at four slots, each defaulting to the empty stack; an index outside 0..3 fails in get
     * and set.
     */
    private final class_2371<class_1799> items = class_2371.method_10213(4, class_1799.field_8037);

    public SacrificeAltarBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlocks.SACRIFICE_ALTAR_BLOCK_ENTITY, pos, state);
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        return items.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // method_5430 yields the empty stack when nothing can be taken, so the entity is marked
        // dirty only when items actually left the slot.
        class_1799 split = class_1262.method_5430(items, slot, amount);
        if (!split.method_7960()) method_5431();
        return split;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Delegates to the vanilla check, which ties access to this block entity and the player's
        // distance from it.
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        // Resets every slot to the empty stack; the list keeps its four entries.
        items.clear();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.garnovel_affixes.sacrifice_altar");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new SacrificeAltarScreenHandler(syncId, playerInventory, this);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_1262.method_5426(nbt, items, registries);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Cleared first because method_5429 fills only the slots listed in the saved data, so a
        // slot that was saved empty would otherwise keep whatever it held before.
        items.clear();
        class_1262.method_5429(nbt, items, registries);
    }
}

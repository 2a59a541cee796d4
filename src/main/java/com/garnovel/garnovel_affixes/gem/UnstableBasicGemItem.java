package com.garnovel.garnovel_affixes.gem;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/**
 * A half-finished gem.
 * When ticked in a player's inventory on the server it turns into a random basic gem,
 * with a rarity ranging from lifeless to corrupted.
 */
public class UnstableBasicGemItem extends class_1792 {

    public UnstableBasicGemItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Conversion runs on the server only, so the random roll and inventory write happen once.
        if (world.method_8608()) return;
        if (!(world instanceof class_3218 serverWorld)) return;

        // Only players convert; the stack stays as is in other entities' inventories.
        if (!(entity instanceof class_1657 player)) return;

        if (stack.method_7960()) return;

        class_1799 result = GemLootHelper.createRandomBasicGem(
                serverWorld.method_8409(),
                GemRarity.LIFELESS,
                GemRarity.CORRUPTED
        );

        // An empty result leaves the unstable stack untouched, so it is retried on the next tick.
        if (result.method_7960()) return;  // Safety check

        // The whole stack converts at once into gems of one type and rarity, keeping the count.
        result.method_7939(stack.method_7947());
        replaceTickingStack(player, slot, stack, result);
    }

    /**
     * The tick reports the slot within its own list (main, armour or off-hand), so the result
     * replaces the ticking stack wherever it sits in the whole inventory.
     */
    static void replaceTickingStack(class_1657 player, int slot, class_1799 stack, class_1799 result) {
        class_1661 inventory = player.method_31548();
        for (int index : new int[]{slot, 36 + slot, 40}) {
            if (inventory.method_5438(index) == stack) { inventory.method_5447(index, result); return; }
        }
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.unstable_basic_gem.desc1")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.unstable_basic_gem.desc2")
                .method_27692(class_124.field_1062));
    }
}

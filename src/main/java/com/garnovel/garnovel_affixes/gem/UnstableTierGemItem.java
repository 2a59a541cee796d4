/*
 * Defines an unstable gem item that, on a server-side inventory tick for a player, replaces its
 * whole stack at once. The result is either ash, with probability ashChance, or one random gem of
 * the configured tier with a rarity between minRarity and maxRarity. The count is kept and the
 * replacement is found through UnstableBasicGemItem.replaceTickingStack.
 */
package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.ModItems;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/**
 * Unstable tier-specific gem variants.
 * When ticked in a player's inventory on the server they turn into a random gem of their tier
 * with a rarity between the configured min and max, or into ash with the given chance.
 */
public class UnstableTierGemItem extends class_1792 {

    private final GemRegistry.GemTier tier;
    private final GemRarity minRarity;
    private final GemRarity maxRarity;
    /**
     * Compared against a float in [0,1): 0 never gives ash, 0.25 gives ash on about a quarter of
     * conversions, and 1 or more always gives ash.
     */
    private final float ashChance;  // Chance to become ash instead of gem

    public UnstableTierGemItem(class_1792.class_1793 settings, GemRegistry.GemTier tier, GemRarity minRarity, GemRarity maxRarity, float ashChance) {
        super(settings);
        this.tier = tier;
        this.minRarity = minRarity;
        this.maxRarity = maxRarity;
        this.ashChance = ashChance;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.method_8608()) return;
        if (!(world instanceof class_3218 serverWorld)) return;

        if (!(entity instanceof class_1657 player)) return;

        if (stack.method_7960()) return;

        class_1799 result;
        
        // Check ash chance first
        if (ashChance > 0 && serverWorld.method_8409().method_43057() < ashChance) {
            // The whole stack becomes ash with the same count. For example, 8 unstable gems become
            // 8 ash.
            result = new class_1799(ModItems.ASH, stack.method_7947());
        } else {
            result = GemLootHelper.createRandomGemByTier(
                    serverWorld.method_8409(),
                    tier,
                    minRarity,
                    maxRarity
            );

            // The result is empty when no gem of this tier is registered or the chosen id has no
            // item. The stack is then left as is and tried again on a later tick.
            if (result.method_7960()) return;  // Safety check

            // Every item in the stack becomes the same gem with the same rarity. For example, 5
            // unstable gems become 5 identical gems.
            result.method_7939(stack.method_7947());
        }

        UnstableBasicGemItem.replaceTickingStack(player, slot, stack, result);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.unstable_tier_gem.desc1")
                .method_27692(class_124.field_1080));
        
        // Any positive chance switches to the tooltip line that mentions ash.
        if (ashChance > 0) {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.unstable_tier_gem.desc2_ash")
                    .method_27692(class_124.field_1062));
        } else {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.unstable_tier_gem.desc2")
                    .method_27692(class_124.field_1062));
        }
    }
}

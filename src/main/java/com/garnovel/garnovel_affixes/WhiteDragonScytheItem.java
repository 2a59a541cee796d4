/*
 * Defines a unique class_1829 weapon built on class_1834.field_22033, whose data is set up by
 * UniqueItemHelper and whose active ability lives in WhiteDragonScytheRuntime. The default stack,
 * every inventory tick and every post-hit call pass through initializeWhiteDragonScythe, so a
 * stack gets its data however it was obtained. On the server, inventory ticks for a class_3222
 * holder also call enforceWorldSingleton, and main-hand use triggers tryActivate. Enchanting and
 * the method_7878 check are refused, and the name and tooltip come from fixed translation keys.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class WhiteDragonScytheItem extends class_1829 {
    public WhiteDragonScytheItem(class_1792.class_1793 settings) {
        super(class_1834.field_22033, settings);
    }

    @Override
    public class_1799 method_7854() {
        class_1799 stack = super.method_7854();
        UniqueItemHelper.initializeWhiteDragonScythe(stack);
        return stack;
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        UniqueItemHelper.initializeWhiteDragonScythe(stack);
        // The singleton check runs only when method_8608 is false and only for class_3222 holders;
        // other entities just get the stack initialized.
        if (!world.method_8608() && entity instanceof class_3222 player) {
            UniqueItemHelper.enforceWorldSingleton(player, stack);
        }
    }

    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        UniqueItemHelper.initializeWhiteDragonScythe(stack);
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Only field_5808-hand use with method_8608 false reaches tryActivate, whose boolean picks
        // method_22427 or method_22431; other hands, method_8608-true worlds and non-class_3222
        // players get method_22430.
        if (!world.method_8608() && hand == class_1268.field_5808) {
            if (player instanceof class_3222 serverPlayer) {
                boolean ok = WhiteDragonScytheRuntime.tryActivate(serverPlayer, stack);
                return ok ? class_1271.method_22427(stack) : class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        }
        return class_1271.method_22430(stack);
    }

    /**
     * Always false, so the item cannot be enchanted.
     */
    public boolean method_7870(class_1799 stack) {
        return false;
    }

    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return false;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The name is the same fixed key regardless of the stack's data.
        return class_2561.method_43471("item.garnovel_affixes.white_dragon_scythe");
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The first line is built from the current wall-clock milliseconds, so its text can change
        // between renders; the other lines are fixed, with the separator and cooldown in
        // field_1063 and the rest in field_1080.
        tooltip.add(Rarity.uniqueTextDynamic(class_2561.method_43471("tooltip.garnovel_affixes.unique.fixed").getString(), System.currentTimeMillis()));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.passive_header").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.passive_l1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.passive_l2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.passive_l3").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("--------").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.active_header").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.active_l1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.active_l2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.white_dragon_scythe.cooldown").method_27692(class_124.field_1063));
    }
}

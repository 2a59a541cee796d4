/*
 * Defines the Noname sword on the netherite material. Its stacks go through
 * UniqueItemHelper.initializeNoname whenever one is created as a default stack, ticks in an
 * inventory or damages an entity, and the server-side inventory tick also calls
 * UniqueItemHelper.enforceWorldSingleton. Right-clicking with it in the main hand on the server
 * hands activation to NonameRuntime.tryActivate, whose result decides success or failure. It
 * cannot be enchanted or repaired with an ingredient, and its tooltip is built from fixed
 * translation keys for the passive part, the active part and the cooldown.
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

/**
 * The Noname unique sword.
 */
public class NonameItem extends class_1829 {

    public NonameItem(class_1792.class_1793 settings) {
        // Attack values come from the settings built in ModItems, where the same netherite
        // material is used.
        super(class_1834.field_22033, settings);
    }

    // ---- Unique item guard ----

    @Override
    public class_1799 method_7854() {
        // A fresh default stack has already gone through initializeNoname by the time it is
        // returned.
        class_1799 stack = super.method_7854();
        UniqueItemHelper.initializeNoname(stack);
        return stack;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        UniqueItemHelper.initializeNoname(stack);
        // Singleton enforcement runs only on the logical server and only for server players, once
        // on every tick the stack spends in that player's inventory.
        if (!world.method_8608() && entity instanceof class_3222 player) {
            UniqueItemHelper.enforceWorldSingleton(player, stack);
        }
    }

    @Override
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Initialization also runs after every hit the stack lands.
        UniqueItemHelper.initializeNoname(stack);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Activation needs the main hand; off-hand use and every client-side call return pass.
        if (!world.method_8608() && hand == class_1268.field_5808) {
            if (player instanceof class_3222 sp) {
                boolean ok = NonameRuntime.tryActivate(sp, stack);
                // A failed activation returns fail rather than pass, so the game does not go on to
                // try the other hand.
                return ok ? class_1271.method_22427(stack) : class_1271.method_22431(stack);
            }
            // A player on the server that is not a server player gets pass without any activation
            // attempt.
            return class_1271.method_22430(stack);
        }
        return class_1271.method_22430(stack);
    }

    /** Not enchantable. */
    @Override
    public boolean method_7870(class_1799 stack) {
        return false;
    }

    /** Cannot be repaired with an ingredient. */
    @Override
    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return false;
    }

    // ---- Tooltip ----

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The name ignores the stack and always uses one fixed translation key.
        return class_2561.method_43471("item.garnovel_affixes.noname");
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The first line is resolved to a plain string here and handed the current wall-clock
        // milliseconds, so Rarity.uniqueTextDynamic can produce text that changes between tooltip
        // renders.
        tooltip.add(Rarity.uniqueTextDynamic(class_2561.method_43471("tooltip.garnovel_affixes.unique.fixed").getString(), System.currentTimeMillis()));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.passive_header").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.passive_l1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.passive_l2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.passive_l3").method_27692(class_124.field_1080));
        // A literal dark gray divider separates the passive lines from the active ones.
        tooltip.add(class_2561.method_43470("--------").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.active_header").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.active_l1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.active_l2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.active_l3").method_27692(class_124.field_1080));
        // The cooldown line uses the divider's dark gray rather than the gray of the lines above
        // it.
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.noname.cooldown").method_27692(class_124.field_1063));
    }
}

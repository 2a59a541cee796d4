/*
 * Sword item whose stacks are set up as the Soul Eater through UniqueItemHelper when a default
 * stack is made, on every inventory tick, and after each hit. On the server each inventory tick
 * also passes the holding player to UniqueItemHelper.enforceWorldSingleton. It reports itself as
 * neither enchantable nor repairable and always uses one fixed translated name. Its tooltip is an
 * animated unique header followed by passive, active and cooldown lines.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class SoulEaterItem extends class_1829 {
    public SoulEaterItem(class_1792.class_1793 settings) {
        super(class_1834.field_22033, settings);
    }

    @Override
    public class_1799 method_7854() {
        class_1799 stack = super.method_7854();
        UniqueItemHelper.initializeSoulEater(stack);
        return stack;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs on both sides every tick, before the server-only singleton check, so the stack is
        // set up before enforceWorldSingleton sees it.
        UniqueItemHelper.initializeSoulEater(stack);
        // method_8608 is true on the client, so the singleton check runs only server-side and only
        // for server players.
        if (!world.method_8608() && entity instanceof class_3222 player) {
            UniqueItemHelper.enforceWorldSingleton(player, stack);
        }
    }

    @Override
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        UniqueItemHelper.initializeSoulEater(stack);
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return false;
    }

    @Override
    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return false;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471("item.garnovel_affixes.soul_eater");
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Passing the current wall-clock time lets the unique header change each time the tooltip
        // is rebuilt.
        tooltip.add(Rarity.uniqueTextDynamic(class_2561.method_43471("tooltip.garnovel_affixes.unique.fixed").getString(), System.currentTimeMillis()));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.soul_eater.passive").method_27692(class_124.field_1080));
        // A gray dashed line separates the passive line from the active and cooldown lines.
        tooltip.add(class_2561.method_43470("--------").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.soul_eater.active").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.soul_eater.cooldown").method_27692(class_124.field_1063));
    }
}

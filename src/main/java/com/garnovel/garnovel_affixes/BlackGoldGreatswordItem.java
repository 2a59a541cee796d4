/*
 * Defines a unique sword item whose stack data is set up by UniqueItemHelper at each entry point:
 * the default stack, every inventory tick and the callback given a target and attacker. On the
 * server, inventory ticks for a server player also run enforceWorldSingleton. Use in the
 * field_5808 hand is routed to BlackGoldGreatswordRuntime.tryActivate after an unidentified check.
 * The name and tooltip come from fixed translation keys, with only the header's coloring changing
 * over time.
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

public class BlackGoldGreatswordItem extends class_1829 {

    public BlackGoldGreatswordItem(class_1792.class_1793 settings) {
        super(class_1834.field_22033, settings);
    }

    @Override
    public class_1799 method_7854() {
        // The default stack is initialized at once, so a newly created stack carries its data
        // before any tick.
        class_1799 stack = super.method_7854();
        UniqueItemHelper.initializeBlackGoldGreatsword(stack);
        return stack;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Initialization runs on every inventory tick on client and server alike, so a stack that
        // arrived without its data is set up on its next tick. The world check gates only the
        // singleton enforcement, which needs a server player.
        UniqueItemHelper.initializeBlackGoldGreatsword(stack);
        if (!world.method_8608() && entity instanceof class_3222 player) {
            UniqueItemHelper.enforceWorldSingleton(player, stack);
        }
    }

    @Override
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Initializing here too covers a stack that reaches this callback before any inventory
        // tick has run.
        UniqueItemHelper.initializeBlackGoldGreatsword(stack);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Only the server handles the ability and only for the field_5808 hand; every other case
        // returns the same result as a refused activation.
        if (!world.method_8608() && hand == class_1268.field_5808) {
            // An unidentified stack is stopped before tryActivate can run.
            if (UnidentifiedHelper.shouldBlockUse(stack)) {
                return class_1271.method_22430(stack);
            }
            if (player instanceof class_3222 sp) {
                boolean ok = BlackGoldGreatswordRuntime.tryActivate(sp, stack);
                if (ok) {
                    // Only a successful tryActivate yields the success result; a refused
                    // activation or a player that is not class_3222 falls through to the refusal.
                    return class_1271.method_22427(stack);
                }
            }
            return class_1271.method_22430(stack);
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Every stack gets the same translated name, whatever its data.
        return class_2561.method_43471("item.garnovel_affixes.black_gold_greatsword");
    }

    /**
     * The header is built from the current milliseconds, so its coloring shifts each time the
     * tooltip is rebuilt, while the remaining lines stay fixed.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Tooltip giữ ở dạng TĨNH vì Passive/Active là mô tả cố định (không có số liệu động).

        // Header "UNIQUE" — hiệu ứng màu chạy theo thời gian
        tooltip.add(Rarity.uniqueTextDynamic(
            class_2561.method_43471("tooltip.garnovel_affixes.unique.fixed").getString(),
            System.currentTimeMillis()
        ));

        // Passive
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.passive_header")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.passive_l1")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.passive_l2")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.passive_l3")
            .method_27692(class_124.field_1080));

        // The separator uses the darker formatting to divide the passive lines from the active
        // ones.
        tooltip.add(class_2561.method_43470("--------").method_27692(class_124.field_1063));

        // Active
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.active_header")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.active_l1")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.active_l2")
            .method_27692(class_124.field_1080));
        // The cooldown line shares the separator's formatting instead of the gray used for the
        // other description lines.
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.black_gold_greatsword.cooldown")
            .method_27692(class_124.field_1063));
    }
}

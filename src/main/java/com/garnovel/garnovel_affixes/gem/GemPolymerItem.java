/*
 * Declares a plain item whose only custom behaviour is a tooltip of two fixed translated
 * description lines.
 */
package com.garnovel.garnovel_affixes.gem;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Sacrifice altar material; SacrificeAltarLogic gives it +15 success and a 20% shorter ritual.
 */
public class GemPolymerItem extends class_1792 {
    public GemPolymerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Both lines are added whatever the stack or tooltip type, each in its own formatting
        // colour, and nothing else is appended.
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem_polymer.desc1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem_polymer.desc2").method_27692(class_124.field_1062));
    }
}

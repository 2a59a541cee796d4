/*
 * Item class for the infusion mold: it gives every mold the same colored display name and appends
 * four translated description lines to its tooltip.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class InfusionMoldItem extends class_1792 {

    public InfusionMoldItem(class_1792.class_1793 settings) {
        super(settings);
    }
    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The name ignores the stack, so all molds show this one translated text, recolored with
        // RGB 0xD8B4FE.
        return class_2561.method_43471("item.garnovel_affixes.infusion_mold.custom")
                .method_27694(style -> style.method_36139(0xD8B4FE));
    }

    @Override
    public void method_7851(
            class_1799 stack,
            class_1792.class_9635 context,
            List<class_2561> tooltip,
            class_1836 type
    ) {
        // Lines are appended in order; the first and last use their own formatting, the middle two
        // share one.
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.infusion_mold.desc1").method_27692(class_124.field_1076));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.infusion_mold.desc2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.infusion_mold.desc3").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.infusion_mold.desc4").method_27692(class_124.field_1054));
    }
}

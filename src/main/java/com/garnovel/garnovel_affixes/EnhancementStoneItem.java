/*
 * Defines the enhancement stone item, whose one flag is fixed at construction and selects between
 * two presentations. The name and the tooltip lines each branch on that flag, and nothing else in
 * the class reads it.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Enhancement Stone item in two variants: normal and supreme.
 */
public class EnhancementStoneItem extends class_1792 {
    private final boolean supreme;

    /**
     * Settings pass straight to the base item; only the flag is stored here.
     */
    public EnhancementStoneItem(class_1792.class_1793 settings, boolean supreme) {
        super(settings);
        this.supreme = supreme;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The supreme name is coloured 0xFFD700, the same value EnhancementHelper uses for the
        // [+N] suffix, and drawn bold. The normal name uses 0xFF6A00 without bold.
        if (supreme) {
            return class_2561.method_43471("item.garnovel_affixes.supreme_enhancement_stone.custom")
                    .method_27694(s -> s.method_36139(0xFFD700).method_10982(true));
        }
        return class_2561.method_43471("item.garnovel_affixes.enhancement_stone.custom")
                .method_27694(s -> s.method_36139(0xFF6A00));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        if (supreme) {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.supreme_enhancement.desc1")
                    .method_27692(class_124.field_1065));
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.enhancement.common_usage")
                    .method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.supreme_enhancement.success")
                    .method_27692(class_124.field_1060));
            // An empty text entry renders as a blank line that separates the lines above from the
            // last line.
            tooltip.add(class_2561.method_43473());
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.supreme_enhancement.recipe")
                    .method_27692(class_124.field_1063));
        } else {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.enhancement.desc1")
                    .method_27692(class_124.field_1061));
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.enhancement.common_usage")
                    .method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.enhancement.rates1")
                    .method_27692(class_124.field_1054));
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.enhancement.rates2")
                    .method_27692(class_124.field_1054));
            // The same blank spacer goes before the final drop line.
            tooltip.add(class_2561.method_43473());
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.enhancement.drop")
                    .method_27692(class_124.field_1063));
        }
    }
}

/*
 * Item type based on class_1764 that takes its stack text from ConstructedWeaponHelper.displayName
 * and answers false to both method_7870 and method_7878 for every stack and ingredient.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

final class ConstructedCrossbowItem extends class_1764 {
    ConstructedCrossbowItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return ConstructedWeaponHelper.displayName(stack);
    }

    public boolean method_7870(class_1799 stack) {
        return false;
    }

    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return false;
    }
}

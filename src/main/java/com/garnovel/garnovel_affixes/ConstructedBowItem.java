/*
 * A bow item whose display name is computed per stack by ConstructedWeaponHelper.displayName, and
 * whose two overridden stack checks return false for every input.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

final class ConstructedBowItem extends class_1753 {
    ConstructedBowItem(class_1792.class_1793 settings) {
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

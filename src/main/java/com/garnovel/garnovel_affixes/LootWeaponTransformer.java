/*
 * Returns the given stack unchanged when shouldConvertLootEquipment rejects it, and otherwise
 * returns a copy marked unidentified, so the input stack itself is not modified.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

public final class LootWeaponTransformer {
    private LootWeaponTransformer() {}

    public static class_1799 convertIfEligible(class_1799 original) {
        if (!LootEligibilityHelper.shouldConvertLootEquipment(original)) {
            return original;
        }

        class_1799 converted = original.method_7972();
        UnidentifiedHandler.markUnidentified(converted);
        return converted;
    }
}

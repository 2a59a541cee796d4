package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;

/**
 * Every check must pass, and any early false vetoes conversion. The unidentified check is what
 * stops a stack from being marked again on later scans.
 */
public final class LootEligibilityHelper {
    private LootEligibilityHelper() {
    }

    /** Eligibility gate for loot conversion. */
    public static boolean shouldConvertLootEquipment(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        // Never convert uniques.
        if (UniqueItemHelper.isUnique(stack) || UniqueItemHelper.isKnownUniqueStack(stack)) {
            return false;
        }

        // Never convert constructed weapons.
        if (ConstructedWeaponHelper.isConstructed(stack)) {
            return false;
        }

        // Must be eligible equipment class.
        if (!AffixHelper.isEligibleItem(stack)) {
            return false;
        }

        // Already converted.
        if (UnidentifiedHandler.isUnidentified(stack)) {
            return false;
        }

        // Already has a rarity or affixes.
        if (AffixHelper.getRarity(stack) != null) {
            return false;
        }
        if (!AffixHelper.getAffixes(stack).isEmpty()) {
            return false;
        }

        // Must still resolve to an equipment category.
        return isClassifiableEquipment(stack);
    }

    /** Whether the stack resolves to an equipment category other than NONE. */
    public static boolean isClassifiableEquipment(class_1799 stack) {
        // Null and empty stacks are never equipment.
        if (stack == null || stack.method_7960()) {
            return false;
        }
        return EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.NONE;
    }
}

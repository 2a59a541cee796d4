package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

/**
 * The unidentified flag, kept in the root. While it is set the item's rarity bonus, affixes and
 * mastery are inactive (tooltips mask them, the runtimes skip the item); identification clears it.
 */
public final class UnidentifiedHandler {
    /**
     * Only this key marks an item; a stack that never had it reads as identified.
     */
    private static final String KEY_UNIDENTIFIED = "unidentified";

    private UnidentifiedHandler() {}

    public static void markUnidentified(class_1799 stack) {
        setFlag(stack, true);
    }

    public static boolean isUnidentified(class_1799 stack) {
        return AffixHelper.getRoot(stack).method_10577(KEY_UNIDENTIFIED);
    }

    public static void clearUnidentified(class_1799 stack) {
        setFlag(stack, false);
    }

    private static void setFlag(class_1799 stack, boolean value) {
        class_2487 root = AffixHelper.getRoot(stack);
        // Setting the value the item already holds changes nothing, so the attribute modifiers are
        // not rebuilt without need.
        if (stack == null || stack.method_7960() || root.method_10577(KEY_UNIDENTIFIED) == value) return;
        // Clearing removes the key rather than storing false.
        if (value) root.method_10556(KEY_UNIDENTIFIED, true);
        else root.method_10551(KEY_UNIDENTIFIED);
        // Stored before the refresh, so the rebuilt modifiers follow the new flag.
        AffixHelper.setRoot(stack, root);
        // Rolled gear gains or loses its rarity and affix modifiers with the flag.
        if (AffixHelper.getRarity(stack) != null) AffixHelper.refreshBaseAttributeModifiers(stack);
    }
}

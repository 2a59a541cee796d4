/*
 * Keeps an equipment category override in two places: a string stored in the stack's affix root
 * tag, and a config map keyed by item id. get, set and clear read and write the stored tag through
 * AffixHelper, always writing the modified root back with setRoot. preserveExistingIfMissing lets
 * code that builds a fresh root carry a valid stored override across, so it must run before that
 * new root replaces the old one. Every stored or configured value is parsed with Category.fromId,
 * so spelling variants are accepted and unknown values count as no override.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;

import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class EquipmentCategoryOverride {
    /**
     * Tag key shared by all four tag methods; its value is always written as a canonical Category
     * id.
     */
    private static final String KEY_CATEGORY_OVERRIDE = "equipment_category_override";

    private EquipmentCategoryOverride() {
    }

    /**
     * Returns null when there is no usable override, and removes an unparseable stored value as a
     * side effect. For example, a stored "sword" parses to null, so the key is removed, the root
     * is written back, and later reads see no override.
     */
    public static EquipmentCategoryResolver.Category get(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null || !root.method_10545(KEY_CATEGORY_OVERRIDE)) return null;
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(root.method_10558(KEY_CATEGORY_OVERRIDE));
        if (category == null) {
            root.method_10551(KEY_CATEGORY_OVERRIDE);
            AffixHelper.setRoot(stack, root);
        }
        return category;
    }

    /**
     * Looks up the config map first by full id, then by path alone. For an item "minecraft:stick",
     * the key "minecraft:stick" is tried before "stick", so a namespaced entry beats a bare one.
     * Any exception from the config or the registry is swallowed and means no configured override.
     */
    public static EquipmentCategoryResolver.Category getConfigured(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        try {
            Map<String, String> overrides = ConfigManager.get().equipmentCategoryOverrides;
            if (overrides == null || overrides.isEmpty()) return null;

            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            String full = id == null ? "" : id.toString().toLowerCase(Locale.ROOT);
            EquipmentCategoryResolver.Category exact = EquipmentCategoryResolver.Category.fromId(overrides.get(full));
            if (exact != null) return exact;

            String path = id == null ? "" : id.method_12832().toLowerCase(Locale.ROOT);
            return EquipmentCategoryResolver.Category.fromId(overrides.get(path));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Does nothing when newRoot already carries its own override, so a newly chosen category wins
     * over the old one. Only a value that parses is copied, and it is rewritten in canonical form.
     */
    public static void preserveExistingIfMissing(class_1799 stack, class_2487 newRoot) {
        if (stack == null || stack.method_7960() || newRoot == null || newRoot.method_10545(KEY_CATEGORY_OVERRIDE)) return;
        class_2487 oldRoot = AffixHelper.getRoot(stack);
        if (oldRoot == null || !oldRoot.method_10545(KEY_CATEGORY_OVERRIDE)) return;
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(oldRoot.method_10558(KEY_CATEGORY_OVERRIDE));
        if (category != null) newRoot.method_10582(KEY_CATEGORY_OVERRIDE, category.id());
    }

    /**
     * A null category is ignored rather than treated as a removal; use clear to drop the override.
     */
    public static void set(class_1799 stack, EquipmentCategoryResolver.Category category) {
        if (stack == null || stack.method_7960() || category == null) return;
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10582(KEY_CATEGORY_OVERRIDE, category.id());
        AffixHelper.setRoot(stack, root);
    }

    /**
     * Returns true only when a key was actually present and removed, so callers can tell a no-op
     * from a real change.
     */
    public static boolean clear(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        class_2487 root = AffixHelper.getRoot(stack);
        if (root != null && root.method_10545(KEY_CATEGORY_OVERRIDE)) {
            root.method_10551(KEY_CATEGORY_OVERRIDE);
            AffixHelper.setRoot(stack, root);
            return true;
        }
        return false;
    }
}

/*
 * Decides one equipment category per stack through a fixed priority chain, and the first non-null
 * answer wins. The chain checks, in order, the constructed-weapon category, the stored override,
 * the config override, then the exclusion rules that yield NONE, then the compat checks, and
 * finally vanilla item-class checks. Because overrides come before exclusions, a config or tag
 * entry can still categorise an excluded item. resolve never returns null; NONE stands for "not
 * equipment".
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.compat.RpgClassCompat;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1744;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9362;

public final class EquipmentCategoryResolver {

    private EquipmentCategoryResolver() {
    }

    /**
     * Each constant's id is the lowercase string stored in item tags and written in config
     * override values.
     */
    public enum Category {
        MELEE_WEAPON("melee_weapon"),
        RANGED_WEAPON("ranged_weapon"),
        ARROW("arrow"),
        HELMET("helmet"),
        CHESTPLATE("chestplate"),
        LEGGINGS("leggings"),
        BOOTS("boots"),
        ACCESSORY("accessory"),
        STAFF("staff"),
        SHIELD("shield"),
        NONE("none");

        private final String id;

        Category(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Normalises by trimming, lowercasing and turning hyphens into underscores, so "
         * Ranged-Weapon " becomes "ranged_weapon". The input also matches a constant name
         * case-insensitively. Unknown or null input gives null, which callers read as "no value".
         * "none" parses to NONE, which is not null, so an override of "none" stops resolve's chain
         * and forces NONE.
         */
        public static Category fromId(String raw) {
            if (raw == null) return null;
            String normalized = raw.trim().toLowerCase(Locale.ROOT).replace('-', '_');
            for (Category category : values()) {
                if (category.id.equals(normalized) || category.name().equalsIgnoreCase(raw)) return category;
            }
            return null;
        }
    }

    /**
     * Matched as substrings of the item namespace, so any namespace merely containing one of these
     * words is excluded.
     */
    private static final List<String> AUTO_EXCLUDED_NAMESPACE_HINTS = List.of(
            "aeronautics",
            "simulated",
            "offroad"
    );

    public static Category resolve(class_1799 stack) {
        if (stack == null || stack.method_7960()) return Category.NONE;

        // The constructed-weapon category is checked first, so neither a stored override nor a
        // config override can change it.
        Category constructed = ConstructedWeaponHelper.category(stack);
        if (constructed != null) return constructed;

        Category override = EquipmentCategoryOverride.get(stack);
        if (override != null) return override;

        Category configured = EquipmentCategoryOverride.getConfigured(stack);
        if (configured != null) return configured;

        // Exclusions sit below both overrides, so an explicit override still reaches a category
        // for these items.
        if (isAutoExcludedNamespace(stack)) return Category.NONE;
        if (isExcludedTool(stack)) return Category.NONE;

        // The compat checks run before the vanilla class tests, so a modded item that also extends
        // a vanilla class gets the compat category.
        if (RpgClassCompat.isKnownWitcherMeleeWeapon(stack)) return Category.MELEE_WEAPON;
        if (RpgClassCompat.isStaff(stack)) return Category.STAFF;
        if (RpgClassCompat.isShield(stack)) return Category.SHIELD;
        if (AccessoriesCompat.isAccessory(stack)) return Category.ACCESSORY;

        if (stack.method_7909() instanceof class_1744) return Category.ARROW;

        if (stack.method_7909() instanceof class_1753 || stack.method_7909() instanceof class_1764) return Category.RANGED_WEAPON;

        if (stack.method_7909() instanceof class_1829
                || stack.method_7909() instanceof class_1743
                || stack.method_7909() instanceof class_1835
                || stack.method_7909() instanceof class_9362) {
            return Category.MELEE_WEAPON;
        }

        // Armour is mapped by its slot type; any other slot value falls through to NONE.
        if (stack.method_7909() instanceof class_1738 armor) {
            return switch (armor.method_48398()) {
                case field_41934 -> Category.HELMET;
                case field_41935 -> Category.CHESTPLATE;
                case field_41936 -> Category.LEGGINGS;
                case field_41937 -> Category.BOOTS;
                default -> Category.NONE;
            };
        }

        return Category.NONE;
    }

    /**
     * class_1743 also appears in resolve's melee list, and this exception is what lets those
     * stacks reach MELEE_WEAPON instead of being cut off as tools.
     */
    public static boolean isExcludedTool(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        // Mining tools are excluded, except axes which count as melee weapons.
        return item instanceof class_1766 && !(item instanceof class_1743);
    }

    /**
     * Any exception during the registry lookup is swallowed, and the stack is treated as not
     * excluded.
     */
    public static boolean isAutoExcludedNamespace(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        try {
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            String namespace = id == null ? "" : id.method_12836().toLowerCase(Locale.ROOT);
            for (String hint : AUTO_EXCLUDED_NAMESPACE_HINTS) {
                if (namespace.contains(hint)) return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}

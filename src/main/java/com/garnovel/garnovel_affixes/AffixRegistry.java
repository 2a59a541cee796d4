/*
 * Defines every affix kind once, as an unchangeable list built at class load, and answers how many
 * affixes a rarity rolls. AffixHelper's rolling code builds its pool by filtering getAll by the
 * item's category, then draws affixCount entries from that pool. The same definitions also bound
 * each rolled value between min and max.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.EquipmentCategoryResolver.Category;

import java.util.List;

/**
 * Every affix the code reads by id. Ids are bare (callers strip namespaces before comparing), and
 * each has the lang key {@code affix.garnovel_affixes.<id>}. Percent values are whole percents: 25
 * means 25%.
 */
public final class AffixRegistry {
    /**
     * List.of gives an unmodifiable list, so any caller that must remove entries copies them
     * first; compatiblePool does this by adding matches to a new ArrayList before taking picks
     * out.
     */
    private static final List<Affix> ALL = List.of(
            a("bonus_damage", 3, 20, true, Category.MELEE_WEAPON, Category.RANGED_WEAPON),
            a("crit_chance", 2, 15, true, Category.MELEE_WEAPON, Category.RANGED_WEAPON, Category.ACCESSORY),
            a("crit_damage", 10, 60, true, Category.MELEE_WEAPON, Category.RANGED_WEAPON, Category.ACCESSORY),
            a("armor_pen_flat", 1, 8, false, Category.MELEE_WEAPON, Category.RANGED_WEAPON),
            a("armor_pen_pct", 3, 20, true, Category.MELEE_WEAPON, Category.RANGED_WEAPON),
            a("true_damage", 2, 15, true, Category.MELEE_WEAPON, Category.RANGED_WEAPON),
            a("lifesteal", 1, 8, true, Category.MELEE_WEAPON),
            a("execute_pct", 2, 10, true, Category.MELEE_WEAPON),
            a("append_strike", 10, 40, true, Category.MELEE_WEAPON),
            a("arcblade", 1, 1, false, Category.MELEE_WEAPON),
            a("armor_trailblazer", 1, 1, false, Category.MELEE_WEAPON),
            a("thorn_cleaver", 1, 1, false, Category.MELEE_WEAPON),
            a("true_sword", 1, 1, false, Category.MELEE_WEAPON),
            a("magic_arrow", 1, 1, false, Category.RANGED_WEAPON),
            a("staff_burst", 1, 1, false, Category.STAFF),
            a("staff_demon_whisper", 1, 3, false, Category.STAFF),
            a("staff_magic_overflow", 1, 6, false, Category.STAFF),
            a("staff_spell_leech", 0.5, 3, false, Category.STAFF),
            a("res_pen_flat", 1, 5, false, Category.STAFF),
            a("res_pen_pct", 3, 20, true, Category.STAFF),
            a("mana_flat", 5, 40, false, Category.ACCESSORY),
            a("mana_pct", 3, 20, true, Category.ACCESSORY),
            a("mana_cost_pct", 3, 15, true, Category.ACCESSORY),
            a("mana_regen_pct", 5, 30, true, Category.ACCESSORY),
            a("spell_cooldown_pct", 2, 15, true, Category.ACCESSORY),
            a("non_equivalent", 3, 20, true, Category.ACCESSORY, Category.STAFF),
            a("max_hp_pct", 2, 10, true, Category.HELMET, Category.CHESTPLATE, Category.LEGGINGS, Category.BOOTS,
                    Category.SHIELD, Category.ACCESSORY),
            a("durability_nocost", 5, 30, true, Category.MELEE_WEAPON, Category.RANGED_WEAPON, Category.STAFF,
                    Category.HELMET, Category.CHESTPLATE, Category.LEGGINGS, Category.BOOTS, Category.SHIELD),
            // Only on the fixed lists of the unique weapons (UniqueItemHelper).
            a("armor_steal", 5, 50, true),
            a("berserk", 1, 1, false),
            a("greedlife", 1, 1, false),
            a("devour", 10, 100, true),
            a("wither", 10, 100, true),
            a("vulnerability", 10, 100, true),
            a("vulnerability_armor", 5, 40, true),
            a("vulnerability_damage", 50, 700, true),
            a("weapon_mrpg_bleeding_chance", 5, 40, true)
    );

    private AffixRegistry() {
    }

    public static List<Affix> getAll() {
        // Hands out the shared list itself rather than a copy; an add or remove on it throws
        // UnsupportedOperationException.
        return ALL;
    }

    /** Affixes rolled at a rarity: 1 at COMMON up to 4 at BEYOND and above. */
    static int affixCount(Rarity rarity) {
        // Integer division pairs the ordinals, and ordinals above 7 are clamped to 7. So ordinals
        // 0–1 give 1, 2–3 give 2, 4–5 give 3, and 6 or more give 4. For example, ordinal 5 gives 5
        // / 2 + 1 = 3, and ordinal 9 gives 7 / 2 + 1 = 4.
        return Math.min(rarity.ordinal(), 7) / 2 + 1;
    }

    private static Affix a(String id, double min, double max, boolean percent, Category... categories) {
        // The varargs array becomes an unmodifiable list; passing no categories yields an empty
        // list rather than null.
        return new Affix(id, min, max, percent, List.of(categories));
    }
}

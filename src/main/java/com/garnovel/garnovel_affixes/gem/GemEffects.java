/*
 * Builds the text shown for gems: the display name of a gem id and, per socket slot type, one line
 * describing that gem's effect. Numeric effects all follow one path: a base value per gem and slot
 * is scaled by the rarity multiplier through scaled, multiplied by the socket multiplier, then
 * formatted by valueLine. Special gems return fixed keys instead of numbers. The class holds no
 * state, so calls may come in any order.
 */
package com.garnovel.garnovel_affixes.gem;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class GemEffects {

    private GemEffects() {
        // Utility class
    }

    /**
     * Three outcomes. An id that GemRegistry does not know gives the unknown key with the id, or
     * "?" when the id is null, as its argument. A definition with keepBaseName returns its own
     * displayName unchanged. Every other definition has its displayName wrapped as the argument of
     * the suffix-name key.
     */
    public static class_2561 displayName(String gemId) {
        GemRegistry.GemDefinition def = GemRegistry.get(gemId);
        if (def == null) {
            return class_2561.method_43469("tooltip.garnovel_affixes.gem.unknown", gemId == null ? "?" : gemId);
        }
        if (def.keepBaseName()) {
            return def.displayName();
        }
        return class_2561.method_43469("item.garnovel_affixes.gem_suffix_name", def.displayName());
    }

    /**
     * A null rarity is treated as CRAFTED, so callers that have not resolved a rarity still get a
     * number. The result is the base value times the rarity's multiplier. For example, a base of
     * 4.0 with a multiplier of m gives 4m.
     */
    public static double scaled(GemRarity rarity, double baseValue) {
        return baseValue * (rarity == null ? GemRarity.CRAFTED.multiplier() : rarity.multiplier());
    }

    /**
     * Uses a socket multiplier of 1.0, so the values shown are just the rarity-scaled base values.
     */
    public static class_5250 describe(String gemId, GemSlotType slotType, GemRarity rarity) {
        return describe(gemId, slotType, rarity, 1.0);
    }

    /**
     * Picks a line by gem id first, then by slot type. Each numeric line is scaled(rarity, base) *
     * socketEffectMultiplier. The percent flag only appends "%"; it does not change the number.
     * Any slot with no case of its own, such as SHIELD for every gem here, falls to the default
     * branch. The result is then styled with class_124.field_1063. A null slotType throws
     * NullPointerException for every gem that reaches an inner switch, but not for "eternity" or
     * unknown ids.
     */
    public static class_5250 describe(String gemId, GemSlotType slotType, GemRarity rarity, double socketEffectMultiplier) {
        // A null id is switched as "", which matches no case and reaches the outer default, so no
        // NullPointerException is raised here.
        class_5250 line = switch (gemId == null ? "" : gemId) {
            case "hex_radiance" -> switch (slotType) {
            case MELEE_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.base_damage", scaled(rarity, 1.5D) * socketEffectMultiplier, false, false);
            case RANGED_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.on_hit_damage", scaled(rarity, 2.0D) * socketEffectMultiplier, false, false);
            case STAFF -> valueLine("tooltip.garnovel_affixes.gem.label.all_spell_power", scaled(rarity, 10.0D) * socketEffectMultiplier, true, false);
            case HELMET -> valueLine("tooltip.garnovel_affixes.gem.label.damage_taken_reduction", scaled(rarity, 4.0D) * socketEffectMultiplier, true, false);
            case CHESTPLATE -> valueLine("tooltip.garnovel_affixes.gem.label.armor_power", scaled(rarity, 2.0D) * socketEffectMultiplier, false, false);
            case LEGGINGS -> valueLine("tooltip.garnovel_affixes.gem.label.resistance_up", scaled(rarity, 3.0D) * socketEffectMultiplier, true, false);
            case BOOTS -> valueLine("tooltip.garnovel_affixes.gem.label.attack_speed", scaled(rarity, 4.0D) * socketEffectMultiplier, true, false);
            case ACCESSORY -> valueLine("tooltip.garnovel_affixes.gem.label.cs_crit_damage", scaled(rarity, 9.0D) * socketEffectMultiplier, true, false);
            default -> class_2561.method_43473();
            };
            case "welt_wrath" -> switch (slotType) {
            case MELEE_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.weakpoint_damage", scaled(rarity, 12.0D) * socketEffectMultiplier, true, false);
            case RANGED_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.damage_to_zombies", scaled(rarity, 15.0D) * socketEffectMultiplier, true, false);
            case STAFF -> valueLine("tooltip.garnovel_affixes.gem.label.spell_crit", scaled(rarity, 25.0D) * socketEffectMultiplier, true, false);
            case HELMET -> valueLine("tooltip.garnovel_affixes.gem.label.weakpoint_hit", scaled(rarity, 5.0D) * socketEffectMultiplier, true, false);
            case CHESTPLATE -> valueLine("tooltip.garnovel_affixes.gem.label.knockback_resistance", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case LEGGINGS -> valueLine("tooltip.garnovel_affixes.gem.label.evasion", scaled(rarity, 4.0D) * socketEffectMultiplier, true, false);
            case BOOTS -> valueLine("tooltip.garnovel_affixes.gem.label.move_speed", scaled(rarity, 5.0D) * socketEffectMultiplier, true, false);
            case ACCESSORY -> valueLine("tooltip.garnovel_affixes.gem.label.max_health", scaled(rarity, 3.0D) * socketEffectMultiplier, true, false);
            default -> class_2561.method_43473();
            };
            case "ragnarok" -> switch (slotType) {
            case MELEE_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.damage_vs_no_resist", scaled(rarity, 10.0D) * socketEffectMultiplier, true, false);
            case RANGED_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.pin_arrow_damage", scaled(rarity, 15.0D) * socketEffectMultiplier, true, false);
            case STAFF -> valueLine("tooltip.garnovel_affixes.gem.label.lightning_fire_spell_damage", scaled(rarity, 20.0D) * socketEffectMultiplier, true, false);
            case HELMET -> valueLine("tooltip.garnovel_affixes.gem.label.rage_power", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case CHESTPLATE -> valueLine("tooltip.garnovel_affixes.gem.label.healing_received", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case LEGGINGS -> valueLine("tooltip.garnovel_affixes.gem.label.luck", scaled(rarity, 1.0D) * socketEffectMultiplier, false, false);
            case BOOTS -> valueLine("tooltip.garnovel_affixes.gem.label.jump_height", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case ACCESSORY -> valueLine("tooltip.garnovel_affixes.gem.label.magic_crit_chance", scaled(rarity, 5.0D) * socketEffectMultiplier, true, false);
            default -> class_2561.method_43473();
            };
            case "earth_breath" -> switch (slotType) {
            case MELEE_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.knockback", scaled(rarity, 0.4D) * socketEffectMultiplier, false, false);
            case RANGED_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.arrow_potion_effect", scaled(rarity, 15.0D) * socketEffectMultiplier, true, false);
            case STAFF -> valueLine("tooltip.garnovel_affixes.gem.label.nature_frost_earth_air_spell_damage", scaled(rarity, 20.0D) * socketEffectMultiplier, true, false);
            case HELMET -> valueLine("tooltip.garnovel_affixes.gem.label.special_ore_rate", scaled(rarity, 3.0D) * socketEffectMultiplier, true, false);
            case CHESTPLATE -> valueLine("tooltip.garnovel_affixes.gem.label.natural_regen", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case LEGGINGS -> valueLine("tooltip.garnovel_affixes.gem.label.armor", scaled(rarity, 2.0D) * socketEffectMultiplier, false, false);
            case BOOTS -> valueLine("tooltip.garnovel_affixes.gem.label.step_height", scaled(rarity, 0.5D) * socketEffectMultiplier, false, false);
            case ACCESSORY -> valueLine("tooltip.garnovel_affixes.gem.label.all_spell_power", scaled(rarity, 6.0D) * socketEffectMultiplier, true, false);
            default -> class_2561.method_43473();
            };
            case "bol_crystal" -> switch (slotType) {
            case MELEE_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.weakpoint_hit", scaled(rarity, 5.0D) * socketEffectMultiplier, true, false);
            // The bounce count is floored at 1 before whole-number rounding. For example, a scaled
            // value of 0.4 becomes 1.0 and shows as "1", and 2.6 shows as "3".
            case RANGED_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.bounce_count", Math.max(1.0D, scaled(rarity, 1.0D) * socketEffectMultiplier), false, true);
            case STAFF -> valueLine("tooltip.garnovel_affixes.gem.label.arcane_heal_soul_spell_damage", scaled(rarity, 10.0D) * socketEffectMultiplier, true, false);
            case HELMET -> valueLine("tooltip.garnovel_affixes.gem.label.enchantment_effect", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case CHESTPLATE -> valueLine("tooltip.garnovel_affixes.gem.label.health", scaled(rarity, 4.0D) * socketEffectMultiplier, false, false);
            case LEGGINGS -> valueLine("tooltip.garnovel_affixes.gem.label.cs_crit_chance", scaled(rarity, 4.0D) * socketEffectMultiplier, true, false);
            case BOOTS -> valueLine("tooltip.garnovel_affixes.gem.label.affix_effect", scaled(rarity, 6.0D) * socketEffectMultiplier, true, false);
            case ACCESSORY -> valueLine("tooltip.garnovel_affixes.gem.label.armor", scaled(rarity, 1.0D) * socketEffectMultiplier, false, false);
            default -> class_2561.method_43473();
            };
            case "azka_remnant" -> switch (slotType) {
            case MELEE_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.res_pen", scaled(rarity, 8.0D) * socketEffectMultiplier, true, false);
            case RANGED_WEAPON -> valueLine("tooltip.garnovel_affixes.gem.label.damage_to_arthropods", scaled(rarity, 15.0D) * socketEffectMultiplier, true, false);
            case STAFF -> valueLine("tooltip.garnovel_affixes.gem.label.spell_haste", scaled(rarity, 10.0D) * socketEffectMultiplier, true, false);
            case HELMET -> valueLine("tooltip.garnovel_affixes.gem.label.exp", scaled(rarity, 25.0D) * socketEffectMultiplier, true, false);
            case CHESTPLATE -> valueLine("tooltip.garnovel_affixes.gem.label.extra_loot", scaled(rarity, 5.0D) * socketEffectMultiplier, true, false);
            case LEGGINGS -> valueLine("tooltip.garnovel_affixes.gem.label.extra_health", scaled(rarity, 2.5D) * socketEffectMultiplier, false, false);
            // The same floor at 1 and whole rounding apply as for the bounce count, so the range
            // never shows as 0.
            case BOOTS -> valueLine("tooltip.garnovel_affixes.gem.label.frost_walker_range", Math.max(1.0D, scaled(rarity, 1.0D) * socketEffectMultiplier), false, true);
            case ACCESSORY -> valueLine("tooltip.garnovel_affixes.gem.label.attack_damage", scaled(rarity, 10.0D) * socketEffectMultiplier, true, false);
            default -> class_2561.method_43473();
            };
            case "barbadis_crystal" -> switch (slotType) {
            // Barbadis lines are fixed keys with no arguments, so rarity and the socket multiplier
            // have no effect on them. All four armor slots share one key.
            case MELEE_WEAPON -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.barbadis.melee");
            case RANGED_WEAPON -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.barbadis.ranged");
            case STAFF -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.barbadis.staff");
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.barbadis.armor");
            case ACCESSORY -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.barbadis.accessory");
            default -> class_2561.method_43473();
            };
            // There is no ACCESSORY case, so that slot falls to the default branch, which GemItem
            // skips when its text is blank.
            case "elven_soulstone" -> switch (slotType) {
            case MELEE_WEAPON, RANGED_WEAPON, STAFF -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.elven.weapon");
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.elven.armor");
            default -> class_2561.method_43473();
            };
            case "meri_blade_shard" -> switch (slotType) {
            case MELEE_WEAPON -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.meri.melee");
            case RANGED_WEAPON -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.meri.ranged");
            // This is the only special line that carries a number. The scaled value is rendered
            // with no decimals under Locale.ROOT and passed as the key's argument. For example,
            // 12.5 formats as "12" or "13" under Java's half-up rounding, and never as "12.5".
            case STAFF -> class_2561.method_43469("tooltip.garnovel_affixes.gem.special.meri.staff", String.format(Locale.ROOT, "%.0f", scaled(rarity, 10.0D) * socketEffectMultiplier));
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.meri.armor");
            case ACCESSORY -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.meri.accessory");
            default -> class_2561.method_43473();
            };
            // This line does not depend on slotType, so every slot type gets the same text.
            case "eternity" -> class_2561.method_43471("tooltip.garnovel_affixes.gem.special.eternity");
            default -> class_2561.method_43473();
        };
        return line.method_27692(class_124.field_1063);
    }

    /**
     * Formats the amount in one of three ways. With whole set, the value is rounded to an integer.
     * Otherwise a value within 0.001 of an integer still shows without decimals, so 2.0004 becomes
     * "2". Any other value gets two decimals, so 2.5 becomes "2.50". Locale.ROOT keeps the decimal
     * point as "." whatever the default locale is.
     */
    private static class_5250 valueLine(String key, double value, boolean percent, boolean whole) {
        String amount;
        if (whole) {
            amount = String.valueOf((int) Math.round(value));
        } else if (Math.abs(value - Math.round(value)) < 0.001D) {
            amount = String.valueOf((int) Math.round(value));
        } else {
            amount = String.format(Locale.ROOT, "%.2f", value);
        }
        if (percent) {
            amount += "%";
        }
        return class_2561.method_43469(key, amount);
    }
}

package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.EquipmentCategoryResolver;

import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;

/**
 * High level equipment slot types used when deciding which equipment a gem applies to.
 *
 * MELEE: Swords, axes, tridents, mining tools
 * RANGED: Bows, Crossbows
 * HELMET/CHESTPLATE/LEGGINGS/BOOTS: Armor pieces
 * ACCESSORY, STAFF, SHIELD: resolved from stacks
 * UNKNOWN: anything else
 */
public enum GemSlotType {
    MELEE_WEAPON("melee_weapon"),
    RANGED_WEAPON("ranged_weapon"),
    HELMET("helmet"),
    CHESTPLATE("chestplate"),
    LEGGINGS("leggings"),
    BOOTS("boots"),
    ACCESSORY("accessory"),
    STAFF("staff"),
    SHIELD("shield"),
    UNKNOWN("unknown");

    private final String id;

    GemSlotType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static GemSlotType fromId(String id) {
        if (id == null || id.isBlank()) return UNKNOWN;
        for (GemSlotType t : values()) {
            if (t.id.equals(id)) return t;
        }
        return UNKNOWN;
    }

    /** Resolve the slot type from an item instance (works even without stacks). */
    public static GemSlotType fromItem(class_1792 item) {
        // Armor is resolved from its equipment slot; any slot other than the four armor pieces
        // maps to UNKNOWN.
        if (item instanceof class_1738 armor) {
            return switch (armor.method_7685()) {
                case field_6169 -> HELMET;
                case field_6174 -> CHESTPLATE;
                case field_6172 -> LEGGINGS;
                case field_6166 -> BOOTS;
                default -> UNKNOWN;
            };
        }
        if (item instanceof class_1753 || item instanceof class_1764) {
            return RANGED_WEAPON;
        }
        // Mining tools count as melee weapons here.
        if (item instanceof class_1829 || item instanceof class_1743 || item instanceof class_1835 || item instanceof class_1766) {
            return MELEE_WEAPON;
        }
        return UNKNOWN;
    }

    /** Resolve the slot type from a stack (delegates to EquipmentCategoryResolver). */
    public static GemSlotType fromStack(class_1799 stack) {
        return switch (EquipmentCategoryResolver.resolve(stack)) {
            case MELEE_WEAPON -> MELEE_WEAPON;
            case RANGED_WEAPON -> RANGED_WEAPON;
            case HELMET -> HELMET;
            case CHESTPLATE -> CHESTPLATE;
            case LEGGINGS -> LEGGINGS;
            case BOOTS -> BOOTS;
            case ACCESSORY -> ACCESSORY;
            case STAFF -> STAFF;
            case SHIELD -> SHIELD;
            // Any resolver category without a matching slot type becomes UNKNOWN.
            default -> UNKNOWN;
        };
    }
}

package com.garnovel.garnovel_affixes.gem;

import net.minecraft.class_124;

/**
 * Ordered rarity tiers for gems, each with a stat multiplier and a display color.
 *
 * <p>Multipliers:</p>
 * <ul>
 *   <li><b>lifeless</b>: ×0.00</li>
 *   <li><b>faded</b>: ×0.50</li>
 *   <li><b>common</b>: ×0.75</li>
 *   <li><b>crafted</b>: ×1.00</li>
 *   <li><b>vibrant</b>: ×1.05</li>
 *   <li><b>rare</b>: ×1.10</li>
 *   <li><b>clear</b>: ×1.15</li>
 *   <li><b>ancient</b>: ×1.20</li>
 *   <li><b>renowned</b>: ×1.25</li>
 *   <li><b>flawless</b>: ×1.30</li>
 *   <li><b>unprecedented</b>: ×1.50</li>
 *   <li><b>corrupted</b>: ×2.00</li>
 * </ul>
 */
public enum GemRarity {
    /**
     * Declaration order is the rarity ranking: GemLootHelper compares ordinals for [min,max], so
     * reordering changes loot ranges.
     */
    LIFELESS("lifeless", 0.0, class_124.field_1080),
    FADED("faded", 0.5, class_124.field_1080),
    COMMON("common", 0.75, class_124.field_1068),
    CRAFTED("crafted", 1.0, class_124.field_1077),
    VIBRANT("vibrant", 1.05, class_124.field_1060),
    RARE("rare", 1.10, class_124.field_1058),
    CLEAR("clear", 1.15, class_124.field_1075),
    ANCIENT("ancient", 1.20, class_124.field_1064),
    RENOWNED("renowned", 1.25, class_124.field_1065),
    FLAWLESS("flawless", 1.30, class_124.field_1054),
    UNPRECEDENTED("unprecedented", 1.50, class_124.field_1061),
    /**
     * CORRUPTED must stay last to be the top of the LIFELESS..CORRUPTED range used for unstable
     * basic gems.
     */
    CORRUPTED("corrupted", 2.0, class_124.field_1063);

    private final String id;
    private final double multiplier;
    private final class_124 color; // Minecraft color for display


    GemRarity(String id, double multiplier, class_124 color) {
        this.id = id;
        this.multiplier = multiplier;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public double multiplier() {
        return multiplier;
    }

    public class_124 color() {
        return color;
    }

    /**
     * Null, blank or unknown ids all decode to CRAFTED, the ×1.00 neutral rarity, instead of
     * failing.
     */
    public static GemRarity fromId(String id) {
        if (id == null || id.isBlank()) return CRAFTED;
        for (GemRarity r : values()) {
            if (r.id.equals(id)) return r;
        }
        return CRAFTED;
    }
}

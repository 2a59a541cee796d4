package com.garnovel.garnovel_affixes;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Gear rarity, weakest to strongest: callers compare and clamp by ordinal, and roll weight arrays
 * are indexed 0..7 from COMMON to UNRIVALED.
 */
public enum Rarity {
    /**
     * The declaration order is the rank. Inserting or reordering constants shifts every ordinal
     * comparison and every weight index.
     */
    COMMON(class_124.field_1068),
    UNCOMMON(class_124.field_1060),
    RARE(class_124.field_1078),
    EPIC(class_124.field_1064),
    LEGENDARY(class_124.field_1065),
    MYTHIC(class_124.field_1076),
    BEYOND(class_124.field_1075),
    UNRIVALED(class_124.field_1079),
    STRANGE(class_124.field_1062),
    UNIQUE(class_124.field_1061);

    private static final int[] UNIQUE_COLORS = {0xFF5555, 0xFF3F9F, 0xD94CFF, 0xFF7A4C};
    // The palette ConstructedWeaponHelper's exclusive gradient uses.
    private static final int[] EXCLUSIVE_COLORS = {0xFFE27A, 0xFFB544, 0xFF8A1E, 0xF6C35F};

    private final class_124 color;

    Rarity(class_124 color) {
        this.color = color;
    }

    public class_2583 style() {
        return class_2583.field_24360.method_10977(color);
    }

    /** One quality step per rarity from COMMON 0 to UNRIVALED 7; STRANGE and UNIQUE rank one above. */
    double quality() {
        // Capped at 8, so STRANGE (8) and UNIQUE (9) share quality 8. Example: EPIC is 3, giving
        // an armor bonus of 1.5 and a shield bonus of 3.
        return Math.min(ordinal(), 8);
    }

    public double armorBonus() {
        return quality() * 0.5;
    }

    public double shieldBonus() {
        return quality();
    }

    public double accessoryBonus() {
        return quality() * 0.5;
    }

    double attackBonus() {
        return quality() * 0.5;
    }

    public static class_2561 uniqueTextDynamic(String text, long time) {
        return gradient(text, time, UNIQUE_COLORS);
    }

    public static class_2561 exclusiveTextDynamic(String text, long time) {
        return gradient(text, time, EXCLUSIVE_COLORS);
    }

    /**
     * Each character becomes its own component, and empty text gives an empty component. Example:
     * at i=5 and time=360, (5 + 3) % 4 = 0, so that character takes colors[0].
     */
    private static class_2561 gradient(String text, long time, int[] colors) {
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < text.length(); i++) {
            // One colour step every 120 ms, so the colours run along the text over time.
            int color = colors[(int) ((i + time / 120L) % colors.length)];
            out.method_10852(class_2561.method_43470(String.valueOf(text.charAt(i)))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color))));
        }
        return out;
    }
}

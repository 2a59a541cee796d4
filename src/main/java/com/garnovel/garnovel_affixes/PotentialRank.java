package com.garnovel.garnovel_affixes;

import java.util.Locale;
import java.util.Random;

import net.minecraft.class_124;

/**
 * Item-scaling tier — the «Потенциал» stat. Higher ranks narrow the affix
 * roll interval towards the top and raise the per-item enhancement cap.
 *
 * Ranked from weakest (F) to strongest (SSS). Each entry carries:
 *   • label             — stored in NBT
 *   • enhanceCap        — max +N reachable via upgrades; 0 or less = no cap
 *   • minRoll / maxRoll — multiplier interval applied to the value cap when
 *                         the affix is rolled on this item
 *   • color             — text colour for the rank
 */
public enum PotentialRank {
    /**
     * Order matters: random() draws by index and comparisons go by ordinal from F up.
     */
    F   ("F",   1,   0.00D, 0.10D, class_124.field_1063),
    E   ("E",   3,   0.00D, 0.20D, class_124.field_1080),
    D   ("D",   5,   0.00D, 0.30D, class_124.field_1068),
    C   ("C",   7,   0.25D, 0.50D, class_124.field_1060),
    B   ("B",   10,  0.40D, 0.60D, class_124.field_1075),
    A   ("A",   15,  0.65D, 0.85D, class_124.field_1078),
    S   ("S",   20,  0.80D, 0.90D, class_124.field_1076),
    SS  ("SS",  50,  0.90D, 1.00D, class_124.field_1065),
    /**
     * Zero cap here means unlimited, not zero upgrades.
     */
    SSS ("SSS", 0,   1.00D, 1.00D, class_124.field_1061);

    private final String label;
    private final int enhanceCap;
    private final double minRoll;
    private final double maxRoll;
    private final class_124 color;

    PotentialRank(String label, int enhanceCap,
                  double minRoll, double maxRoll,
                  class_124 color) {
        this.label = label;
        this.enhanceCap = enhanceCap;
        this.minRoll = minRoll;
        this.maxRoll = maxRoll;
        this.color = color;
    }

    public String label() {
        return label;
    }

    public int enhanceCap() {
        return enhanceCap;
    }

    public boolean unlimitedEnhancement() {
        return enhanceCap <= 0;
    }

    public double minRoll() {
        return minRoll;
    }

    public double maxRoll() {
        return maxRoll;
    }

    public class_124 color() {
        return color;
    }

    /** Random multiplier within [minRoll, maxRoll]; uniform distribution. */
    public double rollMultiplier(Random rnd) {
        // A fixed interval such as SSS returns maxRoll without drawing from the RNG.
        if (minRoll >= maxRoll) return maxRoll;
        Random r = rnd != null ? rnd : new Random();
        // nextDouble lies in [0, 1), so maxRoll itself is never reached on non-degenerate ranks.
        return minRoll + (maxRoll - minRoll) * r.nextDouble();
    }

    /** Rolls a random Potential rank using the supplied RNG. */
    public static PotentialRank random(Random rnd) {
        Random r = rnd != null ? rnd : new Random();
        PotentialRank[] values = values();
        // Uniform over all nine ranks, so SSS is as likely as F.
        return values[r.nextInt(values.length)];
    }

    public static PotentialRank fromString(String raw) {
        if (raw == null || raw.isBlank()) return null;
        String normalized = raw.trim().toUpperCase(Locale.ROOT);
        for (PotentialRank rank : values()) {
            // Matching on the label or the enum name accepts the same strings for every rank,
            // after trimming and upper-casing.
            if (rank.label.equals(normalized) || rank.name().equals(normalized)) {
                return rank;
            }
        }
        return null;
    }

}

package com.garnovel.garnovel_affixes;

import java.util.Random;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

/**
 * Helpers for the «Потенциал» (Potential) stat — a PotentialRank tier
 * (F–SSS) stored on eligible item stacks.
 */
public final class PotentialHelper {

    /**
     * Key written under the affix root tag; changing it orphans the rank stored on existing items.
     */
    public static final String KEY_POTENTIAL = "potential";

    private PotentialHelper() {
    }

    /** Potential rolls onto every eligible item; arrows are excluded. */
    public static boolean shouldHavePotential(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        return AffixHelper.isEligibleItem(stack) && !AffixHelper.isArrowItem(stack);
    }

    public static PotentialRank getPotential(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_2487 root = AffixHelper.getRoot(stack);
        // A missing key means the item was never rolled; an unrecognized value also yields null
        // via fromString.
        if (root == null || !root.method_10545(KEY_POTENTIAL)) return null;
        return PotentialRank.fromString(root.method_10558(KEY_POTENTIAL));
    }

    public static PotentialRank getOrRollPotential(class_1799 stack, Random rnd) {
        if (!shouldHavePotential(stack)) return null;
        PotentialRank existing = getPotential(stack);
        // Once stored, the rank is never re-rolled.
        if (existing != null) return existing;
        PotentialRank rolled = PotentialRank.random(rnd);
        setPotential(stack, rolled);
        return rolled;
    }

    public static void setPotential(class_1799 stack, PotentialRank rank) {
        if (stack == null || stack.method_7960() || rank == null) return;
        class_2487 root = AffixHelper.getRoot(stack);
        // Starts a fresh root when the stack has none, so the first write also creates the tag.
        if (root == null) root = new class_2487();
        root.method_10582(KEY_POTENTIAL, rank.label());
        AffixHelper.setRoot(stack, root);
    }

    /**
     * Effective enhancement cap (Улучшаемость) for an item — combines the
     * config-level per-slot cap with the stack's Potential rank:
     *
     *   • No potential or unlimited rank  → fall back to {@code configuredCap}.
     *   • Config cap not set (≤ 0)        → {@code rank.enhanceCap()}.
     *   • Otherwise                       → {@code min(configuredCap, rank.enhanceCap())}.
     */
    public static int effectiveEnhancementCap(class_1799 stack, int configuredCap) {
        PotentialRank rank = getPotential(stack);
        if (rank == null) return configuredCap;
        // SSS has enhanceCap 0, which means no rank limit; the config cap alone decides.
        if (rank.unlimitedEnhancement()) return configuredCap;
        int potentialCap = rank.enhanceCap();
        // Example: config 0 with rank B gives 10; config 12 with rank B gives min(12, 10) = 10.
        if (configuredCap <= 0) return potentialCap;
        return Math.min(configuredCap, potentialCap);
    }

    /**
     * Whether the given affix is "binary" — i.e. boolean true/false style
     * stat with min=1, max=1, non-percent.
     */
    public static boolean isBinaryAffix(Affix affix) {
        if (affix == null) return false;
        if (affix.percent()) return false;
        // Exact comparison, so a min of 0.9999 is not binary.
        return Double.compare(affix.min(), 1.0) == 0
                && Double.compare(affix.max(), 1.0) == 0;
    }

    /**
     * Roll the affix value scaled by the Potential rank:
     * cap × uniform(minRoll, maxRoll), keeping the sign of the cap.
     * Without a rank the cap is returned unchanged.
     */
    public static double rollValueWithinPotential(PotentialRank rank, double cap, Random rnd) {
        if (rank == null) return cap;
        // Negative caps follow the same formula — sign(cap) × |cap| × multiplier —
        // so lower rolls produce smaller magnitudes.
        double sign = cap < 0 ? -1.0 : 1.0;
        // Example: cap −8 with rank C rolls between −2 and −4; zero cap yields zero.
        return sign * Math.abs(cap) * rank.rollMultiplier(rnd);
    }
}

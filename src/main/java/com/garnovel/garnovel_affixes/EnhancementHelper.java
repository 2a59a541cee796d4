package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;
import net.minecraft.class_9334;

/**
 * Enhancement logic for the Enhancement Stone system.
 * Handles success/failure rolls, enhancement level tracking, and failure state.
 */
public final class EnhancementHelper {

    private EnhancementHelper() {
    }

    // ── Constants ────────────────────────────────────────────────────────

    public static final String KEY_ENHANCE_LEVEL = "enhance_level";
    public static final String KEY_ENHANCE_FAILED = "enhance_failed";

    /**
     * Returns the success rate (0.0–1.0) for enhancing from {@code currentLevel}
     * to {@code currentLevel + 1}.
     */
    public static double getSuccessRate(int currentLevel) {
        // Levels below 0 also fall to the 10% default.
        return switch (currentLevel) {
            case 0 -> 1.0;  // 100% for 0→1
            case 1 -> 0.8;  // 80%
            case 2 -> 0.6;  // 60%
            case 3 -> 0.4;  // 40%
            case 4 -> 0.2;  // 20%
            default -> 0.1; // 10% for 5→6 and beyond
        };
    }

    // ── Query helpers ────────────────────────────────────────────────────

    public static int getEnhanceLevel(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null) return 0;
        // A missing key reads as level 0.
        return root.method_10545(KEY_ENHANCE_LEVEL) ? root.method_10550(KEY_ENHANCE_LEVEL) : 0;
    }

    public static boolean isFailed(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null) return false;
        return root.method_10577(KEY_ENHANCE_FAILED);
    }

    // ── Eligibility ──────────────────────────────────────────────────────

    /**
     * Returns true if the given ItemStack is eligible for enhancement.
     * Requires: non-empty, eligible item, rarity rolled, not unidentified,
     * not failed, below enhancement cap.
     */
    public static boolean canEnhance(class_1799 stack) {
        // Checks run cheapest-first and return on the first refusal; order does not change the
        // result except that the potential roll below only happens for items that pass them all.
        if (stack == null || stack.method_7960()) return false;
        // Constructed weapons cannot be enhanced
        if (ConstructedWeaponHelper.isConstructed(stack)) return false;
        // Enhancement-bound items cannot be enhanced again
        if (BindingHelper.isEnhancementBound(stack)) return false;
        if (AffixHelper.getRarity(stack) == null) return false;
        // Unique items cannot be enhanced
        if (UniqueItemHelper.isUnique(stack)) return false;
        if (!AffixHelper.isEligibleItem(stack)) return false;
        if (UnidentifiedHandler.isUnidentified(stack)) return false;
        if (isFailed(stack)) return false;
        // Replicas cannot be enhanced
        if (ReplicaHelper.isReplica(stack)) return false;
        // Make sure potential is rolled before computing the effective cap
        PotentialHelper.getOrRollPotential(stack, new Random());
        int cap = PotentialHelper.effectiveEnhancementCap(stack, ConfigManager.get().enhanceCap);
        // A cap of 0 or less means no cap.
        if (cap > 0 && getEnhanceLevel(stack) >= cap) return false;
        return true;
    }

    // ── Core enhancement ─────────────────────────────────────────────────

    /**
     * Attempts to enhance the given item. Returns a new ItemStack with the
     * enhancement applied (on success) or the failure state applied (on failure).
     * If the item is not eligible, returns an empty stack.
     */
    public static class_1799 tryEnhance(class_1799 base, boolean guaranteed) {
        // The empty stack signals "not eligible"; callers must test for it rather than null.
        if (!canEnhance(base)) return class_1799.field_8037;

        // Work on a copy so the input stack stays unchanged whether the roll succeeds or fails.
        class_1799 out = base.method_7972();
        int level = getEnhanceLevel(out);
        double rate = guaranteed ? 1.0 : getSuccessRate(level);
        // A rate of 1.0 always succeeds because nextDouble is always below 1.0.
        boolean success = new Random().nextDouble() < rate;

        if (success) {
            applyEnhancement(out, level + 1);
        } else {
            // Failure keeps the level but marks the item, and canEnhance refuses it until
            // clearFailure runs.
            applyFailure(out);
        }

        return out;
    }

    /**
     * Applies a successful enhancement: stores the new level and refreshes
     * the display name color and attack modifier.
     */
    private static void applyEnhancement(class_1799 stack, int newLevel) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null) root = new class_2487();
        root.method_10569(KEY_ENHANCE_LEVEL, newLevel);
        // The root is written back so a freshly created compound is actually stored on the stack.
        AffixHelper.setRoot(stack, root);

        // Refresh display name and attack modifier
        Rarity rarity = AffixHelper.getRarity(stack);
        if (rarity != null) {
            AffixHelper.applyRarityNameColor(stack, rarity);
            AffixHelper.applyRarityAttackModifierPublic(stack, rarity);
        } else {
            AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.COMMON);
        }

    }

    /**
     * Applies failure: sets enhance_failed=true and scales affix values by 0.6.
     */
    private static void applyFailure(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null) root = new class_2487();
        root.method_10556(KEY_ENHANCE_FAILED, true);
        AffixHelper.setRoot(stack, root);

        // Scale affix values down to 60%
        debuffAffixes(stack, 0.6);

        // Refresh display
        Rarity rarity = AffixHelper.getRarity(stack);
        if (rarity != null) {
            AffixHelper.applyRarityNameColor(stack, rarity);
            AffixHelper.applyRarityAttackModifierPublic(stack, rarity);
        } else {
            AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.COMMON);
        }
    }

    /**
     * Clears the failure state on a copy of a failed item. The enhancement
     * level is kept and one random affix is removed.
     */
    public static class_1799 clearFailure(class_1799 base) {
        // Only failed items can be cleared; anything else gets the empty stack.
        if (!isFailed(base)) return class_1799.field_8037;
        // Refuse items that have no rarity
        if (AffixHelper.getRarity(base) == null) return class_1799.field_8037;
        class_1799 out = base.method_7972();
        class_2487 root = AffixHelper.getRoot(out);
        if (root == null) root = new class_2487();
        root.method_10551(KEY_ENHANCE_FAILED);
        AffixHelper.setRoot(out, root);

        // Remove one random affix (failure cost)
        removeRandomAffix(out);

        // Refresh display
        Rarity rarity = AffixHelper.getRarity(out);
        if (rarity != null) {
            AffixHelper.applyRarityNameColor(out, rarity);
            AffixHelper.applyRarityAttackModifierPublic(out, rarity);
        } else {
            AffixHelper.applyRarityAttackModifierPublic(out, Rarity.COMMON);
        }

        return out;
    }

    // ── Display name ─────────────────────────────────────────────────────

    /**
     * Updates the item's display name: strips any existing [+N] suffix,
     * sets rarity color, and appends [+N] with golden color suffix.
     * If the item has enhance_failed, shows the failed prefix in dark red instead.
     */
    public static void decorateName(class_1799 stack) {
        Rarity rarity = AffixHelper.getRarity(stack);
        if (rarity == null) return;

        int level = getEnhanceLevel(stack);
        boolean failed = isFailed(stack);

        // Extract base name (strip existing [+N] suffix and failed prefix)
        class_2561 custom = stack.method_57824(class_9334.field_49631);
        String baseName;
        if (custom != null) {
            baseName = custom.getString();
        } else {
            baseName = stack.method_7909().method_7864(stack).getString();
        }
        // Stripping first keeps repeated calls from stacking suffixes or prefixes, e.g. "Sword
        // [+2]" at level 3 becomes "Sword [+3]", not "Sword [+2] [+3]".
        baseName = stripEnhanceSuffix(baseName);

        class_2561 nameText;
        class_2583 style = rarity.style();

        // A failed item shows only the prefix, never the level suffix, even when the level is
        // above 0.
        if (failed) {
            // "Failed" prefix in dark red + base name in rarity color
            nameText = class_2561.method_43471("message.garnovel_affixes.enhance_failed_prefix")
                    .method_10862(class_2583.field_24360.method_10977(class_124.field_1079))
                    .method_10852(class_2561.method_43470(baseName).method_10862(style));
        } else if (level > 0) {
            // Rarity color + " [+N]" in golden
            nameText = class_2561.method_43470(baseName)
                    .method_10862(style)
                    .method_10852(class_2561.method_43469("message.garnovel_affixes.enhance_suffix", new Object[]{level})
                            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700))));
        } else {
            // At level 0 and not failed, only the rarity color is applied.
            nameText = class_2561.method_43470(baseName).method_10862(style);
        }

        stack.method_57379(class_9334.field_49631, nameText);
    }

    /** Strips a trailing [+N] suffix and a leading failed prefix from the name. */
    private static String stripEnhanceSuffix(String name) {
        // Strip [+N] suffix
        name = name.replaceAll("\\s*\\[\\+\\d+]\\s*$", "").trim();
        // Strip "Failed" prefix if present
        String failedPrefix = class_2561.method_43471("message.garnovel_affixes.enhance_failed_prefix").getString();
        // The prefix is resolved through translation, so it only strips when the stored name was
        // built in the same language.
        if (name.startsWith(failedPrefix)) {
            name = name.substring(failedPrefix.length()).trim();
        }
        return name;
    }

    // ── Affix debuff/removal ─────────────────────────────────────────────

    /**
     * Multiplies all affix values by {@code multiplier} and sets the updated
     * NBT. Also refreshes the Rarity-driven attack modifier.
     */
    private static void debuffAffixes(class_1799 stack, double multiplier) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null) return;

        class_2499 affixes = AffixHelper.getAffixes(stack);
        if (affixes.isEmpty()) return;

        // Entries are copied into a new list rather than edited in place, so the old list on the
        // stack is untouched until the root is written back.
        class_2499 newList = new class_2499();
        for (int i = 0; i < affixes.size(); i++) {
            class_2487 entry = affixes.method_10602(i).method_10553();
            double val = entry.method_10574("value");
            // Example: a value of 10.0 with multiplier 0.6 becomes 6.0; non-numeric or missing
            // values read as 0.
            entry.method_10549("value", val * multiplier);
            newList.add(entry);
        }

        root.method_10566("affixes", newList);
        AffixHelper.setRoot(stack, root);
        AffixHelper.applyRarityAttackModifierPublic(stack, AffixHelper.getRarity(stack));
    }

    /**
     * Removes one random affix from the item's affix list.
     */
    private static void removeRandomAffix(class_1799 stack) {
        class_2499 affixes = AffixHelper.getAffixes(stack);
        if (affixes.isEmpty()) return;

        Random rng = new Random();
        // Index is uniform over all affixes, so each has equal odds of removal.
        int idx = rng.nextInt(affixes.size());

        class_2499 newList = new class_2499();
        for (int i = 0; i < affixes.size(); i++) {
            if (i == idx) continue;
            newList.add(affixes.method_10602(i).method_10553());
        }

        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null) root = new class_2487();
        root.method_10566("affixes", newList);
        AffixHelper.setRoot(stack, root);
        AffixHelper.applyRarityAttackModifierPublic(stack, AffixHelper.getRarity(stack));
    }

    // ── Bonus queries ────────────────────────────────────────────────────

    /**
     * Returns the flat attack damage bonus from enhancement (+N per level).
     * Only applies to eligible items.
     */
    public static double getEnhanceAttackBonus(class_1799 stack) {
        if (!AffixHelper.isEligibleItem(stack)) return 0;
        // One point of attack per level: level 4 gives +4.
        return getEnhanceLevel(stack);
    }

    /**
     * Returns the flat armor value bonus from enhancement (+N per level).
     * Only applies to armor pieces.
     */
    public static double getEnhanceArmorBonus(class_1799 stack) {
        if (!AffixHelper.isArmorItem(stack)) return 0;
        return getEnhanceLevel(stack);
    }

    /**
     * Returns the percent bonus to staff spell damage from enhancement:
     * each level grants +5% spell damage.
     */
    public static double getEnhanceStaffSpellBonus(class_1799 stack) {
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.STAFF) return 0;
        // Level 4 gives 0.2, meaning +20% spell damage.
        return getEnhanceLevel(stack) * 0.05;
    }
}

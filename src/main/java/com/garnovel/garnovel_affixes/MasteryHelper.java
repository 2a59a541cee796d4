/*
 * Tracks a per-item mastery level from 0 to 4, plus XP toward the next level, as ints in the root
 * tag that AffixHelper reads and writes. It turns that level into attribute modifiers and tooltip
 * lines. addKillXp adds XP and promotes at most one level once XP reaches the threshold for the
 * current level. It then writes the tag back and calls refreshStack, which reapplies the rarity
 * name colour and attack modifier. Thresholds are read from the config on every call, so a changed
 * config applies on the next read. Each bonus getter, the bonus tooltip and addMasteryBonuses
 * scale with the level in the same way per category.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public final class MasteryHelper {
    /**
     * XP is reset to 0 on every level-up, so it counts progress toward the next level only, not
     * total kills.
     */
    public static final String KEY_MASTERY_XP             = "mastery_xp";
    public static final String KEY_MASTERY_LEVEL          = "mastery_level";
    /**
     * Stored as a whole percent equal to the new level times 20, e.g. 60 at level 3, and only for
     * stacks that pass the check in onLevelUp.
     */
    public static final String KEY_MASTERY_DURABILITY_BONUS_PCT = "mastery_durability_bonus_pct";

    // Modifier IDs
    private static final class_2960 MELEE_ID     = GarnovelAffixesMod.id("mastery_melee_bonus");
    private static final class_2960 RANGED_ID    = GarnovelAffixesMod.id("mastery_ranged_bonus");
    private static final class_2960 STAFF_ID     = GarnovelAffixesMod.id("mastery_staff_bonus");
    private static final class_2960 ARMOR_ID     = GarnovelAffixesMod.id("mastery_armor_bonus");
    /**
     * Shield and accessory health use separate ids, so a shield and an accessory can both add
     * their bonus at the same time.
     */
    private static final class_2960 SHIELD_HP_ID = GarnovelAffixesMod.id("mastery_shield_hp_bonus");
    private static final class_2960 ACCESSORY_HP_ID = GarnovelAffixesMod.id("mastery_accessory_hp_bonus");

    // Config-based thresholds, read from the current config on every call
    public static int[] thresholds() {
        // Entry i is the XP needed to leave level i. addKillXp stops at level 4 and never reads
        // entry 4, but the tooltip and getCurrentThreshold show it as the cap at max level. Each
        // entry is floored at 1, so a zero or negative config value behaves as 1.
        GarnovelConfig cfg = ConfigManager.get();
        return new int[]{
            Math.max(1, cfg.masteryThreshold1),
            Math.max(1, cfg.masteryThreshold2),
            Math.max(1, cfg.masteryThreshold3),
            Math.max(1, cfg.masteryThreshold4),
            Math.max(1, cfg.masteryThreshold5)
        };
    }

    private MasteryHelper() {}

    // ── Support check ────────────────────────────────────────────────────────

    public static boolean isSupported(class_1799 stack) {
        // Empty stacks and constructed weapons never take part in mastery, whatever their
        // category.
        if (stack == null || stack.method_7960()) return false;
        if (ConstructedWeaponHelper.isConstructed(stack)) return false;
        return switch (EquipmentCategoryResolver.resolve(stack)) {
            case MELEE_WEAPON, RANGED_WEAPON, STAFF,
                 HELMET, CHESTPLATE, LEGGINGS, BOOTS, SHIELD, ACCESSORY -> true;
            default -> false;
        };
    }

    // ── Read mastery data ────────────────────────────────────────────────────

    public static int getXp(class_1799 stack) {
        class_2487 tag = AffixHelper.getRoot(stack);
        if (tag == null) return 0;
        // A missing root tag means the item has no XP yet. A negative stored value reads as 0.
        return Math.max(0, tag.method_10550(KEY_MASTERY_XP));
    }

    public static int getLevel(class_1799 stack) {
        class_2487 tag = AffixHelper.getRoot(stack);
        if (tag == null) return 0;
        // Clamped to 0..4, so an out-of-range stored value still maps to a valid level key and
        // threshold index.
        return Math.max(0, Math.min(4, tag.method_10550(KEY_MASTERY_LEVEL)));
    }

    /** XP threshold required to advance from current level to the next. */
    public static int getCurrentThreshold(class_1799 stack) {
        int[] t = thresholds();
        // At level 4 this returns the fifth threshold even though the item can no longer advance.
        int lvl = Math.min(getLevel(stack), t.length - 1);
        return t[lvl];
    }

    public static String getLevelName(class_1799 stack) {
        // Builds the translation key from the clamped level, e.g.
        // mastery.garnovel_affixes.level.2, and resolves it to a plain string.
        return class_2561.method_43471("mastery.garnovel_affixes.level." + getLevel(stack)).getString();
    }

    // ── Tooltip ──────────────────────────────────────────────────────────────

    public static class_2561 buildTooltipLine(class_1799 stack) {
        int lvl = getLevel(stack);
        int xp  = getXp(stack);
        int[] t = thresholds();
        // Shows XP over the current level's threshold, e.g. 7/20 at level 1 when masteryThreshold2
        // is 20.
        int cap = t[Math.min(lvl, t.length - 1)];
        return class_2561.method_43469("mastery.garnovel_affixes.progress",
                class_2561.method_43471("mastery.garnovel_affixes.level." + lvl),
                xp, cap
        ).method_27692(class_124.field_1075);
    }

    public static double getRangedFlatBonus(class_1799 stack) {
        // One flat point per level on ranged weapons, the same amount the RANGED_ID modifier uses.
        // Any other category returns 0.
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.RANGED_WEAPON) return 0.0D;
        return Math.max(0, getLevel(stack));
    }

    public static double getStaffSpellBonusPct(class_1799 stack) {
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.STAFF) return 0.0D;
        // Ten percent per level, e.g. 0.30 at level 3, the same amount the STAFF_ID modifier uses.
        return Math.max(0, getLevel(stack)) * 0.10D;
    }

    public static double getShieldMaxHealthBonus(class_1799 stack) {
        // One point per level, the same amount the SHIELD_HP_ID modifier adds.
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.SHIELD) return 0.0D;
        return Math.max(0, getLevel(stack));
    }

    public static double getAccessoryMaxHealthBonus(class_1799 stack) {
        // One point per level, the same amount the ACCESSORY_HP_ID modifier adds.
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.ACCESSORY) return 0.0D;
        return Math.max(0, getLevel(stack));
    }

    public static class_2561 buildBonusTooltipLine(class_1799 stack) {
        int level = getLevel(stack);
        // Level 0 shows the inactive line for every category.
        if (level <= 0) {
            return class_2561.method_43471("mastery.garnovel_affixes.bonus.inactive").method_27692(class_124.field_1080);
        }

        String value = switch (EquipmentCategoryResolver.resolve(stack)) {
            case MELEE_WEAPON -> class_2561.method_43469("mastery.garnovel_affixes.value.melee", level).getString();
            case RANGED_WEAPON -> class_2561.method_43469("mastery.garnovel_affixes.value.ranged", level).getString();
            // Staff shows the level times 10 as a percent figure, e.g. 30 at level 3, matching
            // getStaffSpellBonusPct. The other branches pass the level itself.
            case STAFF -> class_2561.method_43469("mastery.garnovel_affixes.value.staff", level * 10).getString();
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> class_2561.method_43469("mastery.garnovel_affixes.value.armor", level).getString();
            case SHIELD, ACCESSORY -> class_2561.method_43469("mastery.garnovel_affixes.value.health", level).getString();
            // A supported-looking level on a category with no bonus still produces an active line,
            // with +0 as its value.
            default -> "+0";
        };
        return class_2561.method_43469("mastery.garnovel_affixes.bonus.active", value).method_27692(class_124.field_1060);
    }

    // ── XP + level-up ────────────────────────────────────────────────────────

    /** Returns {@code true} if the item levelled up. */
    public static boolean addKillXp(class_1799 stack, int amount) {
        // Returns false without touching the stack when mastery is off, the stack is unsupported
        // or the amount is not positive.
        if (!ConfigManager.get().enableMastery) return false;
        if (!isSupported(stack) || amount <= 0) return false;

        class_2487 tag = AffixHelper.getRoot(stack);
        // A stack with no root tag starts from a fresh tag, which setRoot attaches below.
        if (tag == null) tag = new class_2487();

        int lvl = Math.max(0, Math.min(4, tag.method_10550(KEY_MASTERY_LEVEL)));
        // At the cap no XP is added, but the tag is still written back and the display is
        // refreshed.
        if (lvl >= 4) {
            AffixHelper.setRoot(stack, tag);
            refreshStack(stack);
            return false;
        }

        // Example: the threshold for level 1 is 20 and stored XP is 19. One kill makes 20, which
        // reaches the cap, so the level becomes 2 and XP resets to 0. Any surplus over the cap is
        // dropped, so one call raises at most one level.
        int xp = Math.max(0, tag.method_10550(KEY_MASTERY_XP)) + amount;
        int[] t = thresholds();
        int cap = t[lvl];
        boolean levelledUp = false;

        if (xp >= cap) {
            lvl++;
            xp = 0;
            // onLevelUp runs before the level and XP are stored, so its durability-bonus write
            // goes into the same tag that setRoot saves below.
            onLevelUp(stack, tag, lvl);
            levelledUp = true;
        }

        tag.method_10569(KEY_MASTERY_XP, xp);
        tag.method_10569(KEY_MASTERY_LEVEL, lvl);
        // The tag must be saved before refreshStack, so the refresh sees the new level.
        AffixHelper.setRoot(stack, tag);
        refreshStack(stack);
        return levelledUp;
    }

    private static void onLevelUp(class_1799 stack, class_2487 tag, int newLevel) {
        // On every level-up: repair to full and store the durability bonus
        if (stack.method_7963()) {
            stack.method_7974(0);
            // Permanent bonus: +20% per mastery level
            tag.method_10569(KEY_MASTERY_DURABILITY_BONUS_PCT, newLevel * 20);
        }
    }

    // ── Refresh item display ─────────────────────────────────────────────────

    public static void refreshStack(class_1799 stack) {
        Rarity rarity = AffixHelper.getRarity(stack);
        // Stacks without a rarity get their attack modifier rebuilt as COMMON, but their name
        // colour is not reapplied.
        if (rarity != null) {
            AffixHelper.applyRarityNameColor(stack, rarity);
            AffixHelper.applyRarityAttackModifierPublic(stack, rarity);
        } else {
            // Still apply level bonus even for common items
            AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.COMMON);
        }
    }

    // ── Modifier helpers ─────────────────────────────────────────────────────

    public static void addMasteryBonuses(
            class_1799 stack,
            class_9285.class_9286 builder,
            EquipmentCategoryResolver.Category category,
            class_9274 armorSlot
    ) {
        int lvl = getLevel(stack);
        // Level 0 adds nothing, so items that never levelled carry no mastery modifiers.
        if (lvl <= 0) return;

        switch (category) {
            // Melee adds the level as a flat value, e.g. +3 at level 3.
            case MELEE_WEAPON -> builder.method_57487(
                    class_5134.field_23721,
                    new class_1322(MELEE_ID, lvl,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49217
            );
            // Ranged and staff modifiers are added only when RpgClassCompat supplies the
            // attribute. Otherwise nothing is added here, though the getters and the bonus tooltip
            // still report a value.
            case RANGED_WEAPON -> RpgClassCompat.rangedWeaponDamage().ifPresent(attr ->
                    builder.method_57487(
                            attr,
                            new class_1322(RANGED_ID, lvl,
                                    class_1322.class_1323.field_6328),
                            class_9274.field_49217
                    )
            );
            case STAFF -> RpgClassCompat.spellGeneric().ifPresent(attr ->
                    builder.method_57487(
                            attr,
                            new class_1322(STAFF_ID, lvl * 0.10D,
                                    class_1322.class_1323.field_6331),
                            class_9274.field_49217
                    )
            );
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> {
                // Armor needs a slot; with a null slot no armor bonus is added. The id is built
                // from the lowercased slot name, so each armor slot gets its own id.
                if (armorSlot != null) {
                    builder.method_57487(
                            class_5134.field_23724,
                            new class_1322(
                                    class_2960.method_60655("garnovel_affixes", "mastery_armor_" + armorSlot.name().toLowerCase()),
                                    lvl,
                                    class_1322.class_1323.field_6328
                            ),
                            armorSlot
                    );
                }
            }
            // Shield and accessory add the level to the same attribute, but with separate ids and
            // slot groups.
            case SHIELD -> builder.method_57487(
                    class_5134.field_23716,
                    new class_1322(SHIELD_HP_ID, lvl,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49218
            );
            case ACCESSORY -> builder.method_57487(
                    class_5134.field_23716,
                    new class_1322(ACCESSORY_HP_ID, lvl,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49216
            );
            // Categories without a mastery bonus add no modifier.
            default -> {}
        }
    }
}

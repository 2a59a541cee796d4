/*
 * Caps rarity by the item's material, upgrades eligible items that have no rarity to COMMON, and
 * runs a durability scheme in which only damage applied here persists. damageStack clamps damage
 * so items never break, then records the resulting damage value under a last-seen key.
 * refundVanillaDurabilityLoss compares the current damage with that record and rolls back any
 * increase, so other wear is undone. Constructed weapons and non-damageable stacks are skipped,
 * and unique stacks are forced back to zero damage.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.gem.GemHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_7923;

public final class EquipmentRules {
    private static final String DURABILITY_LAST_SEEN_KEY = "durability_last_seen";
    private static final String DURABILITY_REFUND_ACCUM_KEY = "durability_refund_accum";

    private EquipmentRules() {
    }

    /**
     * Compares rarities by enum declaration order. For example, a stone item is capped at EPIC, so
     * a rolled LEGENDARY is lowered to EPIC. STRANGE passes unchanged, and null or empty input
     * returns the rarity as given.
     */
    public static Rarity clampRarityForItem(class_1799 stack, Rarity rarity) {
        if (stack == null || stack.method_7960() || rarity == null) return rarity;
        if (rarity == Rarity.UNIQUE) {
            // Unique rarity is only kept on known unique items; others fall back to their cap.
            return UniqueItemHelper.isKnownUniqueStack(stack) ? rarity : maxRarityForItem(stack);
        }
        if (rarity == Rarity.STRANGE) return rarity;
        Rarity max = maxRarityForItem(stack);
        return rarity.ordinal() > max.ordinal() ? max : rarity;
    }

    /**
     * Matches substrings of the full lowercase item id. "minecraft:stone_sword" gives EPIC and
     * "minecraft:iron_axe" gives LEGENDARY. The wood/stone test runs first, so an id matching both
     * groups gets EPIC. When the id lookup fails, no pattern matches and the cap is UNRIVALED.
     */
    public static Rarity maxRarityForItem(class_1799 stack) {
        if (isWoodOrStoneEquipment(stack)) return Rarity.EPIC;
        if (isIronOrGoldEquipment(stack)) return Rarity.LEGENDARY;
        return Rarity.UNRIVALED;
    }

    /**
     * Returns true only when it actually assigned COMMON. Items that already have a rarity, and
     * unidentified items, are left alone.
     */
    public static boolean convertRawEquipmentToCommon(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        if (!AffixHelper.isEligibleItem(stack)) return false;
        if (AffixHelper.getRarity(stack) != null) return false;
        if (UnidentifiedHandler.isUnidentified(stack)) return false;

        AffixHelper.setRarity(stack, Rarity.COMMON);
        AffixHelper.applyRarityNameColor(stack, Rarity.COMMON);
        return true;
    }

    /**
     * Damage per stack is the fraction of max durability, rounded up and at least 1. With max 250
     * and 0.15, 37.5 rounds to 38. Each stack still goes through damageStack, so none of them
     * breaks.
     */
    public static void damageHeldAndWorn(class_1657 player, double maxDamageFraction) {
        if (player == null || maxDamageFraction <= 0.0D) return;
        List<class_1799> stacks = collectHeldAndWorn(player);
        for (class_1799 stack : stacks) {
            int amount = Math.max(1, (int) Math.ceil(stack.method_7936() * maxDamageFraction));
            damageStack(stack, amount);
        }
    }

    public static void damageMainHand(class_1657 player, int amount) {
        if (player == null || amount <= 0) return;
        damageStack(player.method_6047(), amount);
    }

    /**
     * The new damage is capped at max minus one, so the item keeps a single point. For example,
     * with max 250, damage 240 and amount 38, next is min(249, 278) = 249. A stack already at 249
     * gets next <= current and is not written. The final rememberDurability call makes this damage
     * the new baseline, so the refund pass does not undo it.
     */
    public static void damageStack(class_1799 stack, int amount) {
        if (stack == null || stack.method_7960() || amount <= 0) return;
        if (ConstructedWeaponHelper.isConstructed(stack)) return;
        if (!stack.method_7963()) return;
        if (UniqueItemHelper.isUnique(stack)) return;
        if (stack.method_7936() <= 0) return;

        int current = Math.max(0, stack.method_7919());
        int next = Math.min(stack.method_7936() - 1, current + amount);
        if (next <= current) return;
        stack.method_7974(next);
        rememberDurability(stack);
    }

    /**
     * Unique stacks are repaired to zero instead of recorded, matching their treatment in
     * refundVanillaDurabilityLoss.
     */
    public static void rememberDurability(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (ConstructedWeaponHelper.isConstructed(stack)) return;
        if (!stack.method_7963()) return;
        if (UniqueItemHelper.isUnique(stack)) {
            if (stack.method_7919() != 0) stack.method_7974(0);
            return;
        }
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10569(DURABILITY_LAST_SEEN_KEY, Math.max(0, stack.method_7919()));
        AffixHelper.setRoot(stack, root);
    }

    public static void refundVanillaDurabilityLoss(class_1657 player, class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (ConstructedWeaponHelper.isConstructed(stack)) return;
        if (!stack.method_7963()) return;
        if (UniqueItemHelper.isUnique(stack)) {
            if (stack.method_7919() != 0) stack.method_7974(0);
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        int current = Math.max(0, stack.method_7919());
        int previous = Math.max(0, root.method_10550(DURABILITY_LAST_SEEN_KEY));

        // Some items legitimately decrease damage value through repair. Treat that as the new baseline.
        if (current < previous) {
            previous = current;
            root.method_10549(DURABILITY_REFUND_ACCUM_KEY, 0.0D);
        }

        // Any increase over the recorded value is rolled back whatever the outcome. An eternity
        // gem, or a durability_nocost roll (a percentage, so 25 means 25%), only decides whether
        // the refund accumulator is left as it is rather than reset to zero.
        if (current > previous) {
            boolean savedAll = false;
            if (GemHelper.countGem(stack, "eternity") > 0) {
                savedAll = true;
            }
            if (!savedAll) {
                double noCostChance = Math.max(0.0D, AffixHelper.getAffixValue(stack, "durability_nocost"));
                if (noCostChance > 0.0D && player != null && player.method_59922().method_43058() < noCostChance / 100.0D) {
                    savedAll = true;
                }
            }

            stack.method_7974(previous);
            current = previous;
            if (!savedAll) root.method_10549(DURABILITY_REFUND_ACCUM_KEY, 0.0D);
        }

        // Stores the post-refund damage so that the next call compares against it.
        root.method_10569(DURABILITY_LAST_SEEN_KEY, current);
        AffixHelper.setRoot(stack, root);
    }

    /**
     * Gathers the main hand, the off hand, armour slots and equipped accessories, then drops null,
     * empty and non-damageable stacks so callers can damage every entry directly.
     */
    private static List<class_1799> collectHeldAndWorn(class_1657 player) {
        List<class_1799> out = new ArrayList<>();
        out.add(player.method_6047());
        out.add(player.method_6079());
        for (class_1799 armor : player.method_5661()) out.add(armor);
        out.addAll(AccessoriesCompat.getEquippedAccessories(player));
        out.removeIf(stack -> stack == null || stack.method_7960() || !stack.method_7963());
        return out;
    }

    private static boolean isWoodOrStoneEquipment(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        String id = itemId(stack);
        return id.contains("wooden_") || id.contains(":wood_") || id.contains("stone_");
    }

    private static boolean isIronOrGoldEquipment(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        String id = itemId(stack);
        return id.contains("iron_") || id.contains("golden_") || id.contains("gold_");
    }

    /**
     * Returns the lowercase namespaced id, or an empty string when the lookup throws.
     */
    private static String itemId(class_1799 stack) {
        try {
            return class_7923.field_41178.method_10221(stack.method_7909()).toString().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return "";
        }
    }

}

package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.compat.RpgManaCompat;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

/**
 * Runtime support for accessory affixes that modify RPG mana-related stats:
 * mana_flat / mana_pct / mana_cost_pct / mana_regen_pct / spell_cooldown_pct.
 *
 * <p>Each tick (server-side only), the equipped accessories are re-read, their
 * affix values summed, and transient attribute modifiers (re-)applied on the
 * corresponding attributes.
 *
 * <p>Operations:
 * <ul>
 *   <li>mana_flat       → ADD_VALUE on the mana attribute</li>
 *   <li>mana_pct        → ADD_MULTIPLIED_TOTAL on the mana attribute</li>
 *   <li>mana_cost_pct   → ADD_MULTIPLIED_TOTAL on the mana cost attribute
 *                         with NEGATED value, so a positive cost-reduction
 *                         percentage lowers the total cost</li>
 *   <li>mana_regen_pct  → ADD_MULTIPLIED_TOTAL on the mana regeneration
 *                         attribute</li>
 *   <li>spell_cooldown_pct → ADD_VALUE on the spell haste attribute</li>
 * </ul>
 *
 * <p>All modifier IDs are namespaced under {@code garnovel_affixes:} so they
 * never collide with other attribute writes.
 */
public final class AccessoryManaRuntime {

    private static final class_2960 MANA_FLAT_ID =
            class_2960.method_60655("garnovel_affixes", "accessory_mana_flat_runtime");
    private static final class_2960 MANA_PCT_ID =
            class_2960.method_60655("garnovel_affixes", "accessory_mana_pct_runtime");
    private static final class_2960 MANA_COST_ID =
            class_2960.method_60655("garnovel_affixes", "accessory_mana_cost_runtime");
    private static final class_2960 MANA_REGEN_ID =
            class_2960.method_60655("garnovel_affixes", "accessory_mana_regen_runtime");
    private static final class_2960 SPELL_CD_ID =
            class_2960.method_60655("garnovel_affixes", "accessory_spell_cd_runtime");

    private AccessoryManaRuntime() {}

    public static void tick(class_1657 player) {
        // Only the server changes attributes, and the client gets them through sync; applying them
        // on the client as well would only diverge.
        if (player == null || player.method_37908().method_8608()) return;

        List<class_1799> accessories = AccessoriesCompat.getEquippedAccessories(player);
        double manaFlat = 0.0;
        double manaPct = 0.0;
        double manaCostPct = 0.0;
        double manaRegenPct = 0.0;
        double spellCooldownPct = 0.0;
        for (class_1799 stack : accessories) {
            // Empty slots contribute nothing; values from several accessories add up linearly.
            if (stack == null || stack.method_7960()) continue;
            manaFlat += AffixHelper.getAffixValue(stack, "mana_flat");
            manaPct += AffixHelper.getAffixValue(stack, "mana_pct");
            manaCostPct += AffixHelper.getAffixValue(stack, "mana_cost_pct");
            manaRegenPct += AffixHelper.getAffixValue(stack, "mana_regen_pct");
            spellCooldownPct += AffixHelper.getAffixValue(stack, "spell_cooldown_pct");
        }

        apply(player, RpgManaCompat.mana(), MANA_FLAT_ID, manaFlat, class_1322.class_1323.field_6328);
        apply(player, RpgManaCompat.mana(), MANA_PCT_ID, manaPct / 100.0, class_1322.class_1323.field_6331);
        // Negated so a positive cost reduction shrinks the total: 25 summed across accessories
        // gives a -0.25 multiplier, so a cost of 40 becomes 30.
        apply(player, RpgManaCompat.manaCost(), MANA_COST_ID, -(manaCostPct / 100.0), class_1322.class_1323.field_6331);
        apply(player, RpgManaCompat.manaRegen(), MANA_REGEN_ID, manaRegenPct / 100.0, class_1322.class_1323.field_6331);
        // Passed as a raw ADD_VALUE with no division by 100, unlike the percentage affixes above;
        // the haste attribute takes points directly.
        apply(player, RpgClassCompat.spellHaste(), SPELL_CD_ID, spellCooldownPct, class_1322.class_1323.field_6328);
    }

    private static void apply(class_1657 player, Optional<? extends class_6880<class_1320>> entry,
                              class_2960 id, double amount, class_1322.class_1323 operation) {
        // The attribute is absent when the mana or class mod does not register it; that affix is
        // then skipped without error.
        if (entry.isEmpty()) return;
        class_1324 inst = player.method_5996(entry.get());
        // Entities without this attribute return no instance, so nothing is applied.
        if (inst == null) return;
        class_1322 existing = inst.method_6199(id);
        // The old modifier is removed before the threshold check, so when the sum drops to zero
        // the bonus from an unequipped accessory is cleared too.
        if (existing != null) {
            inst.method_6200(id);
        }
        // Negligible totals leave no modifier behind
        if (Math.abs(amount) <= 1.0E-7) return;
        // Added as transient, never persisted, because this method rebuilds it from equipped items
        // every tick.
        inst.method_26837(new class_1322(id, amount, operation));
    }
}

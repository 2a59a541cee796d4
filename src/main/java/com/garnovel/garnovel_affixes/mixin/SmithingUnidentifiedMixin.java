/*
 * Runs at the head of the targeted handler's onTakeOutput, before the take itself. It sets the
 * output's attributes and rarity state from the input in slot 1. If the output's item differs from
 * that input, the hook first removes one component and rebuilds the base and rarity attack
 * modifiers. For loot-eligible outputs, it then copies the input's rarity and unidentified state,
 * or carries its pending roll forward. Failing both, it applies a fresh pending roll or the
 * configured raw-to-common conversion.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.EquipmentRules;
import com.garnovel.garnovel_affixes.LootEligibilityHelper;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.RarityRoller;
import com.garnovel.garnovel_affixes.UnidentifiedHandler;
import com.garnovel.garnovel_affixes.config.ConfigManager;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_4862;
import net.minecraft.class_5819;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4862.class)
public abstract class SmithingUnidentifiedMixin {

    @Inject(method = "onTakeOutput", at = @At("HEAD"))
    private void garnovel_affixes$handleSmithingOutput(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (stack == null || stack.method_7960()) return;

        class_4862 handler = (class_4862) (Object) this;
        // Because the hook runs at HEAD, slot 1 is read while it still holds the input, before the
        // take moves on.
        class_1799 base = handler.method_7611(1).method_7677();
        // Only an output whose item type differs from the slot 1 input counts here, so same-item
        // outputs skip this rebuild.
        boolean isRecipeWeapon = base != null
                && !base.method_7960()
                && !base.method_31574(stack.method_7909())
                && AffixHelper.isEligibleItem(stack);

        if (isRecipeWeapon) {
            // The component is removed before the refresh, so the rebuilt modifiers are computed
            // on the stack without it.
            stack.method_57381(class_9334.field_49636);
            AffixHelper.refreshBaseAttributeModifiers(stack);
            Rarity outputRarity = AffixHelper.getRarity(stack);
            // An output that already has a rarity gets that rarity's attack modifier again, on top
            // of the refreshed base.
            if (outputRarity != null) AffixHelper.applyRarityAttackModifierPublic(stack, outputRarity);
        }

        // ── Loot equipment conversion ─────────────────────────────────
        // The output inherits the base item's rarity or pending roll when it
        // has one; otherwise it gets a fresh roll.
        // ─────────────────────────────────────────────────────────────
        if (!LootEligibilityHelper.shouldConvertLootEquipment(stack)) return;

        // This refresh runs even if the recipe branch already did one, so every loot-converted
        // output is refreshed.
        AffixHelper.refreshBaseAttributeModifiers(stack);

        // With no input there is nothing to inherit, so the output is treated as new.
        if (base == null || base.method_7960()) {
            applyFreshUnidentifiedRoll(stack);
            return;
        }

        // Fast path: input already has a rolled rarity → inherit it directly.
        Rarity inheritedRarity = AffixHelper.getRarity(base);
        if (inheritedRarity != null) {
            // Clearing and then marking again copies the input's state exactly: an identified
            // input gives an identified output, even if the output was marked before.
            AffixHelper.setRarity(stack, inheritedRarity);
            UnidentifiedHandler.clearUnidentified(stack);
            if (UnidentifiedHandler.isUnidentified(base)) UnidentifiedHandler.markUnidentified(stack);
            AffixHelper.applyRarityNameColor(stack, inheritedRarity);
            AffixHelper.applyRarityAttackModifierPublic(stack, inheritedRarity);
            return;
        }

        // Input has a pending roll — carry it forward instead of rolling anew.
        if (AffixHelper.isPendingRoll(base)) {
            Rarity carried = AffixHelper.consumePendingRarity(base);
            // A null carried rarity falls through to the fresh roll below.
            if (carried != null) {
                AffixHelper.markPendingRoll(stack, carried);
                UnidentifiedHandler.markUnidentified(stack);
                AffixHelper.refreshBaseAttributeModifiers(stack);
                return;
            }
        }

        // Fallback: nothing to inherit from the input — treat as a new item and roll fresh.
        applyFreshUnidentifiedRoll(stack);
    }

    private static void applyFreshUnidentifiedRoll(class_1799 stack) {
        // This is the same config switch the crafting hook uses, and conversion replaces both the
        // roll and the unidentified mark.
        if (ConfigManager.get().convertRawEquipmentToCommon) {
            EquipmentRules.convertRawEquipmentToCommon(stack);
            return;
        }
        // The fresh rarity is stored as a pending roll together with the unidentified mark, and no
        // affixes are rolled here.
        Rarity rolled = RarityRoller.rollFirstTime(class_5819.method_43047());
        AffixHelper.markPendingRoll(stack, rolled);
        UnidentifiedHandler.markUnidentified(stack);
    }
}

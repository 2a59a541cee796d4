/*
 * When the targeted slot's onTakeItem returns, an eligible stack with no rarity is finished in a
 * fixed order. It first gets a bounded rarity roll, then rolled affixes, then a rarity name
 * colour, and finally the unidentified mark. Stacks that already have a rarity are left alone, so
 * a stack is never rolled twice by this hook.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.MobDropHooks;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.UnidentifiedHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1727;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rolls a rarity for eligible equipment taken from a merchant trade output.
 *
 * The rarity range is read from the {@code garnovel_trade_min/max} NBT keys
 * when present (defaulting to COMMON..RARE); those keys are removed once the
 * player takes the output.
 */
@Mixin(class_1727.class)
public abstract class MerchantTradeTransformMixin {

    @Inject(method = "onTakeItem", at = @At("RETURN"))
    private void garnovel_affixes$rollTradeEquipment(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (stack == null || stack.method_7960()) return;
        if (!AffixHelper.isEligibleItem(stack)) return;
        if (AffixHelper.getRarity(stack) != null) return;

        class_5819 rnd = class_5819.method_43047();
        Rarity min = Rarity.COMMON;
        Rarity max = Rarity.RARE;
        class_2487 root = AffixHelper.getRoot(stack);
        if (root != null && root.method_10545("garnovel_trade_min")) {
            // If a stored name is not a Rarity constant, valueOf throws and the exception is
            // swallowed. Assignments made before the failure stay in place, so a bad min keeps the
            // COMMON..RARE default.
            try {
                min = Rarity.valueOf(root.method_10558("garnovel_trade_min"));
                max = Rarity.valueOf(root.method_10558("garnovel_trade_max"));
            } catch (Exception ignored) {
            }
            // Both keys are removed even when parsing failed, and setRoot stores the edited tag
            // back on the stack.
            root.method_10551("garnovel_trade_min");
            root.method_10551("garnovel_trade_max");
            AffixHelper.setRoot(stack, root);
        }

        Rarity rolled = MobDropHooks.rollBoundedRarity(rnd, min, max, null);
        // A null roll falls back to the lower bound, so the item still gets at least the min
        // rarity.
        if (rolled == null) rolled = min;

        AffixHelper.rollAffixes(stack, rolled);
        AffixHelper.applyRarityNameColor(stack, rolled);
        // The mark is applied last, after the affixes and name colour are already on the stack.
        UnidentifiedHandler.markUnidentified(stack);
    }
}

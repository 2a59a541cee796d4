/*
 * After the targeted slot's onTakeItem returns, gives a taken stack its first state if it is
 * eligible equipment with no rarity yet. That state is either the configured raw-to-common
 * conversion or the unidentified mark. Stacks that already carry a rarity pass through unchanged.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.EquipmentRules;
import com.garnovel.garnovel_affixes.UnidentifiedHandler;
import com.garnovel.garnovel_affixes.config.ConfigManager;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1734.class)
public abstract class CraftingUnidentifiedMixin {

    @Inject(method = "onTakeItem", at = @At("RETURN"))
    private void garnovel_affixes$markCraftedEquipment(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (stack == null || stack.method_7960()) return;
        if (!AffixHelper.isEligibleItem(stack)) return;
        // A non-null rarity means the item was already rolled, so this hook leaves it as it is.
        if (AffixHelper.getRarity(stack) != null) return;

        // When conversion is on, the item is never marked unidentified, and the return keeps the
        // two paths apart.
        if (ConfigManager.get().convertRawEquipmentToCommon) {
            EquipmentRules.convertRawEquipmentToCommon(stack);
            return;
        }

        // The check stops an already-marked stack from being marked a second time.
        if (!UnidentifiedHandler.isUnidentified(stack)) {
            UnidentifiedHandler.markUnidentified(stack);
        }
    }
}

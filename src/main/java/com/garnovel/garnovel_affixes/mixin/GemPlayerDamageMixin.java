/*
 * Lets the gem combat runtime stop player damage before the damage method does any work. When
 * GemCombatRuntime.onPlayerDamaged returns true, the call is cancelled with a result of false, so
 * the hit counts as not applied.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.gem.GemCombatRuntime;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class GemPlayerDamageMixin {

    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void garnovel_affixes$gemEmergencyGuard(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1657 self = (class_1657) (Object) this;
        if (GemCombatRuntime.onPlayerDamaged(self, source, amount)) {
            // Setting a return value at HEAD cancels the call, so the rest of the method body
            // never runs for this hit.
            cir.setReturnValue(false);
        }
    }
}

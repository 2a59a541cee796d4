package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.UnidentifiedHelper;
import com.garnovel.garnovel_affixes.WarnMessageHelper;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Unidentified gear must never become "in use".
 *
 * Charging and blocking start by setting the entity's current hand, so
 * cancelling that call for players holding gear that should be blocked keeps
 * it from being used, and warns the player.
 */
@Mixin(class_1309.class)
public abstract class LivingEntitySetCurrentHandMixin {
    /**
     * Mobs are never checked; only players are.
     */
    @Inject(method = "setCurrentHand", at = @At("HEAD"), cancellable = true)
    private void garnovel_affixes$blockUnidentifiedCharge(class_1268 hand, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) return;

        // The stack is read from the requested hand, so an off-hand shield is checked on its own.
        class_1799 stack = player.method_5998(hand);
        if (!UnidentifiedHelper.shouldBlockUse(stack)) return;

        WarnMessageHelper.send(player,
                class_2561.method_43471("message.garnovel_affixes.weapon_unidentified")
                        .method_27692(class_124.field_1061));
        // The warning goes out before the cancel, and it is sent again on every attempt to use the
        // item.
        ci.cancel();
    }
}

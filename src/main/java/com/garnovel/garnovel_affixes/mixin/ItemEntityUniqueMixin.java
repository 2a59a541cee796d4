/*
 * Makes item entities that hold a unique item ignore damage. The damage method is cancelled at its
 * head with a result of false, so the dropped item survives whatever the source is.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.UniqueItemHelper;

import net.minecraft.class_1282;
import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1542.class)
public abstract class ItemEntityUniqueMixin {

    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void garnovel_affixes$protectUniqueItems(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1542 self = (class_1542) (Object) this;
        if (UniqueItemHelper.isUnique(self.method_6983())) {
            cir.setReturnValue(false);
        }
    }
}

package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.GarnovelAttributes;

import net.minecraft.class_1657;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityAttributesMixin {

    /**
     * Players carry the crit attributes. The game builds these attributes before the mod's
     * initializer runs, so they are registered here first.
     */
    @Inject(method = "createPlayerAttributes", at = @At("RETURN"))
    private static void garnovel_affixes$addCritAttributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        // This runs each time the player attribute builder is made, so registration is reached on
        // every call before the entries below need it.
        GarnovelAttributes.register();
        // Both crit attributes are added to the builder the game returns.
        cir.getReturnValue().method_26867(GarnovelAttributes.CRIT_CHANCE_ENTRY).method_26867(GarnovelAttributes.CRIT_DAMAGE_ENTRY);
    }
}

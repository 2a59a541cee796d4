/*
 * Changes two parts of the targeted fireball's entity-hit handling, using the fireball's UUID as
 * the key in GarnovelFireballRegistry. The redirect stops fireballs registered as no-ignite from
 * setting the hit entity on fire. The tail hook fetches the wing flame data and resolves its owner
 * player. It then passes the world, owner, living target and generation to
 * WingInfusionRuntime.onWingFlameHit.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.GarnovelFireballRegistry;
import com.garnovel.garnovel_affixes.WingInfusionRuntime;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1677;
import net.minecraft.class_3218;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1677.class)
public abstract class SmallFireballWingMixin {

    /**
     * Fireballs marked no-ignite (the wing flame volleys) do not set what they hit on fire.
     */
    @Redirect(method = "onEntityHit", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;setOnFireFor(F)V"))
    private void garnovel_affixes$noIgnite(class_1297 entity, float seconds) {
        // Fireballs that are not marked no-ignite still make the original call with the same
        // seconds value.
        if (!GarnovelFireballRegistry.isNoIgnite(((class_1677) (Object) this).method_5667())) {
            entity.method_5639(seconds);
        }
    }

    @Inject(method = "onEntityHit", at = @At("TAIL"))
    private void garnovel_affixes$handleWingFlameHit(class_3966 hitResult, CallbackInfo ci) {
        class_1677 self = (class_1677) (Object) this;
        // The owner lookup below goes through the server, so only server worlds go on.
        if (!(self.method_37908() instanceof class_3218 world)) return;

        class_1297 hitEntity = hitResult.method_17782();
        // Hits on entities that are not living end here, before the registry is queried.
        if (!(hitEntity instanceof class_1309 target)) return;

        GarnovelFireballRegistry.WingFlameData data = GarnovelFireballRegistry.consumeWingFlame(self.method_5667());
        if (data == null) return;

        // Fall back to the player list when the owner isn't loaded in this world.
        class_1657 owner = world.method_14190(data.owner()) instanceof class_1657 p
                ? p
                : world.method_8503().method_3760().method_14602(data.owner());
        // An owner who is neither in this world nor on the server's player list, such as a player
        // who has logged out, gets no wing effect.
        if (owner == null) return;

        WingInfusionRuntime.onWingFlameHit(world, owner, target, data.generation());
    }
}

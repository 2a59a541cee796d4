/*
 * A per-thread flag is set when BonusHelper.damageReflectionBonus is entered and cleared when that
 * call returns. A call that starts while the flag is already set is cancelled at its head. @Pseudo
 * lets the mixin name its target by string, so loading does not fail when that class is absent.
 * remap = false keeps the method name and descriptor as written.
 */
package com.garnovel.garnovel_affixes.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Guards LevelZ's damage-reflection bonus against re-entrant calls on the
 * same thread. The outer call runs normally; nested calls made while it is
 * still running are cancelled.
 */
@Pseudo
@Mixin(targets = "net.levelz.util.BonusHelper", remap = false)
public class LevelzDamageReflectionGuardMixin {

    /**
     * ThreadLocal keeps the flag separate for each thread, so a call on one thread never cancels a
     * call on another, and every thread starts at false.
     */
    @Unique
    private static final ThreadLocal<Boolean> GARNOVEL$IN_LEVELZ_DAMAGE_REFLECTION = ThreadLocal.withInitial(() -> false);

    @Inject(
            method = "damageReflectionBonus(Lnet/minecraft/class_1657;Lnet/minecraft/class_1282;F)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void garnovel$guardReentrantDamageReflection(class_1657 player, class_1282 source, float amount, CallbackInfo ci) {
        // A true flag means an outer call on this thread has not returned yet, so this nested call
        // is stopped before its body runs.
        if (Boolean.TRUE.equals(GARNOVEL$IN_LEVELZ_DAMAGE_REFLECTION.get())) {
            ci.cancel();
            return;
        }
        // The flag stays true for the whole outer call, which is what lets any nested call on this
        // thread see it.
        GARNOVEL$IN_LEVELZ_DAMAGE_REFLECTION.set(true);
    }

    @Inject(
            method = "damageReflectionBonus(Lnet/minecraft/class_1657;Lnet/minecraft/class_1282;F)V",
            at = @At("RETURN"),
            remap = false
    )
    private static void garnovel$clearDamageReflectionGuard(class_1657 player, class_1282 source, float amount, CallbackInfo ci) {
        // Clearing the flag at return opens the guard again for the next top-level call on this
        // thread.
        GARNOVEL$IN_LEVELZ_DAMAGE_REFLECTION.set(false);
    }
}

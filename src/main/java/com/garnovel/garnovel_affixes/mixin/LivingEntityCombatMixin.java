package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.CombatHooks;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityCombatMixin {

    /**
     * A player's hit deals the amount the combat dispatch's runtimes give.
     */
    @ModifyVariable(method = "damage", at = @At("HEAD"), argsOnly = true)
    private float garnovel_affixes$combatDamage(float amount, class_1282 source) {
        // This runs at the head of damage and replaces the amount argument, so everything later in
        // damage sees the changed value.
        return CombatHooks.beforeDamage((class_1309) (Object) this, source, amount);
    }

    /**
     * Then the dispatch's hit hooks run, once the hit has landed.
     */
    @Inject(method = "damage", at = @At("RETURN"))
    private void garnovel_affixes$combatHooks(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // It receives whether damage reported success, so the hooks can tell a landed hit from one
        // that was refused.
        CombatHooks.afterDamage((class_1309) (Object) this, cir.getReturnValueZ());
    }
}

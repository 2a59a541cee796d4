package com.garnovel.garnovel_affixes.inscription;

import com.garnovel.garnovel_affixes.DamageUtil;

import net.minecraft.class_1309;
import net.minecraft.class_3218;

public final class InscriptionRuntime {
    private InscriptionRuntime() {
    }

    /**
     * True damage credited to no one: the chibaku and raiun blasts land after the hit that queued
     * them, when the caster may be gone.
     */
    public static void magicTrueDamage(class_1309 target, double amount) {
        if (target != null && target.method_37908() instanceof class_3218 world) {
            // With no attacker the damage is credited to no one. Only a server world deals it, so
            // a call on a client entity does nothing.
            DamageUtil.dealTrueDamage(world, target, null, (float) amount);
        }
    }
}

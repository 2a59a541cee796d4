package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class EquipmentDurabilityHooks {
    private EquipmentDurabilityHooks() {
    }

    public static void init() {
        // Players lose 15% of max durability on every held, worn and equipped accessory item, at
        // least one point each.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_1657 player) {
                // Death is especially brutal for all worn and wielded equipment.
                EquipmentRules.damageHeldAndWorn(player, 0.15D);
                return;
            }

            // Only non-player hostile mobs count, and only a direct server-player attacker's main
            // hand is damaged.
            if (entity.method_31747()) return;
            if (!WeaponDropHooks.isHostile(entity)) return;

            class_1297 attacker = damageSource.method_5529();
            // A killed monster subtracts one point from the main-hand weapon used by the player.
            if (attacker instanceof class_3222 serverPlayer) {
                EquipmentRules.damageMainHand(serverPlayer, 1);
            }
        });
    }

}

/*
 * Gives hostile mobs a chance to drop an unidentified weapon when they die on the server. The
 * AFTER_DEATH handler skips entities outside a class_3218 world, those where method_31747 is true
 * and anything isHostile rejects, then asks RarityRoller whether to drop at all. Eligible weapons
 * get a pending rarity rolled by WorldologyCompat and possibly promoted by GrowthologyCompat from
 * the damage source. Every dropped stack is marked unidentified and spawned as a class_1542 at the
 * death position.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_7260;

public final class WeaponDropHooks {
    private WeaponDropHooks() {}

    public static void init() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!(entity.method_37908() instanceof class_3218 world)) {
                return;
            }
            if (entity.method_31747()) return;
            if (!isHostile(entity)) return;

            class_5819 random = entity.method_59922();
            if (!RarityRoller.shouldDropAnyWeapon(random)) return;

            class_1799 stack = WeaponPool.randomWeapon(random);
            // An empty roll ends the handler with no drop.
            if (stack.method_7960()) return;

            if (AffixHelper.isEligibleWeapon(stack)) {
                Rarity rarity = WorldologyCompat.rollPendingRarity(random, entity);
                rarity = GrowthologyCompat.maybePromoteDropRarity(random, rarity, damageSource);
                AffixHelper.markPendingRoll(stack, rarity);
            }

            UnidentifiedHandler.markUnidentified(stack);
            world.method_8649(new class_1542(world, entity.method_23317(), entity.method_23318(), entity.method_23321(), stack));
        });
    }

    /**
     * True for an instance of any of the four listed types.
     */
    static boolean isHostile(class_1309 living) {
        return living instanceof class_1569
                || living instanceof class_7260
                || living instanceof class_1510
                || living instanceof class_1528;
    }
}

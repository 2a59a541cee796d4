package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.gem.GemLootHelper;
import com.garnovel.garnovel_affixes.gem.GemRarity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

/**
 * Range-bound rarity rolls, used for trade-tagged gear, and the gem and enhancement-stone drops of
 * hostile mobs. A class of its own beside WeaponDropHooks, which drops the weapons.
 */
public final class MobDropHooks {
    /** The gem and stone tooltips promise these drops; the config has no field for their chances. */
    private static final double GEM_DROP_CHANCE = 0.03;
    private static final double STONE_DROP_CHANCE = 0.05;

    private MobDropHooks() {}

    /** The same mobs as the weapon drop: a basic gem of any rarity, and an enhancement stone. */
    public static void init() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Only deaths in a server world count, and only of mobs that WeaponDropHooks calls
            // hostile.
            if (!(entity.method_37908() instanceof class_3218 world) || entity.method_31747() || !WeaponDropHooks.isHostile(entity)) return;
            class_5819 random = entity.method_59922();
            // The gem and stone rolls are separate draws, so one death can drop both (3% and 5%),
            // or neither.
            if (random.method_43058() < GEM_DROP_CHANCE) {
                drop(world, entity, GemLootHelper.createRandomBasicGem(random, GemRarity.LIFELESS, GemRarity.CORRUPTED));
            }
            if (random.method_43058() < STONE_DROP_CHANCE) drop(world, entity, new class_1799(ModItems.ENHANCEMENT_STONE));
        });
    }

    private static void drop(class_3218 world, class_1297 entity, class_1799 stack) {
        // An empty stack spawns nothing, so a gem roll that yields no item drops nothing.
        if (!stack.method_7960()) world.method_8649(new class_1542(world, entity.method_23317(), entity.method_23318(), entity.method_23321(), stack));
    }

    /**
     * Rolls within [min, max] with {@code weights} (null means the configured roll weights).
     * Swapped bounds are accepted, STRANGE and UNIQUE are never rolled, and null means no weight
     * was left in range, so callers fall back to min.
     */
    public static Rarity rollBoundedRarity(class_5819 random, Rarity min, Rarity max, double[] weights) {
        if (min == null || max == null) return null;
        // The array is cloned, so zeroing weights outside the range never alters an array the
        // caller passed in.
        double[] w = weights != null ? weights.clone() : RarityRoller.configuredWeights();
        int lo = Math.min(min.ordinal(), max.ordinal());
        int hi = Math.max(min.ordinal(), max.ordinal());
        double total = 0.0;
        for (int i = 0; i < w.length; i++) {
            // Example: bounds RARE (2) and EPIC (3) keep only w[2] and w[3]. With weights 50, 30,
            // 15 and 5 at indexes 0 to 3, RARE comes up 75% of the time and EPIC 25%.
            if (i < lo || i > hi) w[i] = 0.0;
            total += Math.max(0.0, w[i]);
        }
        // rollByWeights would turn an all-zero array into COMMON, even when COMMON lies outside
        // the range. Checking here returns null instead.
        return total > 0.0 ? RarityRoller.rollByWeights(random, w) : null;
    }
}

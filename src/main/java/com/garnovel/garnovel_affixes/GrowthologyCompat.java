/*
 * Optionally raises a drop's rarity by one step, using a multiplier that an optional companion mod
 * reports for the player responsible for the kill. Its API method is found by reflection once and
 * cached. If the mod is absent or the lookup or the call fails, the multiplier is 1.0 and the
 * rarity is unchanged. UNRIVALED, STRANGE and UNIQUE are never promoted.
 */
package com.garnovel.garnovel_affixes;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

public final class GrowthologyCompat {
    /**
     * Reflection cache. reflectionInitialized is set before the lookup is attempted, so a failed
     * lookup is not retried on later drops.
     */
    private static Method qualityMultiplierMethod;
    private static boolean reflectionInitialized;
    private static boolean reflectionAvailable;

    private GrowthologyCompat() {
    }

    /**
     * Only the part of the multiplier above 1 counts, clamped to [0, 1]. A multiplier of 1.25
     * gives a 0.25 chance, so a roll below 0.25 turns RARE into EPIC. A multiplier of 2.5 clamps
     * to 1.0 and always promotes, while 1.0 or less never does. Drops with no resolvable player
     * are returned unchanged.
     */
    public static Rarity maybePromoteDropRarity(class_5819 random, Rarity rarity, class_1282 damageSource) {
        if (rarity == null || rarity == Rarity.UNRIVALED || rarity == Rarity.STRANGE || rarity == Rarity.UNIQUE) return rarity;

        class_3222 player = resolveResponsiblePlayer(damageSource);
        if (player == null) return rarity;

        double multiplier = getHighQualityMultiplier(player);
        double promotionChance = Math.max(0.0D, Math.min(1.0D, multiplier - 1.0D));
        if (promotionChance <= 0.0D || random.method_43058() >= promotionChance) return rarity;

        // The part of the multiplier above 1 is the chance to promote the drop by one rarity step.
        return switch (rarity) {
            case COMMON -> Rarity.UNCOMMON;
            case UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            case EPIC -> Rarity.LEGENDARY;
            case LEGENDARY -> Rarity.MYTHIC;
            case MYTHIC -> Rarity.BEYOND;
            case BEYOND -> Rarity.UNRIVALED;
            case UNRIVALED, STRANGE, UNIQUE -> rarity;
        };
    }

    private static double getHighQualityMultiplier(class_3222 player) {
        // A lookup failure or an invoke failure both fall back to the neutral multiplier 1.0.
        if (!FabricLoader.getInstance().isModLoaded("garnovel_growthology") || !initReflection()) return 1.0D;
        try {
            return ((Number) qualityMultiplierMethod.invoke(null, player)).doubleValue();
        } catch (ReflectiveOperationException ignored) {
            return 1.0D;
        }
    }

    private static boolean initReflection() {
        if (reflectionInitialized) return reflectionAvailable;
        reflectionInitialized = true;
        try {
            Class<?> api = Class.forName("com.garnovel.growthology.api.GrowthologyApi");
            qualityMultiplierMethod = api.getMethod("getAffixHighQualityWeightMultiplier", class_3222.class);
            reflectionAvailable = true;
        } catch (ReflectiveOperationException ignored) {
            reflectionAvailable = false;
        }
        return reflectionAvailable;
    }

    /**
     * Checks the attacker first, then the source entity itself, then the owner of that entity when
     * it is a projectile or an arrow. When none of these is a server player, the result is null.
     */
    private static class_3222 resolveResponsiblePlayer(class_1282 source) {
        if (source.method_5529() instanceof class_3222 directPlayer) return directPlayer;
        class_1297 sourceEntity = source.method_5526();
        if (sourceEntity instanceof class_3222 sourcePlayer) return sourcePlayer;
        if (sourceEntity instanceof class_1676 projectile && projectile.method_24921() instanceof class_3222 owner) return owner;
        if (sourceEntity instanceof class_1665 arrow && arrow.method_24921() instanceof class_3222 arrowOwner) return arrowOwner;
        return null;
    }
}

package com.garnovel.garnovel_affixes;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/**
 * The mod's own damage kinds, from data/garnovel_affixes/damage_type: magic (message id
 * garnovel_magic, which RpgClassCompat.isSpellDamage counts as a spell) and true damage, whose type
 * is tagged to bypass armour.
 */
public final class DamageUtil {
    /**
     * These keys must match the damage type files of the same names.
     */
    private static final class_5321<class_8110> MAGIC = class_5321.method_29179(class_7924.field_42534, GarnovelAffixesMod.id("garnovel_magic"));
    private static final class_5321<class_8110> TRUE = class_5321.method_29179(class_7924.field_42534, GarnovelAffixesMod.id("garnovel_true"));

    private DamageUtil() {
    }

    /**
     * Takes a World because some callers only hold the target's world; on a client world it does
     * nothing.
     */
    public static void dealMagicDamage(class_1937 world, class_1309 target, class_1309 attacker, float amount) {
        if (world instanceof class_3218 serverWorld) {
            deal(serverWorld, MAGIC, target, attacker, amount);
        }
    }

    public static void dealTrueDamage(class_3218 world, class_1309 target, class_1309 attacker, float amount) {
        // Armour is bypassed through the type's tag, not through any code here.
        deal(world, TRUE, target, attacker, amount);
    }

    /** Magic damage credited to no one. */
    public static class_1282 garnovelMagic(class_3218 world) {
        return source(world, MAGIC, null);
    }

    private static void deal(class_3218 world, class_5321<class_8110> type, class_1309 target, class_1309 attacker, float amount) {
        // Missing or dead targets and non-positive amounts are skipped.
        if (target == null || amount <= 0.0F || !target.method_5805()) {
            return;
        }
        // These hits follow another hit in the same tick; without clearing the hurt cooldown the
        // target would absorb them.
        target.field_6008 = 0;
        target.method_5643(source(world, type, attacker), amount);
    }

    private static class_1282 source(class_3218 world, class_5321<class_8110> type, class_1309 attacker) {
        // The attacker becomes both the source and the attacker entity. A null attacker gives
        // damage credited to no one.
        return new class_1282(world.method_30349().method_30530(class_7924.field_42534).method_40290(type), attacker, attacker);
    }
}

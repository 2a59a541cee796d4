/*
 * When a non-player entity dies, awards one mastery XP to each supported item that the killing
 * player has equipped. It then sends that player a message for each item that levelled up. The
 * killer is found from the damage source by trying the attacker first, then the direct source,
 * then a projectile's owner, and last any public getOwner method found by reflection. Equipped
 * stacks are gathered from both hands, the armor slots and accessories, and a stack seen twice is
 * counted once.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.config.ConfigManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Tracks mob kills and awards mastery XP to the killing player's equipped items
 * (main hand, off hand, armor and accessories).
 */
public final class MasteryHooks {

    private MasteryHooks() {}

    public static void init() {
        // Each call registers another listener, so init must run only once or every kill would
        // award XP more than once.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!ConfigManager.get().enableMastery) return;
            if (entity.method_37908().method_8608()) return;
            if (!(entity instanceof class_1309)) return;
            if (entity instanceof class_1657) return; // PvP — no mastery XP

            class_1657 killer = resolvePlayer(damageSource);
            // Only class_3222 killers receive XP and messages; other class_1657 results are
            // ignored.
            if (!(killer instanceof class_3222 sp)) return;

            for (class_1799 stack : getMasteryStacks(sp)) {
                boolean levelUp = MasteryHelper.addKillXp(stack, 1);
                // A message is sent for each item that levelled, so two items levelling on the
                // same kill send two messages.
                if (levelUp) {
                    sp.method_7353(
                            class_2561.method_43469("message.garnovel_affixes.mastery_level_up",
                                    MasteryHelper.getLevelName(stack))
                                    .method_27692(class_124.field_1065),
                            true
                    );
                }
            }
        });
    }

    private static class_1657 resolvePlayer(class_1282 source) {
        if (source == null) return null;
        if (source.method_5529() instanceof class_1657 attacker) return attacker;
        if (source.method_5526() instanceof class_1657 sourcePlayer) return sourcePlayer;
        class_1297 direct = source.method_5526();
        if (direct instanceof class_1676 projectile && projectile.method_24921() instanceof class_1657 projectileOwner) {
            return projectileOwner;
        }
        // Fallback for non-vanilla entities that expose an owner by reflection
        try {
            // Looks up a public no-argument getOwner on the direct source. A null source, a
            // missing method or any failure while invoking it all end in null.
            Method getOwnerMethod = direct != null ? direct.getClass().getMethod("getOwner") : null;
            if (getOwnerMethod == null) return null;
            Object owner = getOwnerMethod.invoke(direct);
            return owner instanceof class_1657 ownerPlayer ? ownerPlayer : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static List<class_1799> getMasteryStacks(class_1657 player) {
        List<class_1799> stacks = new ArrayList<>();
        add(stacks, player.method_6047());
        add(stacks, player.method_6079());
        for (class_1799 armor : player.method_5661()) {
            add(stacks, armor);
        }
        // Accessories come from AccessoriesCompat and pass through the same support and duplicate
        // checks.
        for (class_1799 accessory : AccessoriesCompat.getEquippedAccessories(player)) {
            add(stacks, accessory);
        }
        return stacks;
    }

    private static void add(List<class_1799> stacks, class_1799 stack) {
        // Unsupported stacks are filtered here, so the listener never calls addKillXp for them.
        if (stack == null || stack.method_7960() || !MasteryHelper.isSupported(stack)) return;
        for (class_1799 existing : stacks) {
            // Compared by reference, so two separate but equal stacks both count; only the same
            // object reached twice is skipped.
            if (existing == stack) return;
        }
        stacks.add(stack);
    }
}

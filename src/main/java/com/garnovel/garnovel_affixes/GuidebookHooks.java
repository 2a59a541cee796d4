/*
 * On each player join, hands out a one-time starter kit: a guide book, a sword rolled at COMMON,
 * and two welcome messages. Whether a player already got the kit is kept as a score of at least 1
 * in a scoreboard objective, so it persists with the world. A per-server in-memory set of handled
 * UUIDs lets repeat joins in the same session skip the scoreboard entirely. The score is set to 1
 * before the items are given.
 */
package com.garnovel.garnovel_affixes;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_274;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.class_9013;
import net.minecraft.server.MinecraftServer;

public final class GuidebookHooks {
    private GuidebookHooks() {
    }

    /**
     * Per-server cache of players already handled, so later joins skip the scoreboard lookup; a
     * world opened later in the same game is a new server and starts with an empty set.
     */
    private static final Map<MinecraftServer, Set<UUID>> SESSION_CACHE = new WeakHashMap<>();
    /**
     * Scoreboard objective name that marks players who already received the kit.
     */
    private static final String OBJ = "garnovel_start";

    public static void init() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            UUID uuid = player.method_5667();
            // One set per server instance, created on the first join that server sees.
            Set<UUID> handled = SESSION_CACHE.computeIfAbsent(server, s -> new HashSet<>());
            if (handled.contains(uuid)) return;

            try {
                class_2995 scoreboard = server.method_3845();
                class_266 obj = scoreboard.method_1170(OBJ);
                // Creates the objective on demand, so the first join in a fresh world sets it up.
                if (obj == null) {
                    obj = scoreboard.method_1168(OBJ, class_274.field_1468,
                            class_2561.method_43471("message.garnovel_affixes.guidebook_objective"),
                            class_274.class_275.field_1472, false, null);
                }
                class_9013 scoreInfo = scoreboard.method_55430(player, obj);
                // A score of 1 or more means the kit was given in an earlier session; the player
                // is cached and nothing is given.
                if (scoreInfo != null && scoreInfo.method_55397() >= 1) {
                    handled.add(uuid);
                    return;
                }
                // If any scoreboard call throws, the exception is ignored and the kit is still
                // given below, with the player recorded only in the in-memory set.
                scoreboard.method_1180(player, obj).method_55410(1);
            } catch (Exception ignored) {
            }

            handled.add(uuid);
            giveStarterItems(player);
        });
    }

    private static void giveStarterItems(class_3222 player) {
        class_1799 book = tryMakePatchouliBook();
        // Prefers the Patchouli book stack, and falls back to the mod's own guide item when
        // reflection fails or yields an empty stack.
        giveOrDrop(player, book.method_7960() ? new class_1799(ModItems.GUIDE_BOOK) : book);

        class_1799 sword = new class_1799(class_1802.field_8091);
        AffixHelper.rollAffixes(sword, Rarity.COMMON);
        AffixHelper.applyRarityNameColor(sword, Rarity.COMMON);
        giveOrDrop(player, sword);

        player.method_7353(class_2561.method_43471("message.garnovel_affixes.guidebook_welcome_title").method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.guidebook_welcome_body").method_27692(class_124.field_1080), false);
    }

    /**
     * Any reflective failure, or a result that is not a non-empty stack, returns the shared empty
     * stack so the caller can test for emptiness.
     */
    private static class_1799 tryMakePatchouliBook() {
        try {
            Class<?> api = Class.forName("vazkii.patchouli.api.PatchouliAPI");
            Object inst = api.getMethod("get").invoke(null);
            Method m = inst.getClass().getMethod("getBookStack", class_2960.class);
            Object res = m.invoke(inst, class_2960.method_60655("garnovel_affixes", "guide_book"));
            if (res instanceof class_1799 s && !s.method_7960()) return s;
        } catch (Exception ignored) {
        }

        return class_1799.field_8037;
    }

    /**
     * When the inventory insert reports failure, the stack is dropped from the player instead, so
     * the item is not silently lost.
     */
    private static void giveOrDrop(class_3222 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }
}

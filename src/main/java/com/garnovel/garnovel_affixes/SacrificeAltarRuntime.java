package com.garnovel.garnovel_affixes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.class_7260;
import net.minecraft.server.MinecraftServer;

/**
 * What the altar leaves running between ticks: open rituals advance, the wither curse of a failed CLEAR
 * ritual and the wardens a failed FLAWLESS ritual sets on the player.
 */
public final class SacrificeAltarRuntime {
    /**
     * At 20 ticks a second, 6000 ticks is five minutes and 1200 is one minute.
     */
    private static final int WITHER_CURSE_TICKS = 6000;
    private static final int FORCED_TARGET_TICKS = 1200;

    /**
     * Both maps live only in memory, so curses and forced targets end when the server stops.
     * Curses are keyed by UUID, so they survive a reconnect.
     */
    private static final Map<UUID, Integer> WITHER_CURSES = new HashMap<>();
    private static final Map<class_7260, ForcedTarget> FORCED_WARDENS = new HashMap<>();

    private record ForcedTarget(UUID playerId, int ticksLeft) {
    }

    private SacrificeAltarRuntime() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(SacrificeAltarRuntime::tick);
    }

    /**
     * put replaces any running entry, so a second curse on the same player restarts the full term
     * and does not stack. Forced targets behave the same way per warden.
     */
    public static void addWitherCurse(class_3222 player) {
        WITHER_CURSES.put(player.method_5667(), WITHER_CURSE_TICKS);
    }

    public static void addForcedWardenTarget(class_7260 warden, class_3222 player) {
        FORCED_WARDENS.put(warden, new ForcedTarget(player.method_5667(), FORCED_TARGET_TICKS));
    }

    private static void tick(MinecraftServer server) {
        // One snapshot of online players per tick, shared by the curse loop and the warden lookup.
        Map<UUID, class_3222> online = new HashMap<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.put(player.method_5667(), player);
        }

        // Only online players are visited, so an offline player's curse pauses and does not run
        // out.
        for (class_3222 player : online.values()) {
            UUID id = player.method_5667();
            Integer curse = WITHER_CURSES.get(id);
            if (curse != null) {
                // Renewed every second while it lasts, so milk lifts it only briefly.
                if (curse % 20 == 0 && player.method_5805()) {
                    // A 40-tick effect renewed every 20 ticks never lapses between renewals. A
                    // fresh curse renews on counts 6000, 5980 and so on down to 20, 300 times in
                    // all.
                    player.method_6092(new class_1293(class_1294.field_5920, 40, 1, false, true, true));
                }
                if (curse <= 1) WITHER_CURSES.remove(id);
                else WITHER_CURSES.put(id, curse - 1);
            }
            if (player.field_7512 instanceof SacrificeAltarScreenHandler altar) {
                // Rituals advance only for players who currently have the altar screen open.
                altar.serverTick(player);
            }
        }

        Iterator<Map.Entry<class_7260, ForcedTarget>> wardens = FORCED_WARDENS.entrySet().iterator();
        while (wardens.hasNext()) {
            Map.Entry<class_7260, ForcedTarget> entry = wardens.next();
            class_7260 warden = entry.getKey();
            ForcedTarget target = entry.getValue();
            class_3222 player = online.get(target.playerId());
            // The entry is dropped when its term ends, when the warden or the player dies, or when
            // the player goes offline. A dead player is released even with time left.
            if (target.ticksLeft() <= 0 || !warden.method_5805() || player == null || !player.method_5805()) {
                wardens.remove();
                continue;
            }
            // A warden's anger fades and it can lose track of the player; renewing both every
            // second keeps it on the player for the whole term.
            if (target.ticksLeft() % 20 == 0) {
                warden.method_42212(player, 150, false);
                warden.method_43274(player);
            }
            entry.setValue(new ForcedTarget(target.playerId(), target.ticksLeft() - 1));
        }
    }
}

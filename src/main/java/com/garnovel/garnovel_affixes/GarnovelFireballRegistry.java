/*
 * Keeps two thread-safe maps of per-projectile markers keyed by entity UUID: a no-ignite flag, and
 * wing-flame data holding an owner and a generation. Each mark stores an expiry 200 ticks after
 * the caller's current tick. Stale entries are swept only when a map grows past 1024 entries, so
 * until then they stay in the map after their expiry. Wing-flame data is taken out by a consuming
 * read.
 */
package com.garnovel.garnovel_affixes;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small registry of short-lived, per-projectile markers keyed by entity UUID.
 */
public final class GarnovelFireballRegistry {
    private GarnovelFireballRegistry() {
    }

    private static final ConcurrentHashMap<UUID, Long> NO_IGNITE_EXPIRES_AT = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, WingFlameData> WING_FLAMES = new ConcurrentHashMap<>();

    /**
     * Lifetime added to the caller's tick, so a mark made at tick 1000 stores an expiry of 1200.
     */
    private static final long DEFAULT_TTL_TICKS = 200L;

    public static void markNoIgnite(UUID id, long now) {
        if (id == null) return;
        NO_IGNITE_EXPIRES_AT.put(id, now + DEFAULT_TTL_TICKS);
        // The sweep drops only entries whose expiry is strictly before now, so one expiring
        // exactly at now survives this pass.
        if (NO_IGNITE_EXPIRES_AT.size() > 1024) {
            NO_IGNITE_EXPIRES_AT.entrySet().removeIf(e -> e.getValue() < now);
        }
    }

    public static boolean isNoIgnite(UUID id) {
        if (id == null) return false;
        Long expires = NO_IGNITE_EXPIRES_AT.get(id);
        return expires != null;
    }

    public static void markWingFlame(UUID id, UUID owner, int generation, long now) {
        if (id == null || owner == null) return;
        WING_FLAMES.put(id, new WingFlameData(owner, generation, now + DEFAULT_TTL_TICKS));
        if (WING_FLAMES.size() > 1024) {
            WING_FLAMES.entrySet().removeIf(e -> e.getValue().expiresAt() < now);
        }
    }

    public static WingFlameData consumeWingFlame(UUID id) {
        if (id == null) return null;
        // Removing instead of reading means a second call for the same UUID returns null, as do
        // absent or null ids.
        return WING_FLAMES.remove(id);
    }

    public record WingFlameData(UUID owner, int generation, long expiresAt) {
    }
}

package com.garnovel.garnovel_affixes.api;

/**
 * Duck-type interface for storing a player's soulbind expiry tick.
 *
 * Usage: ((SoulbindAccess) player).garnovel$setSoulbindUntil(tick);
 */
public interface SoulbindAccess {
    /**
     * Absolute tick after which the soulbind no longer applies.
     */
    void garnovel$setSoulbindUntil(long tick);
    long garnovel$getSoulbindUntil();
}

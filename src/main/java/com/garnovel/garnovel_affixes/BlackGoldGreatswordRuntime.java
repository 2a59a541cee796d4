/*
 * Runs two per-player mechanics for the Black Gold Greatsword on the server: a ferocity build-up
 * that adds attack speed for each normal hit during a fixed window and then slows the player, and
 * an activated strike that multiplies the next greatsword hit. onNormalHit and tickFerocity share
 * the FEROCITY map and move each player IDLE → BUILDING → PENALTY → IDLE. tryActivate arms STRIKE
 * and sets STRIKE_CD, and applyDamageMultiplier uses up the armed flag on one hit. init must be
 * called so the end-of-tick handler runs; it advances phases, shows the cooldown HUD and prunes
 * entries for players the server's player lookup no longer finds.
 */
package com.garnovel.garnovel_affixes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class BlackGoldGreatswordRuntime {
    /**
     * Each stack adds 0.20 to the attack speed modifier, so five hits inside one window give a
     * modifier value of 1.0.
     */
    private static final double ATK_SPEED_PER_STACK = 0.20;
    /**
     * All durations are in ticks; at the 20 ticks per second that tryActivate's seconds conversion
     * assumes, this is a 10 s window, a 3 s penalty and a 20 s strike cooldown.
     */
    private static final int BUILD_WINDOW_TICKS = 200;
    private static final int PENALTY_TICKS = 60;
    private static final double PENALTY_SLOW = -0.50;
    private static final int ACTIVE_COOLDOWN_TICKS = 400;
    /**
     * An armed strike multiplies one hit by 6, so 8.0 damage becomes 48.0.
     */
    private static final double ACTIVE_DAMAGE_MULT = 6.0;

    private static final class_2960 ATK_SPEED_ID =
            class_2960.method_60655("garnovel_affixes", "black_gold_ferocity_atkspeed");
    private static final class_2960 SLOW_ID =
            class_2960.method_60655("garnovel_affixes", "black_gold_ferocity_slow");

    private enum Phase { IDLE, BUILDING, PENALTY }

    /**
     * windowEnd is set only on the hit that leaves IDLE, so later hits add stacks without
     * extending the window; penaltyEnd is set when the window expires.
     */
    private static final class Ferocity {
        Phase phase = Phase.IDLE;
        int stacks = 0;
        long windowEnd = 0L;
        long penaltyEnd = 0L;
    }

    /**
     * All three maps are keyed by player UUID; STRIKE_CD holds the absolute world time at which
     * the strike cooldown ends, not the remaining ticks.
     */
    private static final Map<UUID, Ferocity> FEROCITY = new HashMap<>();
    private static final Map<UUID, Boolean> STRIKE = new HashMap<>();
    private static final Map<UUID, Long> STRIKE_CD = new HashMap<>();

    private BlackGoldGreatswordRuntime() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(BlackGoldGreatswordRuntime::tick);
    }

    /**
     * The hit that leaves IDLE resets stacks and opens the window at now + 200, so it counts as
     * stack 1; each later hit inside the window adds one with no cap, and hits during PENALTY add
     * nothing.
     */
    public static void onNormalHit(class_1657 attacker, class_1309 target, class_1799 weapon, float dealt) {
        if (attacker == null || weapon == null) return;
        if (!UniqueItemHelper.isBlackGoldGreatsword(weapon)) return;
        // Only hits in a server world count, which also supplies the world time used for the
        // window.
        if (!(attacker.method_37908() instanceof class_3218 world)) return;

        long now = world.method_8510();
        Ferocity ferocity = FEROCITY.computeIfAbsent(attacker.method_5667(), u -> new Ferocity());

        if (ferocity.phase == Phase.PENALTY) return;

        if (ferocity.phase == Phase.IDLE) {
            ferocity.phase = Phase.BUILDING;
            ferocity.stacks = 0;
            ferocity.windowEnd = now + BUILD_WINDOW_TICKS;
        }
        ferocity.stacks = ferocity.stacks + 1;
        // Applying immediately means the bonus takes effect before the next server tick reapplies
        // it.
        applyAttackSpeed(attacker, ferocity.stacks);
    }

    /**
     * Runs every server tick and drives the phase timers; entries whose player cannot be found are
     * dropped. An IDLE entry is removed only when it has no stacks, and PENALTY resets stacks to 0
     * on expiry, so a finished cycle is removed on the following tick.
     */
    private static void tickFerocity(MinecraftServer server) {
        if (FEROCITY.isEmpty()) return;
        Iterator<Map.Entry<UUID, Ferocity>> it = FEROCITY.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Ferocity> e = it.next();
            class_3222 player = server.method_3760().method_14602(e.getKey());
            if (player == null) {
                it.remove();
                continue;
            }
            Ferocity ferocity = e.getValue();
            long now = player.method_37908().method_8510();
            switch (ferocity.phase) {
                case IDLE -> {
                    removeAttackSpeed(player);
                    removeSlow(player);
                    if (ferocity.stacks == 0) it.remove();
                }
                case BUILDING -> {
                    // On expiry the bonus is swapped for the slow. For example, a first hit at
                    // tick 1000 closes the window at 1200 and ends the penalty at 1260.
                    if (now >= ferocity.windowEnd) {
                        removeAttackSpeed(player);
                        applySlow(player);
                        ferocity.phase = Phase.PENALTY;
                        ferocity.penaltyEnd = now + PENALTY_TICKS;
                        // The true argument sends the message to the action bar rather than the
                        // chat.
                        player.method_7353(class_2561.method_43471("message.garnovel_affixes.black_gold_greatsword.exhausted")
                                .method_27692(class_124.field_1061), true);
                    } else {
                        // Reapplying every tick restores the bonus if it was removed elsewhere;
                        // applyAttackSpeed returns early when the value is unchanged, so this
                        // costs little.
                        applyAttackSpeed(player, ferocity.stacks);
                        removeSlow(player);
                    }
                }
                case PENALTY -> {
                    // Attack speed is stripped on every penalty tick, so no ferocity bonus can be
                    // present while the player is slowed.
                    removeAttackSpeed(player);
                    if (now >= ferocity.penaltyEnd) {
                        removeSlow(player);
                        ferocity.phase = Phase.IDLE;
                        ferocity.stacks = 0;
                    }
                }
            }
        }
    }

    /**
     * Swaps the modifier only when the value changes, because a modifier id can be added just
     * once; removing and re-adding every tick would churn the attribute. Both modifiers are
     * temporary, so a player saved mid-phase (leaving the game) does not keep them.
     */
    private static void applyAttackSpeed(class_1657 player, int stacks) {
        class_1324 attribute = player.method_5996(class_5134.field_23723);
        if (attribute == null) return;
        // The exact double comparison below holds because the value is always computed the same
        // way from the same stack count.
        double value = ATK_SPEED_PER_STACK * stacks;
        class_1322 existing = attribute.method_6199(ATK_SPEED_ID);
        if (existing != null) {
            if (existing.comp_2449() == value) return;
            attribute.method_6200(ATK_SPEED_ID);
        }
        attribute.method_26835(new class_1322(ATK_SPEED_ID, value,
                class_1322.class_1323.field_6328));
    }

    private static void removeAttackSpeed(class_1657 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23723);
        if (attribute != null && attribute.method_6199(ATK_SPEED_ID) != null) {
            attribute.method_6200(ATK_SPEED_ID);
        }
    }

    /**
     * The existing-modifier check makes repeated calls add the slow only once; unlike the attack
     * speed bonus, it is a multiplied (total) operation with a fixed -0.50 value.
     */
    private static void applySlow(class_1657 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23719);
        if (attribute == null) return;
        if (attribute.method_6199(SLOW_ID) != null) return;
        attribute.method_26835(new class_1322(SLOW_ID, PENALTY_SLOW,
                class_1322.class_1323.field_6331));
    }

    /**
     * Removal is checked first, so calling this every tick does nothing when the slow is absent.
     */
    private static void removeSlow(class_1657 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23719);
        if (attribute != null && attribute.method_6199(SLOW_ID) != null) {
            attribute.method_6200(SLOW_ID);
        }
    }

    /**
     * Activation fails when the item is not the greatsword, when the world-singleton check rejects
     * it, or during cooldown. On success it arms one strike, records the cooldown end, puts the
     * item on the same 400-tick item cooldown, and plays a sound and shows a message. Activating
     * again while armed does not stack.
     */
    public static boolean tryActivate(class_3222 player, class_1799 weapon) {
        if (player == null || weapon == null) return false;
        if (!UniqueItemHelper.isBlackGoldGreatsword(weapon)) return false;
        if (!UniqueItemHelper.enforceWorldSingleton(player, weapon)) return false;

        class_3218 world = player.method_51469();
        long now = world.method_8510();
        Long cd = STRIKE_CD.get(player.method_5667());
        if (cd != null && cd > now) {
            // Remaining seconds are rounded up with a minimum of 1: 25 ticks left gives (25 + 19)
            // / 20 = 2.
            long sec = Math.max(1L, (cd - now + 19) / 20);
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.black_gold_greatsword.cooldown", sec)
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        STRIKE.put(player.method_5667(), true);
        STRIKE_CD.put(player.method_5667(), now + ACTIVE_COOLDOWN_TICKS);
        player.method_7357().method_7906(weapon.method_7909(), ACTIVE_COOLDOWN_TICKS);

        world.method_8396(null, player.method_24515(), class_3417.field_14934,
                class_3419.field_15248, 1.0F, 0.6F);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.black_gold_greatsword.mark")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * The flag is set to false rather than removed; hits with any other item leave an armed strike
     * waiting.
     */
    public static float applyDamageMultiplier(class_1657 attacker, class_1799 weapon, float damage) {
        if (attacker == null || weapon == null) return damage;
        if (!UniqueItemHelper.isBlackGoldGreatsword(weapon)) return damage;
        if (!Boolean.TRUE.equals(STRIKE.get(attacker.method_5667()))) return damage;
        STRIKE.put(attacker.method_5667(), false);
        return (float) (damage * ACTIVE_DAMAGE_MULT);
    }

    /**
     * Ferocity is advanced before the HUD. The 0xFF mask makes the stale-entry sweep run once
     * every 256 server ticks instead of every tick.
     */
    private static void tick(MinecraftServer server) {
        tickFerocity(server);
        tickStrikeCooldownHud(server);
        if ((server.method_3780() & 0xFF) == 0) {
            STRIKE_CD.entrySet().removeIf(e -> server.method_3760().method_14602(e.getKey()) == null);
            STRIKE.entrySet().removeIf(e -> server.method_3760().method_14602(e.getKey()) == null);
        }
    }

    /**
     * Expired cooldowns are removed whether or not the weapon is held, but the countdown is shown
     * only while the main-hand stack is the greatsword.
     */
    private static void tickStrikeCooldownHud(MinecraftServer server) {
        if (STRIKE_CD.isEmpty()) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();
            Long cooldownUntil = STRIKE_CD.get(uuid);
            if (cooldownUntil == null) continue;

            long now = player.method_37908().method_8510();
            if (cooldownUntil <= now) {
                STRIKE_CD.remove(uuid);
                continue;
            }

            if (!UniqueItemHelper.isBlackGoldGreatsword(player.method_6047())) continue;
            UniqueCooldownHud.showSeconds(player, now, cooldownUntil,
                    "message.garnovel_affixes.black_gold_greatsword.cooldown", class_124.field_1061);
        }
    }

}

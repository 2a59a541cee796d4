/*
 * Gives a uniquely tagged weapon two abilities, a stacking melee damage bonus with a healing rest
 * afterwards, and an area blast with delayed follow-ups, all run on the server. Three static
 * tables are the shared state: per-player stacks and rest deadlines, per-player blast cooldown
 * deadlines, and a queue of delayed strikes. Hit hooks and the activation call write to them; the
 * end-of-tick callback that init registers expires windows, heals, shows action-bar text, fires
 * due strikes and prunes entries. All deadlines are absolute world-time ticks compared against the
 * current world time, so init must run once before anything expires or fires.
 */
package com.garnovel.garnovel_affixes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5131;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Runtime logic for the Noname godtier.
 *
 *  • "Инстинкт Бойца" (passive, stacking): every melee hit adds a stack of
 *    +15 % outgoing damage and refreshes a 3s window. When the window lapses
 *    the stacks reset and a 10s rest follows, during which the wielder heals
 *    0.25 % max-hp per tick and gains no new stacks.
 *  • "Клинок Наблюдения" (active, with 60-second cooldown): hits every hostile
 *    mob within 5 blocks for 50x (max HP + attack damage), then strikes the
 *    survivors with 15x attack damage lightning after 1s and applies Wither IV
 *    for 10s after 3s. The cooldown is reset once every mob caught has died.
 */
public final class NonameRuntime {

    private static final int STACK_TIMEOUT_TICKS = 60;        // 3 s to keep stacks alive
    private static final int REGEN_COOLDOWN_TICKS = 200;      // 10 s after stacks reset
    private static final float STACK_DAMAGE_PER_HIT = 0.15f;  // +15 % per stack
    private static final float REGEN_PER_TICK_PCT = 0.0025f;  // 0.25 % max-hp per tick
    private static final double ACTIVE_RADIUS = 5.0;
    private static final int ACTIVE_COOLDOWN_TICKS = 1200;    // 60 s

    /**
     * Delays and duration are in ticks at 20 per second: lightning 1 s after the cast, Wither 3 s
     * after, lasting 10 s.
     */
    private static final int LIGHTNING_DELAY_TICKS = 20;
    private static final int WITHER_DELAY_TICKS = 60;
    private static final int WITHER_DURATION_TICKS = 200;

    /** Single huge multiplier of (max HP + attack damage) for the blast. */
    private static final double EXPLOSION_MULT = 50.0;
    /** Lightning strike multiplier of attack damage. */
    private static final double LIGHTNING_MULT = 15.0;
    /** Wither potion amplifier — 3 = level 4. */
    private static final int WITHER_AMPLIFIER = 3;

    /**
     * Keyed by player UUID. Entries live until the owner logs out; the 256-tick sweep in tick then
     * drops them.
     */
    private static final Map<UUID, InstinctState> INSTINCT = new HashMap<>();
    /**
     * Holds the world tick when each player may cast again. A missing entry means the blast is
     * ready, so a cooldown reset is done by removing the entry.
     */
    private static final Map<UUID, Long> ACTIVE_CD = new HashMap<>();
    /**
     * Delayed follow-ups. Only tickStrikes removes or adds entries, and it does so after its loop
     * finishes.
     */
    private static final List<PendingStrike> STRIKES = new ArrayList<>();

    private NonameRuntime() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(NonameRuntime::tick);
    }

    // ===== Combat Instinct =====

    /**
     * Scales outgoing damage by the attacker's current instinct stacks
     * (not applied during the rest period).
     */
    public static float applyDamageMultiplier(class_1657 player, class_1799 weapon, float amount) {
        // Bonus example: 3 stacks give 1 + 0.15 × 3 = 1.45, so a 10-damage hit becomes 14.5.
        // Stacks have no cap, so the factor grows without limit while hits keep landing.
        if (player == null || weapon == null || amount <= 0) return amount;
        if (!UniqueItemHelper.isNoname(weapon)) return amount;
        InstinctState s = INSTINCT.get(player.method_5667());
        if (s == null) return amount;
        // During the rest the bonus is off, even though the stack count is already zero at that
        // point.
        if (s.cooldownUntil > player.method_37908().method_8510()) return amount;
        if (s.stacks <= 0) return amount;
        return amount * (1.0f + STACK_DAMAGE_PER_HIT * s.stacks);
    }

    /**
     * Counts a landed hit. Each hit adds one stack and pushes the 3 s window forward, so stacks
     * only lapse after 60 ticks with no hit.
     */
    public static void onMeleeHit(class_1657 attacker, class_1309 target, class_1799 weapon, float dealt) {
        if (attacker == null || target == null || weapon == null || dealt <= 0) return;
        if (!UniqueItemHelper.isNoname(weapon)) return;
        // Only a server world supplies the tick clock the deadlines use.
        if (!(attacker.method_37908() instanceof class_3218 world)) return;
        long now = world.method_8510();
        // Created on the first hit, which is why tickInstinct and the damage multiplier treat a
        // missing entry as "no stacks".
        InstinctState s = INSTINCT.computeIfAbsent(attacker.method_5667(), id -> new InstinctState());
        // Hits during the rest are ignored entirely: no stack is added and the window is not
        // refreshed.
        if (s.cooldownUntil > now) return; // still resting
        s.stacks++;
        s.windowExpiresAt = now + STACK_TIMEOUT_TICKS;
        if (attacker instanceof class_3222 sp) {
            sp.method_7353(class_2561.method_43469("message.garnovel_affixes.noname.combat_instinct_countdown",
                    String.format("%.1f", (s.windowExpiresAt - now) / 20.0),
                    String.valueOf(s.stacks)).method_27692(class_124.field_1065), true);
        }
    }

    /**
     * The checks run in order: rest, then lapse, then countdown. Each branch returns, so a lapse
     * starts the rest without healing on that same tick.
     */
    private static void tickInstinct(class_3218 world, class_3222 player) {
        long now = world.method_8510();
        InstinctState s = INSTINCT.get(player.method_5667());
        if (s == null) return;
        if (s.cooldownUntil > now) {
            // Regen-cooldown tick: heal 0.25 % max-hp/tick.
            float maxHp = player.method_6063();
            // With 20 max HP this heals 0.05 per tick, at most 10 HP over the full 200-tick rest.
            float healPerTick = maxHp * REGEN_PER_TICK_PCT;
            if (healPerTick > 0 && player.method_6032() < maxHp) {
                player.method_6025(healPerTick);
            }
            // Ceiling of ticks to seconds: 21 ticks left gives (21 + 19) / 20 = 2.
            long remaining = (s.cooldownUntil - now + 19L) / 20L;
            // Refreshes the text once a second instead of every tick.
            if (now % 20L == 0) {
                player.method_7353(class_2561.method_43469(
                        "message.garnovel_affixes.noname.combat_instinct_cooldown",
                        String.valueOf(remaining)).method_27692(class_124.field_1075), true);
            }
            return;
        }
        // The window has lapsed, so stacks reset and the 10 s rest starts.
        if (s.stacks > 0 && s.windowExpiresAt <= now) {
            s.stacks = 0;
            s.cooldownUntil = now + REGEN_COOLDOWN_TICKS;
            s.windowExpiresAt = 0;
            return;
        }
        // Refreshes the countdown every 8 ticks (world time divisible by 8) while the window is
        // open.
        if (s.stacks > 0 && s.windowExpiresAt > now && (now & 7L) == 0) {
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.noname.combat_instinct_countdown",
                    String.format("%.1f", (s.windowExpiresAt - now) / 20.0),
                    String.valueOf(s.stacks)).method_27692(class_124.field_1065), true);
        }
    }

    // ===== Active: Observation Blade =====

    public static boolean tryActivate(class_3222 player, class_1799 weapon) {
        if (player == null || weapon == null || !UniqueItemHelper.isNoname(weapon)) return false;
        // A false result from the singleton check aborts the cast before any cooldown is read or
        // set.
        if (!UniqueItemHelper.enforceWorldSingleton(player, weapon)) return false;
        class_3218 world = player.method_51469();
        long now = world.method_8510();
        Long cd = ACTIVE_CD.get(player.method_5667());
        if (cd != null && cd > now) {
            // Shows at least 1 second so the text never reads 0 while the cast is still blocked.
            long sec = Math.max(1, (cd - now + 19L) / 20L);
            player.method_7353(class_2561.method_43469(
                    "message.garnovel_affixes.noname.cooldown", sec)
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // All living hostile mobs within 5 blocks.
        class_238 box = player.method_5829().method_1014(ACTIVE_RADIUS);
        // The expanded box is a cube, so the squared-distance test trims it to a sphere of radius
        // 5 (25 squared). Only living hostile mobs other than the caster qualify.
        List<class_1309> raw = world.method_8390(class_1309.class, box, e ->
                e != player && e.method_5805() && e instanceof class_1588
                        && e.method_5858(player) <= ACTIVE_RADIUS * ACTIVE_RADIUS);
        // Targets are kept as UUIDs and looked up again later, so a mob that dies or is unloaded
        // counts as dead.
        Set<UUID> initial = new HashSet<>();
        for (class_1309 e : raw) initial.add(e.method_5667());

        // The explosion uses the player's current max HP + attack damage,
        // multiplied by a huge coefficient.
        float maxHp = player.method_6063();
        float atk = computeAttackDamage(player, weapon);
        // Example: 20 max HP and 1 attack damage give (20 + 1) × 50 = 1050 damage per target.
        double blastAmt = ((double) maxHp + atk) * EXPLOSION_MULT;

        // Visuals — a ring around the caster and a burst on each target.
        drawRadiusRing(world, player);
        for (class_1309 e : raw) {
            applyPenetrating(world, e, (float) blastAmt);
            world.method_14199(class_2398.field_11236,
                    e.method_23317(), e.method_23323(0.5), e.method_23321(),
                    1, 0, 0, 0, 0);
        }

        // If the blast killed every mob in range the cooldown is reset;
        // otherwise the regular cooldown applies.
        boolean wipedByBlast = allDead(world, initial);
        // The cooldown is written first and removed at once if every target died, so a wiping
        // blast leaves the player with no cooldown entry.
        ACTIVE_CD.put(player.method_5667(), now + ACTIVE_COOLDOWN_TICKS);
        if (wipedByBlast) {
            ACTIVE_CD.remove(player.method_5667());
            player.method_7353(class_2561.method_43471(
                    "message.garnovel_affixes.noname.cooldown_reset")
                    .method_27692(class_124.field_1060), true);
            return true;
        }

        // Schedule lightning at LIGHTNING_DELAY_TICKS, and Wither at
        // WITHER_DELAY_TICKS — both refer to the leftover survivors.
        STRIKES.add(new PendingStrike(player.method_5667(), initial,
                atk, now + LIGHTNING_DELAY_TICKS, PendingStrike.Type.LIGHTNING));
        STRIKES.add(new PendingStrike(player.method_5667(), initial,
                atk, now + WITHER_DELAY_TICKS, PendingStrike.Type.WITHER));
        return true;
    }

    /**
     * Reads the player's attack-damage attribute as it stands now, or 1.0 if the player lacks it.
     */
    private static float computeAttackDamage(class_1657 player, class_1799 weapon) {
        class_5131 attrs = player.method_6127();
        double base = attrs.method_45331(class_5134.field_23721)
                ? attrs.method_26852(class_5134.field_23721)
                : 1.0;
        return (float) base;
    }

    private static void drawRadiusRing(class_3218 world, class_3222 player) {
        double cx = player.method_23317();
        double cy = player.method_23318() + 0.1;
        double cz = player.method_23321();
        // 48 points step 7.5 degrees around the 5-block radius, and the inner ring uses 24 points
        // 15 degrees apart at radius 3.5.
        int steps = 48;
        for (int i = 0; i < steps; i++) {
            double angle = (Math.PI * 2 * i) / steps;
            double x = cx + Math.cos(angle) * ACTIVE_RADIUS;
            double z = cz + Math.sin(angle) * ACTIVE_RADIUS;
            world.method_14199(class_2398.field_22246, x, cy, z, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_11233, x, cy + 0.5, z, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_11251, x, cy + 0.05, z, 2, 0, 0.02, 0, 0);
        }
        // inner ring around the caster
        for (int i = 0; i < 24; i++) {
            double angle = (Math.PI * 2 * i) / 24.0;
            double r = 3.5;
            world.method_14199(class_2398.field_23114,
                    cx + Math.cos(angle) * r, cy + 0.3, cz + Math.sin(angle) * r,
                    1, 0, 0.05, 0, 0);
        }
    }

    /** Deals garnovel magic damage to a living target. */
    private static void applyPenetrating(class_3218 world, class_1309 target, float amount) {
        // Skips dead targets and non-positive amounts, so later strikes can loop over every stored
        // UUID without extra checks.
        if (target == null || !target.method_5805() || amount <= 0) return;
        target.method_5643(DamageUtil.garnovelMagic(world), amount);
    }

    /**
     * Returns false for an empty set, so a cast that caught nothing never triggers a reset.
     */
    private static boolean allDead(class_3218 world, Set<UUID> initial) {
        if (initial.isEmpty()) return false;
        for (UUID id : initial) {
            class_1297 e = world.method_14190(id);
            if (e instanceof class_1309 le && le.method_5805()) return false;
        }
        return true;
    }

    private static void tickStrikes(MinecraftServer server, long now) {
        // Loops over a copy and applies removals and additions only after the loop. This keeps
        // STRIKES from being modified mid-loop and stops a newly queued check from firing in the
        // same pass.
        List<PendingStrike> snapshot = new ArrayList<>(STRIKES);
        List<PendingStrike> toRemove = new ArrayList<>();
        List<PendingStrike> toAdd = new ArrayList<>();
        for (PendingStrike ps : snapshot) {
            class_3222 player = server.method_3760().method_14602(ps.player);
            // If the caster is offline, their strike is dropped without firing.
            if (player == null) {
                toRemove.add(ps);
                continue;
            }
            class_3218 world = player.method_51469();
            // Deadlines were set from the caster's world time, so they are compared with that
            // clock rather than the server tick passed in.
            now = world.method_8510();
            if (now < ps.fireAtTick) continue;
            toRemove.add(ps);
            switch (ps.type) {
                case LIGHTNING -> {
                    // Example: 7 attack damage at cast time gives 7 × 15 = 105 damage per
                    // survivor.
                    double amt = ps.atk * LIGHTNING_MULT;
                    for (UUID id : ps.initial) {
                        class_1297 e = world.method_14190(id);
                        if (e instanceof class_1309 le && le.method_5805()) {
                            applyPenetrating(world, le, (float) amt);
                            world.method_14199(class_2398.field_29644,
                                    le.method_23317(), le.method_23323(0.5), le.method_23321(),
                                    25, 0.3, 0.6, 0.3, 0.05);
                        }
                    }
                    // If the lightning finished off every mob → cd reset.
                    if (allDead(world, ps.initial)) {
                        ACTIVE_CD.remove(ps.player);
                        player.method_7353(class_2561.method_43471(
                                "message.garnovel_affixes.noname.cooldown_reset")
                                .method_27692(class_124.field_1060), true);
                        // Cancel this player's other pending strikes.
                        for (PendingStrike p : snapshot) {
                            if (p != ps && p.player.equals(ps.player)) {
                                toRemove.add(p);
                            }
                        }
                    }
                }
                // The Wither stays queued even if survivors die by other means; it then finds
                // nobody alive and only queues the check.
                case WITHER -> {
                    for (UUID id : ps.initial) {
                        class_1297 e = world.method_14190(id);
                        if (e instanceof class_1309 le && le.method_5805()) {
                            le.method_6092(new class_1293(
                                    class_1294.field_5920,
                                    WITHER_DURATION_TICKS,
                                    WITHER_AMPLIFIER,
                                    false, true, true));
                        }
                    }
                    // Wither has now landed — re-enqueue a check after the duration ends.
                    toAdd.add(new PendingStrike(ps.player, ps.initial, ps.atk,
                            now + WITHER_DURATION_TICKS, PendingStrike.Type.WITHER_CHECK));
                }
                case WITHER_CHECK -> {
                    if (allDead(world, ps.initial)) {
                        ACTIVE_CD.remove(ps.player);
                        player.method_7353(class_2561.method_43471(
                                "message.garnovel_affixes.noname.cooldown_reset")
                                .method_27692(class_124.field_1060), true);
                    }
                }
            }
        }
        if (!toRemove.isEmpty()) STRIKES.removeAll(toRemove);
        if (!toAdd.isEmpty()) STRIKES.addAll(toAdd);
    }

    private static void tick(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            for (class_3222 player : world.method_18456()) {
                tickInstinct(world, player);
                tickActiveCooldownHud(world, player);
            }
        }
        tickStrikes(server, server.method_3780());
        // The masked check is true every 256 server ticks, which is how often logged-out players'
        // stack entries are swept.
        if ((server.method_3780() & 0xFF) == 0) {
            // GC stale instinct entries whose player has logged out.
            Iterator<Map.Entry<UUID, InstinctState>> it = INSTINCT.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, InstinctState> e = it.next();
                if (server.method_3760().method_14602(e.getKey()) == null) it.remove();
            }
        }
    }

    /**
     * Drops cooldown entries once they expire, and otherwise shows the remaining time.
     */
    private static void tickActiveCooldownHud(class_3218 world, class_3222 player) {
        UUID uuid = player.method_5667();
        Long cooldownUntil = ACTIVE_CD.get(uuid);
        if (cooldownUntil == null) return;

        long now = world.method_8510();
        if (cooldownUntil <= now) {
            ACTIVE_CD.remove(uuid);
            return;
        }

        // The instinct texts use the same action bar, so they take priority over the cooldown
        // timer.
        if (isInstinctActionbarActive(uuid, now)) return;
        // Only show the cooldown timer while the player holds the Noname
        // in the main hand.
        if (!UniqueItemHelper.isNoname(player.method_6047())) return;
        UniqueCooldownHud.showSeconds(
                player,
                now,
                cooldownUntil,
                "message.garnovel_affixes.noname.cooldown",
                class_124.field_1061);
    }

    /**
     * Matches the two states in which tickInstinct writes its own action-bar text: resting, or an
     * open stack window.
     */
    private static boolean isInstinctActionbarActive(UUID uuid, long now) {
        InstinctState s = INSTINCT.get(uuid);
        if (s == null) return false;
        return s.cooldownUntil > now || (s.stacks > 0 && s.windowExpiresAt > now);
    }

    // ===== Internal state types =====

    private static final class InstinctState {
        /**
         * Zero for the window and cooldown deadlines means none is set, since world time only
         * counts upward from zero.
         */
        int stacks = 0;
        long windowExpiresAt = 0;
        long cooldownUntil = 0;
    }

    /**
     * A delayed follow-up for one caster. It stores the attack damage captured at cast time, so
     * changing gear later does not alter lightning damage.
     */
    private static final class PendingStrike {
        enum Type { LIGHTNING, WITHER, WITHER_CHECK }
        final UUID player;
        final Set<UUID> initial;
        final float atk;
        final long fireAtTick;
        final Type type;

        PendingStrike(UUID player, Set<UUID> initial, float atk, long fireAtTick, Type type) {
            this.player = player;
            // Holds the same set the cast built, without copying it.
            this.initial = initial;
            this.atk = atk;
            this.fireAtTick = fireAtTick;
            this.type = type;
        }
    }
}

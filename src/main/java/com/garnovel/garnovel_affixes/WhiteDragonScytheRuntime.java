/*
 * Runs the scythe's three timed effects from the server tick. A qualifying hit puts a
 * damage-over-time on the target and on nearby class_1588 mobs, and queues a delayed mark on the
 * target. Two active marks within range of each other pull both bodies together, explode, and
 * return part of the damage to a player as absorption. An activated breath damages living
 * non-players in a forward cone once per second. onMeleeHit and tryActivate only record entries in
 * the static collections; after init, tick advances and prunes them in a fixed order, using each
 * entity's own world time.
 */
package com.garnovel.garnovel_affixes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5131;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only static in-memory state, so every effect in flight is shared by the whole server and
 * is not kept across a restart.
 */
public final class WhiteDragonScytheRuntime {
    /**
     * Applied twice: once to grow the search box and once as a squared-distance check, because the
     * box corners reach farther than 5 blocks.
     */
    private static final double PASSIVE_RADIUS = 5.0;
    /**
     * 200 ticks is 10 seconds at 20 ticks per second, restarted by every later qualifying hit.
     */
    private static final int DOT_DURATION_TICKS = 200;
    /**
     * Each pulse deals 1% of maximum health plus twice the stored attack value; with 40 max health
     * and 7 attack, 0.4 + 14 = 14.4.
     */
    private static final double DOT_MAXHP_PCT = 0.01;
    private static final double DOT_ATK_MULT = 2.0;

    /**
     * A mark waits 100 ticks after its hit, then stays active for 100 ticks unless it is
     * refreshed.
     */
    private static final int MARK_DELAY_TICKS = 100;
    private static final int MARK_DURATION_TICKS = 100;
    /**
     * Used both as the greatest distance at which two marks pair and as the drawn ring's radius,
     * so the ring shows the pairing reach.
     */
    private static final double MARK_RADIUS = 3.0;
    /**
     * Each body in a pair takes 200 plus 30% of its missing health; at 100 max and 40 current
     * health that is 200 + 18 = 218.
     */
    private static final double EXPLOSION_BASE = 200.0;
    private static final double EXPLOSION_LOST_HP_PCT = 0.30;
    private static final double EXPLOSION_LIFESTEAL = 0.05;
    private static final double PULL_STRENGTH = 0.6;

    private static final double BREATH_RANGE = 10.0;
    /**
     * A target is hit when the dot product of the unit look vector and the unit direction to it is
     * at least cos 35°, which makes a cone 70° wide.
     */
    private static final double BREATH_HALF_ANGLE_COS = Math.cos(Math.toRadians(35.0));
    private static final int BREATH_DURATION_TICKS = 100;
    /**
     * The cooldown counts from activation and includes the breath itself, so the skill is ready
     * again 300 ticks (15 s) after use.
     */
    private static final int BREATH_COOLDOWN_TICKS = 200;
    private static final double BREATH_BASE = 100.0;
    private static final double BREATH_MAXHP_PCT = 0.05;

    /**
     * Keyed by target UUID, so a target carries one damage-over-time however many players hit it.
     */
    private static final Map<UUID, Dot> DOTS = new HashMap<>();
    /**
     * Each hit appends its own entry, so several can wait on one target; they merge into a single
     * mark as they fire.
     */
    private static final List<PendingMark> PENDING_MARKS = new ArrayList<>();
    private static final Map<UUID, ActiveMark> ACTIVE_MARKS = new HashMap<>();
    private static final Map<UUID, BreathState> BREATHS = new HashMap<>();
    /**
     * Game time at which each player's cooldown ends; expired and offline entries are pruned by
     * the display pass and the periodic sweep in tick.
     */
    private static final Map<UUID, Long> ACTIVE_CD = new HashMap<>();

    private WhiteDragonScytheRuntime() {
    }

    /**
     * Call once; each registration adds one more call to tick per server tick.
     */
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(WhiteDragonScytheRuntime::tick);
    }

    /**
     * Returns without effect unless every argument is present, the weapon is the scythe and the
     * attacker is on a server world.
     */
    public static void onMeleeHit(class_1657 attacker, class_1309 target, class_1799 weapon, float damageDealt) {
        if (attacker == null || target == null || weapon == null) {
            return;
        }
        if (!UniqueItemHelper.isWhiteDragonScythe(weapon)) {
            return;
        }
        if (!(attacker.method_37908() instanceof class_3218 world)) {
            return;
        }

        long now = world.method_8510();
        float atk = computeAttackDamage(attacker);
        class_238 box = target.method_5829().method_1014(PASSIVE_RADIUS);
        // Keeps the target itself, plus class_1588 mobs whose true distance to the target is
        // within the radius; the attacker and players are excluded.
        List<class_1309> nearby = world.method_8390(class_1309.class, box,
                e -> e != attacker && e.method_5805() && !(e instanceof class_1657)
                        && (e == target || e instanceof class_1588)
                        && e.method_5858(target) <= PASSIVE_RADIUS * PASSIVE_RADIUS);
        for (class_1309 le : nearby) {
            Dot dot = DOTS.get(le.method_5667());
            if (dot == null) {
                // A new entry's first pulse comes 20 ticks after the hit, not at once.
                DOTS.put(le.method_5667(), new Dot(le, attacker.method_5667(), atk, now + DOT_DURATION_TICKS, now + 20));
            } else {
                // A repeat hit keeps the stronger attack value and restarts the 10-second timer,
                // but leaves the pulse schedule alone, so rapid hits don't pulse faster.
                dot.atk = Math.max(dot.atk, atk);
                dot.expiresAt = now + DOT_DURATION_TICKS;
            }
            world.method_14199(class_2398.field_11249, le.method_23317(), le.method_23323(0.6), le.method_23321(), 6, 0.3, 0.4, 0.3, 0.0);
        }

        // Every qualifying hit queues a mark, even on a target that already has one pending or
        // active.
        PENDING_MARKS.add(new PendingMark(attacker.method_5667(), target, now + MARK_DELAY_TICKS));
    }

    /**
     * Drops entries whose target is dead, removed or off a server world before reading the clock,
     * because that world supplies the time.
     */
    private static void tickDots() {
        if (DOTS.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Dot>> it = DOTS.entrySet().iterator();
        while (it.hasNext()) {
            Dot dot = it.next().getValue();
            class_1309 le = dot.target;
            if (le == null || !le.method_5805() || le.method_31481() || !(le.method_37908() instanceof class_3218 world)) {
                it.remove();
                continue;
            }
            long now = world.method_8510();
            // Expiry is checked before the pulse, so a pulse due on the expiry tick never lands.
            if (now >= dot.expiresAt) {
                it.remove();
                continue;
            }
            if (now >= dot.nextTickAt) {
                // Rescheduled from now rather than from the old due time, so late pulses don't
                // pile up.
                dot.nextTickAt = now + 20;
                float dmg = (float) (le.method_6063() * DOT_MAXHP_PCT + dot.atk * DOT_ATK_MULT);
                if (dmg > 0.0f) {
                    le.method_5643(DamageUtil.garnovelMagic(world), dmg);
                    world.method_14199(class_2398.field_22246, le.method_23317(), le.method_23323(0.6), le.method_23321(), 8, 0.3, 0.4, 0.3, 0.01);
                }
            }
        }
    }

    private static void tickPendingMarks() {
        if (PENDING_MARKS.isEmpty()) {
            return;
        }
        // Finished entries are removed after the loop, because removing from the list inside a
        // for-each would throw ConcurrentModificationException.
        List<PendingMark> toRemove = new ArrayList<>();
        for (PendingMark pm : PENDING_MARKS) {
            class_1309 target = pm.target;
            if (target == null || !target.method_5805() || target.method_31481() || !(target.method_37908() instanceof class_3218 world)) {
                toRemove.add(pm);
                continue;
            }
            long now = world.method_8510();
            if (now < pm.fireAtTick) {
                continue;
            }
            toRemove.add(pm);
            ActiveMark existing = ACTIVE_MARKS.get(target.method_5667());
            if (existing == null) {
                // nextInteractAt starts at the creation time, so a new mark may pair on the same
                // pass.
                ACTIVE_MARKS.put(target.method_5667(), new ActiveMark(target, pm.player, now + MARK_DURATION_TICKS, now));
            } else {
                // Refreshing extends the mark and hands it to the newest player, whose lifesteal
                // then depends on this mark.
                existing.expiresAt = now + MARK_DURATION_TICKS;
                existing.player = pm.player;
            }
        }
        PENDING_MARKS.removeAll(toRemove);
    }

    /**
     * First pass prunes dead or expired marks and draws their rings; second pass pairs the
     * survivors.
     */
    private static void tickActiveMarks(MinecraftServer server) {
        if (ACTIVE_MARKS.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, ActiveMark>> it = ACTIVE_MARKS.entrySet().iterator();
        while (it.hasNext()) {
            ActiveMark m = it.next().getValue();
            class_1309 t = m.target;
            if (t == null || !t.method_5805() || t.method_31481() || !(t.method_37908() instanceof class_3218 world)) {
                it.remove();
                continue;
            }
            long now = world.method_8510();
            if (now >= m.expiresAt) {
                it.remove();
                continue;
            }
            // True when the time is divisible by 4, so rings are drawn every fourth tick to limit
            // particle volume.
            if ((now & 0x3L) == 0L) {
                drawWitherRing(world, t);
            }
        }

        // An indexed copy lets each unordered pair be tested once, with j always starting after i.
        List<ActiveMark> snapshot = new ArrayList<>(ACTIVE_MARKS.values());
        for (int i = 0; i < snapshot.size(); i++) {
            ActiveMark a = snapshot.get(i);
            class_1309 ea = a.target;
            if (ea == null || !ea.method_5805() || ea.method_31481() || !(ea.method_37908() instanceof class_3218 world)) {
                continue;
            }
            long now = world.method_8510();
            if (now < a.nextInteractAt) {
                continue;
            }
            for (int j = i + 1; j < snapshot.size(); j++) {
                ActiveMark b = snapshot.get(j);
                class_1309 eb = b.target;
                // The partner must be in the very same world object as the first mark.
                if (eb == null || !eb.method_5805() || eb.method_31481() || eb.method_37908() != world) {
                    continue;
                }
                if (now < b.nextInteractAt) {
                    continue;
                }
                if (ea.method_5858(eb) > MARK_RADIUS * MARK_RADIUS) {
                    continue;
                }
                resolveMarkPair(server, world, a, ea, b, eb);
                a.nextInteractAt = now + 20;
                b.nextInteractAt = now + 20;
                // A mark pairs with at most one partner per pass, and the 20-tick wait set on b
                // also stops b from pairing again later in the same pass.
                break;
            }
        }
    }

    /**
     * Pushes both bodies toward each other, explodes each one, and heals one owner by 5% of the
     * health actually removed.
     */
    private static void resolveMarkPair(MinecraftServer server, class_3218 world, ActiveMark a, class_1309 ea,
                                        ActiveMark b, class_1309 eb) {
        class_243 pa = ea.method_19538();
        class_243 pb = eb.method_19538();
        class_243 d = pb.method_1020(pa);
        // Skipped when the two are almost at one spot (squared distance ≤ 1e-4), since normalizing
        // a near-zero vector gives no usable direction.
        if (d.method_1027() > 1.0e-4) {
            class_243 n = d.method_1029().method_1021(PULL_STRENGTH);
            // The horizontal pushes are equal and opposite at 0.6 each, with a 0.1 upward lift.
            ea.method_5762(n.field_1352, 0.1, n.field_1350);
            eb.method_5762(-n.field_1352, 0.1, -n.field_1350);
            ea.field_6037 = true;
            eb.field_6037 = true;
        }

        double damage = 0.0;
        damage += applyExplosion(world, ea);
        damage += applyExplosion(world, eb);

        world.method_14199(class_2398.field_11236, (ea.method_23317() + eb.method_23317()) / 2.0, (ea.method_23323(0.5) + eb.method_23323(0.5)) / 2.0,
                (ea.method_23321() + eb.method_23321()) / 2.0, 2, 0.2, 0.2, 0.2, 0.0);
        world.method_8396(null, ea.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 0.7f, 1.2f);

        // a's player is healed when online and b's only as a fallback, so one pairing heals at
        // most one player.
        class_3222 owner = server.method_3760().method_14602(a.player);
        if (owner == null) {
            owner = server.method_3760().method_14602(b.player);
        }
        if (owner != null && damage > 0.0) {
            // Lifesteal is granted as absorption
            float heal = (float) (damage * EXPLOSION_LIFESTEAL);
            if (heal > 0.0f) {
                // Adds on top of existing absorption; 436 damage removed gives 21.8 absorption.
                owner.method_6073(owner.method_6067() + heal);
            }
        }
    }

    private static double applyExplosion(class_3218 world, class_1309 entity) {
        // Clamped at zero so an entity above its maximum health adds no bonus.
        float lostHp = Math.max(0.0f, entity.method_6063() - entity.method_6032());
        float dmg = (float) (EXPLOSION_BASE + lostHp * EXPLOSION_LOST_HP_PCT);
        if (dmg <= 0.0f) {
            return 0.0;
        }
        // Only what the mob loses counts, so a blocked hit or one beyond its remaining life feeds
        // less lifesteal than the nominal damage.
        float before = entity.method_6032() + entity.method_6067();
        entity.method_5643(DamageUtil.garnovelMagic(world), dmg);
        // Health plus absorption before and after the hit; a mob with 40 health and no absorption
        // that dies to 218 damage counts at most 40.
        return Math.max(0.0f, before - entity.method_6032() - entity.method_6067());
    }

    /**
     * Places two particles at different heights at each of 28 evenly spaced points on a circle
     * around the feet, then a burst at the centre.
     */
    private static void drawWitherRing(class_3218 world, class_1309 t) {
        double cx = t.method_23317();
        double cy = t.method_23318() + 0.1;
        double cz = t.method_23321();
        int points = 28;
        for (int i = 0; i < points; i++) {
            double angle = (2.0 * Math.PI * i) / points;
            double x = cx + Math.cos(angle) * MARK_RADIUS;
            double z = cz + Math.sin(angle) * MARK_RADIUS;
            world.method_14199(class_2398.field_11233, x, cy + 0.5, z, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_11251, x, cy + 0.05, z, 1, 0, 0.02, 0, 0);
        }
        world.method_14199(class_2398.field_23114, cx, cy + 0.4, cz, 4, 0.3, 0.3, 0.3, 0.01);
    }

    /**
     * Returns true only when a breath starts; the scythe and singleton checks come first, then the
     * cooldown, and state is written last.
     */
    public static boolean tryActivate(class_3222 owner, class_1799 stack) {
        if (owner == null || stack == null) {
            return false;
        }
        if (!UniqueItemHelper.isWhiteDragonScythe(stack)) {
            return false;
        }
        if (!UniqueItemHelper.enforceWorldSingleton(owner, stack)) {
            return false;
        }

        class_3218 world = owner.method_51469();
        long now = world.method_8510();

        Long until = ACTIVE_CD.get(owner.method_5667());
        if (until != null && until > now) {
            // Remaining ticks are rounded up to whole seconds with a minimum of 1: 21 ticks give
            // (21 + 19) / 20 = 2.
            long left = Math.max(1L, (until - now + 19L) / 20L);
            owner.method_7353(class_2561.method_43469("message.garnovel_affixes.white_dragon_scythe.cooldown", left)
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // Overwrites any running breath; nextDamageAt is now, so the first damage can land on the
        // next tick pass.
        BREATHS.put(owner.method_5667(), new BreathState(now + BREATH_DURATION_TICKS, now));
        ACTIVE_CD.put(owner.method_5667(), now + BREATH_DURATION_TICKS + BREATH_COOLDOWN_TICKS);

        world.method_8396(null, owner.method_24515(), class_3417.field_14934, class_3419.field_15248, 1.2f, 0.8f);
        owner.method_7353(class_2561.method_43471("message.garnovel_affixes.white_dragon_scythe.activate")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * Ends a breath when its player is offline or its time is up; particles come every tick and
     * damage at most once per 20 ticks.
     */
    private static void tickBreaths(MinecraftServer server) {
        if (BREATHS.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, BreathState>> it = BREATHS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, BreathState> e = it.next();
            class_3222 owner = server.method_3760().method_14602(e.getKey());
            if (owner == null) {
                it.remove();
                continue;
            }
            BreathState st = e.getValue();
            class_3218 world = owner.method_51469();
            long now = world.method_8510();
            if (now >= st.breathingUntil) {
                it.remove();
                continue;
            }

            spawnBreathParticles(world, owner);

            if (now >= st.nextDamageAt) {
                st.nextDamageAt = now + 20;
                applyBreathDamage(world, owner);
            }
        }
    }

    /**
     * The scan box is only a coarse filter; the real test measures from the eyes to each
     * candidate's box centre.
     */
    private static void applyBreathDamage(class_3218 world, class_3222 owner) {
        class_243 eye = owner.method_33571();
        class_243 look = owner.method_5828(1.0f).method_1029();
        class_238 scan = owner.method_5829().method_1014(BREATH_RANGE);
        List<class_1309> targets = world.method_8390(class_1309.class, scan,
                e -> e != owner && e.method_5805() && !(e instanceof class_1657));

        for (class_1309 e : targets) {
            class_243 to = e.method_5829().method_1005().method_1020(eye);
            double dist = to.method_1033();
            // Distances under 0.001 are skipped because the next line divides by the distance.
            if (dist > BREATH_RANGE || dist < 1.0e-3) {
                continue;
            }
            double dot = look.method_1026(to.method_1021(1.0 / dist));
            if (dot < BREATH_HALF_ANGLE_COS) {
                continue;
            }
            float dmg = (float) (BREATH_BASE + e.method_6063() * BREATH_MAXHP_PCT);
            if (dmg > 0.0f) {
                e.method_5643(DamageUtil.garnovelMagic(world), dmg);
                e.method_5639(2.0f);
            }
        }
    }

    private static void spawnBreathParticles(class_3218 world, class_3222 owner) {
        class_243 eye = owner.method_33571();
        class_243 look = owner.method_5828(1.0f).method_1029();
        // Ten sample points 1 to 10 blocks along the gaze, spread by 0.15 per block, so the plume
        // widens from 0.15 to 1.5.
        for (double dist = 1.0; dist <= BREATH_RANGE; dist += 1.0) {
            double spread = 0.15 * dist;
            class_243 pos = eye.method_1019(look.method_1021(dist));
            world.method_14199(class_2398.field_11216, pos.field_1352, pos.field_1351, pos.field_1350,
                    6, spread, spread, spread, 0.01);
            world.method_14199(class_2398.field_11240, pos.field_1352, pos.field_1351, pos.field_1350,
                    2, spread * 0.6, spread * 0.6, spread * 0.6, 0.01);
        }
    }

    /**
     * Dots run first, then marks are promoted before active marks are checked, so a mark that
     * fires this tick can pair at once.
     */
    private static void tick(MinecraftServer server) {
        tickDots();
        tickPendingMarks();
        tickActiveMarks(server);
        tickBreaths(server);
        tickActiveCooldownHud(server);

        long time = server.method_3780();
        // True once every 256 server ticks, when cooldowns of offline players are dropped.
        if ((time & 0xFF) == 0L) {
            ACTIVE_CD.entrySet().removeIf(e -> server.method_3760().method_14602(e.getKey()) == null);
        }
    }

    /**
     * Removes cooldowns that have run out, and shows the rest only while the player holds the
     * scythe in the main hand.
     */
    private static void tickActiveCooldownHud(MinecraftServer server) {
        if (ACTIVE_CD.isEmpty()) {
            return;
        }
        for (class_3222 p : server.method_3760().method_14571()) {
            UUID uuid = p.method_5667();
            Long until = ACTIVE_CD.get(uuid);
            if (until == null) {
                continue;
            }
            long now = p.method_37908().method_8510();
            if (until <= now) {
                ACTIVE_CD.remove(uuid);
                continue;
            }
            if (!UniqueItemHelper.isWhiteDragonScythe(p.method_6047())) {
                continue;
            }
            UniqueCooldownHud.showSeconds(p, now, until,
                    "message.garnovel_affixes.white_dragon_scythe.cooldown", class_124.field_1061);
        }
    }

    /**
     * Uses the full attack-damage attribute value when the player has that attribute, otherwise
     * 1.0.
     */
    private static float computeAttackDamage(class_1657 player) {
        class_5131 attrs = player.method_6127();
        double base = attrs.method_45331(class_5134.field_23721)
                ? attrs.method_26852(class_5134.field_23721)
                : 1.0;
        return (float) base;
    }

    private static final class Dot {
        final class_1309 target;
        final UUID attacker;
        /**
         * Mutable because repeat hits raise it to the stronger attack value.
         */
        float atk;
        long expiresAt;
        long nextTickAt;

        Dot(class_1309 target, UUID attacker, float atk, long expiresAt, long nextTickAt) {
            this.target = target;
            this.attacker = attacker;
            this.atk = atk;
            this.expiresAt = expiresAt;
            this.nextTickAt = nextTickAt;
        }
    }

    private static final class PendingMark {
        final UUID player;
        final class_1309 target;
        final long fireAtTick;

        PendingMark(UUID player, class_1309 target, long fireAtTick) {
            this.player = player;
            this.target = target;
            this.fireAtTick = fireAtTick;
        }
    }

    /**
     * player and expiresAt change when a later pending mark on the same target fires.
     */
    private static final class ActiveMark {
        final class_1309 target;
        UUID player;
        long expiresAt;
        /**
         * Earliest time this mark may pair again; set 20 ticks ahead after each pairing.
         */
        long nextInteractAt;

        ActiveMark(class_1309 target, UUID player, long expiresAt, long nextInteractAt) {
            this.target = target;
            this.player = player;
            this.expiresAt = expiresAt;
            this.nextInteractAt = nextInteractAt;
        }
    }

    private static final class BreathState {
        final long breathingUntil;
        /**
         * Advanced by 20 ticks after each damage pass; breathingUntil never changes.
         */
        long nextDamageAt;

        BreathState(long breathingUntil, long nextDamageAt) {
            this.breathingUntil = breathingUntil;
            this.nextDamageAt = nextDamageAt;
        }
    }
}

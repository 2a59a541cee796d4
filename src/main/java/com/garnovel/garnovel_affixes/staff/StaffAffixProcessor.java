/*
 * Applies the extra effects a staff spell hit can trigger: affix values read from the staff item,
 * staff gems and inscriptions. Immediate effects (damage, healing, status effects, particles)
 * happen inside onSpellHit, while timed inscription effects are added to static pending lists. The
 * tick handler that init registers drains those lists once per server tick. Every piece of state
 * is static and keyed by entity UUID, holding server tick numbers, so cooldowns and pending
 * effects are shared by all staffs and all worlds. Queued effects only advance after init has run.
 */
package com.garnovel.garnovel_affixes.staff;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.DamageUtil;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemSlotType;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;
import com.garnovel.garnovel_affixes.inscription.InscriptionRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/**
 * Applies staff-type affixes after a spell hit.
 */
public final class StaffAffixProcessor {

    /**
     * Guards init so the tick handler is registered at most once, even if init is called
     * repeatedly.
     */
    private static boolean initialized = false;

    private StaffAffixProcessor() {}

    /**
     * Must run before queued inscription effects can progress; without it, entries pile up in the
     * pending lists and never fire.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // The handler calls tickPending for every server world each tick, but tickPending does
        // real work only on the first call per tick number.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                tickPending(world);
            }
        });
    }

    // Cooldown tracking: attacker UUID -> last burst tick
    private static final Map<UUID, Long> BURST_COOLDOWNS = new HashMap<>();
    /**
     * Unlike the other cooldown maps, BURST_COOLDOWNS stores the tick of the last proc, not the
     * tick when the cooldown ends. A proc at tick 100 therefore allows the next one at tick 140.
     */
    private static final long BURST_COOLDOWN_TICKS = 40L;

    /**
     * Keyed by caster UUID; the value is the first tick at which that caster may trigger
     * chibaku_tensei again.
     */
    private static final Map<UUID, Long> CHIBAKU_CASTER_COOLDOWN = new HashMap<>();
    /**
     * Keyed by target UUID; the value is the first tick at which the same target can be hit by
     * chibaku_tensei again, from any caster.
     */
    private static final Map<UUID, Long> CHIBAKU_TARGET_GAP = new HashMap<>();
    /**
     * Keyed by caster UUID, holding the tick when kirin becomes usable again. A kill by the strike
     * shortens this.
     */
    private static final Map<UUID, Long> KIRIN_COOLDOWNS = new HashMap<>();
    /**
     * Keyed by target UUID rather than caster, so one target can start raiun at most once per
     * window whoever hits it.
     */
    private static final Map<UUID, Long> RAIUN_COOLDOWNS = new HashMap<>();
    /**
     * At most one live mark per attacker, since a second mark on a different target turns the pair
     * into a link instead.
     */
    private static final Map<UUID, WanciMark> WANCI_MARKS = new HashMap<>();

    /**
     * The pending lists are only ever added to by onSpellHit paths and removed from inside
     * tickPending, always by index while walking backwards.
     */
    private static final List<ChibakuInstance> CHIBAKU_PENDING = new ArrayList<>();
    private static final List<KirinInstance> KIRIN_PENDING = new ArrayList<>();
    private static final List<RaiunInstance> RAIUN_PENDING = new ArrayList<>();
    private static final List<WanciLinkInstance> WANCI_PENDING = new ArrayList<>();
    /**
     * Starts at the lowest long so that the first tick ever seen is processed.
     */
    private static long lastTickProcessed = Long.MIN_VALUE;

    /**
     * All durations here are in server ticks.
     */
    private static final long CHIBAKU_GLOBAL_CD = 1200L;
    private static final long CHIBAKU_TARGET_INTERVAL = 200L;
    private static final long KIRIN_CD = 2400L;
    /**
     * Used twice: as the delay between casting kirin and its strike, and as the shortened caster
     * cooldown after the strike kills its primary target.
     */
    private static final long KIRIN_KILL_CD = 100L;
    private static final long RAIUN_TARGET_CD = 400L;

    /**
     * Gives up unless all inputs are present, the staff is non-empty and the attacker is in a
     * server world. Each affix is then checked in a fixed order, followed by gems and
     * inscriptions. An affix value of zero or less disables that affix.
     */
    public static void onSpellHit(class_1657 attacker, class_1309 target, class_1799 staff, float damage) {
        if (attacker == null || target == null || staff == null || staff.method_7960()) {
            return;
        }
        // The pattern match also binds serverWorld, which every damage, particle and tick lookup
        // below relies on.
        if (!(attacker.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        // ── staff_magic_overflow ─────────────────────────────────────
        // Fixed magic damage on spell hit.
        double overflow = AffixHelper.getAffixValue(staff, "staff_magic_overflow");
        // The affix value is itself the damage amount, so a value of 3.0 deals 3 magic damage.
        if (overflow > 0) {
            DamageUtil.dealMagicDamage(serverWorld, target, attacker, (float) overflow);
            serverWorld.method_14199(class_2398.field_11215,
                    target.method_23317(), target.method_23323(0.5), target.method_23321(), 8, 0.3, 0.3, 0.3, 0.1);
        }

        // ── staff_spell_leech ────────────────────────────────────────
        // Heal fixed HP on spell hit.
        double leech = AffixHelper.getAffixValue(staff, "staff_spell_leech");
        // Heals the attacker by exactly the affix value.
        if (leech > 0) {
            attacker.method_6025((float) leech);
            serverWorld.method_14199(class_2398.field_11201,
                    attacker.method_23317(), attacker.method_23323(0.8), attacker.method_23321(),
                    2, 0.3, 0.2, 0.3, 0);
        }

        // ── staff_burst ──────────────────────────────────────────────
        // Small true damage, 40-tick cooldown between procs.
        double burst = AffixHelper.getAffixValue(staff, "staff_burst");
        if (burst > 0) {
            // The server's tick counter is the clock for every cooldown in this class.
            long now = serverWorld.method_8503().method_3780();
            Long lastProc = BURST_COOLDOWNS.get(attacker.method_5667());
            // With lastProc 100, a hit at tick 139 gives 39 < 40 and nothing happens, while a hit
            // at tick 140 procs and records 140.
            if (lastProc == null || (now - lastProc) >= BURST_COOLDOWN_TICKS) {
                BURST_COOLDOWNS.put(attacker.method_5667(), now);
                // The burst deals a fixed 5 damage; the affix value only enables it and does not
                // scale it.
                DamageUtil.dealTrueDamage(serverWorld, target, attacker, 5.0f);
                serverWorld.method_14199(class_2398.field_11236,
                        target.method_23317(), target.method_23323(0.5), target.method_23321(),
                        3, 0.4, 0.3, 0.4, 0);
                serverWorld.method_14199(class_2398.field_11240,
                        target.method_23317(), target.method_23323(0.5), target.method_23321(),
                        20, 0.6, 0.5, 0.6, 0.05);
                serverWorld.method_14199(class_2398.field_11251,
                        target.method_23317(), target.method_23323(0.5), target.method_23321(),
                        15, 0.5, 0.4, 0.5, 0.03);
                serverWorld.method_14199(class_2398.field_11239,
                        target.method_23317(), target.method_23323(0.3), target.method_23321(),
                        6, 0.3, 0.2, 0.3, 0);
                serverWorld.method_43128(null,
                        target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_15152.comp_349(), class_3419.field_15248, 0.8f, 1.3f);
            }
        }

        // ── staff_demon_whisper ──────────────────────────────────────
        // 10% current-HP magic damage, applies Fear.
        double demonWhisper = AffixHelper.getAffixValue(staff, "staff_demon_whisper");
        if (demonWhisper > 0) {
            // Damage only lands when the target has more than 5 health, since 10% must exceed 0.5.
            // A target at 40 health takes 4.
            float currentHpDmg = target.method_6032() * 0.10f;
            if (currentHpDmg > 0.5f) {
                DamageUtil.dealMagicDamage(serverWorld, target, attacker, currentHpDmg);
            }

            // Fear: status effect (amplifier from demonWhisper - 1, min 0) for 60 ticks
            int amp = Math.max(0, (int) demonWhisper - 1);
            // The effect lasts 60 ticks, and its amplifier drops the fraction of the affix value
            // and subtracts one, floored at 0. A value of 1.0 gives amplifier 0 and a value of 2.7
            // gives 1.
            target.method_6092(new class_1293(
                    class_1294.field_5920, 60, amp, false, true));

            serverWorld.method_14199(class_2398.field_22246,
                    target.method_23317(), target.method_23323(0.3), target.method_23321(),
                    18, 0.5, 0.6, 0.5, 0.02);
            serverWorld.method_14199(class_2398.field_23114,
                    target.method_23317(), target.method_23323(0.5), target.method_23321(),
                    8, 0.4, 0.5, 0.4, 0.01);
            serverWorld.method_14199(class_2398.field_22247,
                    target.method_23317(), target.method_23323(0.5), target.method_23321(),
                    25, 0.6, 0.5, 0.6, 0.02);
            serverWorld.method_43128(null,
                    target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_15163, class_3419.field_15248, 0.4f, 1.5f);
        }

        // Gems use the spell's damage value; inscriptions only need the world clock.
        processStaffGemEffects(attacker, target, staff, damage, serverWorld);
        processStaffInscriptionEffects(attacker, target, staff, serverWorld);
    }

    // Alias for onSpellHit
    public static void onStaffHit(class_1657 attacker, class_1309 target, class_1799 staff, float damage) {
        onSpellHit(attacker, target, staff, damage);
    }

    /**
     * Runs only when the staff resolves to the STAFF gem slot type. Each filled gem entry is
     * matched by id, and unknown ids fall through the empty default.
     */
    private static void processStaffGemEffects(class_1657 attacker, class_1309 target, class_1799 staff,
                                               float damage, class_3218 serverWorld) {
        GemSlotType slotType = GemHelper.resolveSlotType(staff);
        if (slotType != GemSlotType.STAFF) return;
        List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(staff);
        for (int i = 0; i < gems.size(); i++) {
            GemHelper.GemEntry gem = gems.get(i);
            if (gem == null || gem.isEmpty()) continue;

            switch (gem.gemId()) {
                case "meri_blade_shard" -> {
                    attacker.method_6092(new class_1293(
                            class_1294.field_5904, 100, 1, false, true));
                    // Absorption grows by 4 per hit but is capped at 20, so 18 becomes 20 rather
                    // than 22.
                    float currentAbsorption = attacker.method_6067();
                    attacker.method_6073(Math.min(currentAbsorption + 4.0f, 20.0f));
                    float hpDmg = target.method_6032() * 0.10f;
                    if (hpDmg > 0.5f) {
                        DamageUtil.dealMagicDamage(serverWorld, target, attacker, hpDmg);
                    }
                }
                case "barbadis_crystal" -> {
                    // There is a 25% chance to heal 10% of the attacker's maximum health and arm
                    // the next_explode flag stored on the staff.
                    if (serverWorld.field_9229.method_43057() < 0.25f) {
                        attacker.method_6025(attacker.method_6063() * 0.10f);
                        serverWorld.method_14199(class_2398.field_11201,
                                attacker.method_23317(), attacker.method_23323(0.8), attacker.method_23321(),
                                4, 0.3, 0.2, 0.3, 0);
                        AffixHelper.setAffixInt(staff, "barbadis_crystal_gem", "next_explode", 1);
                    }
                    // The flag is read back right after it may have been set, so a successful roll
                    // explodes on this same hit. The explosion deals half the spell's damage, for
                    // example 6 from a 12-damage hit, and the flag is cleared.
                    int nextExplode = AffixHelper.getAffixInt(staff, "barbadis_crystal_gem", "next_explode", 0);
                    if (nextExplode > 0) {
                        float explosionDmg = damage * 0.50f;
                        DamageUtil.dealMagicDamage(serverWorld, target, attacker, explosionDmg);
                        serverWorld.method_14199(class_2398.field_11236,
                                target.method_23317(), target.method_23323(0.5), target.method_23321(),
                                2, 0.3, 0.3, 0.3, 0);
                        AffixHelper.setAffixInt(staff, "barbadis_crystal_gem", "next_explode", 0);
                    }
                }
                default -> {
                }
            }
        }
    }

    private static void processStaffInscriptionEffects(class_1657 attacker, class_1309 target, class_1799 staff,
                                                       class_3218 serverWorld) {
        // All inscription checks below share this tick value; several inscriptions on one staff
        // can each trigger on the same hit.
        long now = serverWorld.method_8503().method_3780();

        if (InscriptionHelper.hasInscriptionId(staff, "chibaku_tensei")) {
            Long casterCd = CHIBAKU_CASTER_COOLDOWN.get(attacker.method_5667());
            Long targetGap = CHIBAKU_TARGET_GAP.get(target.method_5667());
            // Both gates must be open: the caster's 1200-tick cooldown and the target's 200-tick
            // gap.
            if ((casterCd == null || now >= casterCd) && (targetGap == null || now >= targetGap)) {
                CHIBAKU_CASTER_COOLDOWN.put(attacker.method_5667(), now + CHIBAKU_GLOBAL_CD);
                CHIBAKU_TARGET_GAP.put(target.method_5667(), now + CHIBAKU_TARGET_INTERVAL);
                // The explosion is due exactly when the target gap expires, so the same target
                // cannot be hit by a second chibaku_tensei until the first has resolved.
                CHIBAKU_PENDING.add(new ChibakuInstance(attacker.method_5667(), target.method_5667(), now + CHIBAKU_TARGET_INTERVAL));
                // Applies a 100-tick status effect at amplifier 1 as the effect starts;
                // tickPending then refreshes a short version every tick.
                target.method_6092(new class_1293(class_1294.field_5902, 100, 1, false, true));

                serverWorld.method_14199(
                        class_2398.field_11251,
                        target.method_23317(), target.method_23323(0.1), target.method_23321(),
                        48, 2.4, 0.15, 2.4, 0.02
                );
                serverWorld.method_14199(
                        class_2398.field_22247,
                        target.method_23317(), target.method_23323(0.7), target.method_23321(),
                        72, 2.4, 1.0, 2.4, 0.02
                );
                serverWorld.method_14199(
                        class_2398.field_11214,
                        target.method_23317(), target.method_23323(0.8), target.method_23321(),
                        40, 2.0, 1.0, 2.0, 0.15
                );
                serverWorld.method_14199(
                        class_2398.field_11249,
                        target.method_23317(), target.method_23323(0.8), target.method_23321(),
                        20, 1.5, 0.8, 1.5, 0.02
                );
                serverWorld.method_43128(
                        null,
                        target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_14671,
                        class_3419.field_15248,
                        0.55f,
                        1.6f
                );
            }
        }

        if (InscriptionHelper.hasInscriptionId(staff, "kirin")) {
            Long cd = KIRIN_COOLDOWNS.get(attacker.method_5667());
            // Only the caster's cooldown is checked, so kirin can land on any target once the
            // 2400-tick window has passed.
            if (cd == null || now >= cd) {
                KIRIN_COOLDOWNS.put(attacker.method_5667(), now + KIRIN_CD);
                // The strike is due 100 ticks later; until then tickPending only draws particles
                // around the target.
                KIRIN_PENDING.add(new KirinInstance(attacker.method_5667(), target.method_5667(), now + KIRIN_KILL_CD));
                serverWorld.method_14199(class_2398.field_11204, target.method_23317(), target.method_23318() + 4.0, target.method_23321(), 9, 1.8, 0.06, 1.8, 0.001);
                serverWorld.method_14199(class_2398.field_11203, target.method_23317(), target.method_23318() + 4.0, target.method_23321(), 8, 1.7, 0.05, 1.7, 0.001);
                serverWorld.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 4.0, target.method_23321(), 10, 1.9, 0.08, 1.9, 0.01);
                // Radius 2.5 gives 30 dust points on the ring.
                spawnWhiteGroundRing(serverWorld, target.method_23317(), target.method_23318() + 0.08, target.method_23321(), 2.5);
            }
        }

        if (InscriptionHelper.hasInscriptionId(staff, "raiun")) {
            // Gated per target: a target that started raiun cannot start it again for 400 ticks,
            // from any attacker.
            Long cd = RAIUN_COOLDOWNS.get(target.method_5667());
            if (cd == null || now >= cd) {
                RAIUN_COOLDOWNS.put(target.method_5667(), now + RAIUN_TARGET_CD);
                // The first strike is due at the current tick and the effect runs until 100 ticks
                // later.
                RAIUN_PENDING.add(new RaiunInstance(attacker.method_5667(), target.method_5667(), now, now + 100L));
                serverWorld.method_14199(class_2398.field_11204, target.method_23317(), target.method_23318() + 4.2, target.method_23321(), 10, 2.4, 0.08, 2.4, 0.001);
                serverWorld.method_14199(class_2398.field_11203, target.method_23317(), target.method_23318() + 4.2, target.method_23321(), 8, 2.2, 0.06, 2.2, 0.001);
                serverWorld.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 4.2, target.method_23321(), 12, 2.6, 0.10, 2.6, 0.01);
                spawnWhiteGroundRing(serverWorld, target.method_23317(), target.method_23318() + 0.08, target.method_23321(), 3.5);
                serverWorld.method_43128(
                        null,
                        target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_14865,
                        class_3419.field_15248,
                        0.35f,
                        1.8f
                );
            }
        }

        if (InscriptionHelper.hasInscriptionId(staff, "wanci")) {
            handleWanciHit(attacker, target, serverWorld, now);
        }
    }

    /**
     * Processes each pending list at most once per tick, walking backwards so that removing an
     * entry by index does not skip the next one. Entries whose key entity is missing or no longer
     * alive are dropped without effect. The world variable is reassigned to each entity's own
     * world before particles or area queries are used.
     */
    private static void tickPending(class_3218 world) {
        long now = world.method_8503().method_3780();
        // Later worlds in the same tick return here. Entities are looked up in every world, and each
        // instance then works in the world its target is in.
        if (lastTickProcessed == now) {
            return;
        }
        // Recording the tick before processing makes the other worlds' calls in this same tick
        // return immediately.
        lastTickProcessed = now;

        for (int i = CHIBAKU_PENDING.size() - 1; i >= 0; i--) {
            ChibakuInstance pending = CHIBAKU_PENDING.get(i);
            class_1309 target = findLiving(world, pending.targetId());
            class_1657 attacker = findPlayer(world, pending.attackerId());

            if (target == null || !target.method_5805()) {
                CHIBAKU_PENDING.remove(i);
                continue;
            }
            // The area query and effects below run in the target's world, not the world passed in.
            world = (class_3218) target.method_37908();

            world.method_14199(
                    class_2398.field_22247,
                    target.method_23317(), target.method_23323(0.7), target.method_23321(),
                    28, 2.4, 1.1, 2.4, 0.01
            );
            world.method_14199(
                    class_2398.field_11214,
                    target.method_23317(), target.method_23323(0.8), target.method_23321(),
                    20, 2.0, 0.9, 2.0, 0.07
            );
            world.method_14199(
                    class_2398.field_11249,
                    target.method_23317(), target.method_23323(0.9), target.method_23321(),
                    18, 1.8, 0.8, 1.8, 0.03
            );
            world.method_14199(
                    class_2398.field_11251,
                    target.method_23317(), target.method_23323(0.5), target.method_23321(),
                    16, 2.0, 0.6, 2.0, 0.02
            );
            target.method_6092(new class_1293(class_1294.field_5902, 10, 1, false, false));
            // Pulls living entities within 8 blocks toward the target each tick, sparing the
            // attacker when it is found.
            pullNearby(target, attacker, 8.0, 1.6);

            // The explosion looks for living entities within 5 blocks of the target's box,
            // excluding the target and the attacker.
            if (now >= pending.explodeAt()) {
                List<class_1309> victims = world.method_8390(
                        class_1309.class,
                        target.method_5829().method_1014(5.0),
                        e -> e.method_5805() && !e.method_5667().equals(target.method_5667())
                                && (attacker == null || !e.method_5667().equals(attacker.method_5667()))
                );
                int nearby = victims.size();
                // Damage grows by half for each other entity caught: three nearby gives 500 × (1 +
                // 1.5) = 1250.
                double dmg = 500.0 * (1.0 + 0.5 * nearby);
                // The target takes the damage through InscriptionRuntime, while the victims take
                // true damage credited to the attacker, or to the target itself if the attacker
                // can't be found.
                InscriptionRuntime.magicTrueDamage(target, dmg);
                for (class_1309 victim : victims) {
                    DamageUtil.dealTrueDamage(world, victim, attacker != null ? attacker : target, (float) dmg);
                }
                world.method_14199(class_2398.field_11221, target.method_23317(), target.method_23323(0.5), target.method_23321(), 1, 0, 0, 0, 0);
                world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 0.7f);
                CHIBAKU_PENDING.remove(i);
            }
        }

        for (int i = KIRIN_PENDING.size() - 1; i >= 0; i--) {
            KirinInstance pending = KIRIN_PENDING.get(i);
            class_1309 target = findLiving(world, pending.targetId());
            class_1657 attacker = findPlayer(world, pending.attackerId());
            if (target == null || !target.method_5805()) {
                KIRIN_PENDING.remove(i);
                continue;
            }
            world = (class_3218) target.method_37908();

            world.method_14199(class_2398.field_11204, target.method_23317(), target.method_23318() + 4.0, target.method_23321(), 7, 1.7, 0.05, 1.7, 0.0008);
            world.method_14199(class_2398.field_11203, target.method_23317(), target.method_23318() + 4.0, target.method_23321(), 6, 1.6, 0.04, 1.6, 0.0008);
            world.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 4.0, target.method_23321(), 8, 1.8, 0.05, 1.8, 0.008);
            spawnWhiteGroundRing(world, target.method_23317(), target.method_23318() + 0.08, target.method_23321(), 2.5);

            if (now >= pending.strikeAt()) {
                // The box is centred half a block above the target's feet with extents 5, 6, 5.
                // Only the attacker is excluded, so the primary target is struck too.
                List<class_1309> victims = world.method_8390(
                        class_1309.class,
                        class_238.method_30048(new class_243(target.method_23317(), target.method_23318() + 0.5, target.method_23321()), 5.0, 6.0, 5.0),
                        e -> e.method_5805() && (attacker == null || !e.method_5667().equals(attacker.method_5667()))
                );
                // Each victim takes lightning, 8 magic damage and 300 true damage.
                class_1309 source = attacker != null ? attacker : target;
                boolean killedPrimary = false;
                for (class_1309 victim : victims) {
                    summonLightning(world, victim.method_19538());
                    DamageUtil.dealMagicDamage(world, victim, source, 8.0f);
                    DamageUtil.dealTrueDamage(world, victim, source, 300.0f);
                    if (victim.method_5667().equals(target.method_5667()) && !victim.method_5805()) {
                        killedPrimary = true;
                    }
                }
                // Killing the primary target replaces the 2400-tick cooldown with 100 ticks from
                // now. This needs the attacker to be found, because the cooldown map is keyed by
                // its UUID.
                if (killedPrimary && attacker != null) {
                    KIRIN_COOLDOWNS.put(attacker.method_5667(), now + KIRIN_KILL_CD);
                }
                KIRIN_PENDING.remove(i);
            }
        }

        // Raiun has no explosion: it strikes repeatedly around the anchor and is removed either
        // when the anchor is gone or after its end tick.
        for (int i = RAIUN_PENDING.size() - 1; i >= 0; i--) {
            RaiunInstance pending = RAIUN_PENDING.get(i);
            class_1309 anchor = findLiving(world, pending.anchorTargetId);
            if (anchor == null || !anchor.method_5805()) {
                RAIUN_PENDING.remove(i);
                continue;
            }
            world = (class_3218) anchor.method_37908();

            world.method_14199(class_2398.field_11204, anchor.method_23317(), anchor.method_23318() + 4.2, anchor.method_23321(), 8, 2.4, 0.06, 2.4, 0.0008);
            world.method_14199(class_2398.field_11203, anchor.method_23317(), anchor.method_23318() + 4.2, anchor.method_23321(), 7, 2.2, 0.05, 2.2, 0.0008);
            world.method_14199(class_2398.field_29644, anchor.method_23317(), anchor.method_23318() + 4.2, anchor.method_23321(), 9, 2.5, 0.05, 2.5, 0.008);
            spawnWhiteGroundRing(world, anchor.method_23317(), anchor.method_23318() + 0.08, anchor.method_23321(), 3.5);

            // The attacker is looked up only when a strike is due, since it is used only to
            // exclude it from the victims.
            if (now >= pending.nextStrikeAt) {
                class_1657 attacker = findPlayer(world, pending.attackerId);
                List<class_1309> victims = world.method_8390(
                        class_1309.class,
                        class_238.method_30048(new class_243(anchor.method_23317(), anchor.method_23318() + 0.5, anchor.method_23321()), 7.0, 6.0, 7.0),
                        e -> e.method_5805() && (attacker == null || !e.method_5667().equals(attacker.method_5667()))
                );
                for (class_1309 victim : victims) {
                    summonLightning(world, victim.method_19538());
                    // Damage is 5% of each victim's maximum health, but at least 1. A victim with
                    // 20 maximum health takes 1 and one with 400 takes 20.
                    float dmg = Math.max(1.0f, victim.method_6063() * 0.05f);
                    InscriptionRuntime.magicTrueDamage(victim, dmg);
                }
                // Strikes come every 20 ticks. Because the end check follows, a strike is also
                // made on the end tick, giving six strikes in all when every tick is processed.
                pending.nextStrikeAt += 20L;
            }

            // Checked after the strike so that the final strike at endAt happens before removal.
            if (now >= pending.endAt) {
                RAIUN_PENDING.remove(i);
            }
        }

        for (int i = WANCI_PENDING.size() - 1; i >= 0; i--) {
            WanciLinkInstance pending = WANCI_PENDING.get(i);
            class_1309 first = findLiving(world, pending.firstTargetId);
            class_1309 second = findLiving(world, pending.secondTargetId);
            class_1657 attacker = findPlayer(world, pending.attackerId);

            // If either linked entity is gone, dead or in another world than the other, the link
            // ends with no burst.
            if (first == null || second == null || !first.method_5805() || !second.method_5805()
                    || first.method_37908() != second.method_37908()) {
                WANCI_PENDING.remove(i);
                continue;
            }
            // Both entities share this world, as the check above guarantees.
            world = (class_3218) first.method_37908();

            spawnColoredGroundRing(world, first.method_23317(), first.method_23318() + 0.08, first.method_23321(), 0.5, 1.0f, 0.45f, 0.75f);
            spawnColoredGroundRing(world, second.method_23317(), second.method_23318() + 0.08, second.method_23321(), 0.5, 0.45f, 0.75f, 1.0f);
            spawnLinkLine(world, first.method_19538().method_1031(0.0, 0.6, 0.0), second.method_19538().method_1031(0.0, 0.6, 0.0));

            // Both linked entities take 2 magic damage every 20 ticks for as long as the link
            // lasts. Without a found attacker, each is credited as its own source.
            if (now >= pending.nextDamageAt) {
                if (attacker != null) {
                    DamageUtil.dealMagicDamage(world, first, attacker, 2.0f);
                    DamageUtil.dealMagicDamage(world, second, attacker, 2.0f);
                } else {
                    DamageUtil.dealMagicDamage(world, first, first, 2.0f);
                    DamageUtil.dealMagicDamage(world, second, second, 2.0f);
                }
                pending.nextDamageAt += 20L;
            }

            // Decided once, 100 ticks after linking. Farther apart than 10 blocks, both take the
            // wind burst and the link ends; otherwise they start being pulled together.
            if (!pending.resolved && now >= pending.resolveAt) {
                double distance = first.method_19538().method_1022(second.method_19538());
                if (distance > 10.0) {
                    dealWindBurstDamage(world, attacker, first, 25.0f);
                    dealWindBurstDamage(world, attacker, second, 25.0f);
                    world.method_14199(class_2398.field_11204, first.method_23317(), first.method_23323(0.5), first.method_23321(), 10, 0.4, 0.3, 0.4, 0.03);
                    world.method_14199(class_2398.field_11204, second.method_23317(), second.method_23323(0.5), second.method_23321(), 10, 0.4, 0.3, 0.4, 0.03);
                    WANCI_PENDING.remove(i);
                    continue;
                }
                // Setting resolved stops this distance test from running again on later ticks.
                pending.pulling = true;
                pending.resolved = true;
            }

            // While pulling, the pair is drawn toward its midpoint each tick. Once within 1.6
            // blocks of each other, both take 50 true damage and the link ends.
            if (pending.pulling) {
                pullPairTogether(first, second, 1.2);
                double distance = first.method_19538().method_1022(second.method_19538());
                if (distance <= 1.6) {
                    class_1309 source = attacker != null ? attacker : first;
                    DamageUtil.dealTrueDamage(world, first, source, 50.0f);
                    DamageUtil.dealTrueDamage(world, second, source, 50.0f);
                    world.method_14199(class_2398.field_11221,
                            (first.method_23317() + second.method_23317()) / 2.0,
                            (first.method_23323(0.5) + second.method_23323(0.5)) / 2.0,
                            (first.method_23321() + second.method_23321()) / 2.0,
                            1, 0, 0, 0, 0);
                    world.method_43128(null, (first.method_23317() + second.method_23317()) / 2.0, first.method_23318(), (first.method_23321() + second.method_23321()) / 2.0, class_3417.field_15152.comp_349(), class_3419.field_15248, 0.9f, 1.2f);
                    WANCI_PENDING.remove(i);
                    continue;
                }
            }

            // A pulled pair that never closes to 1.6 blocks is dropped at endAt with no final
            // burst.
            if (now >= pending.endAt) {
                WANCI_PENDING.remove(i);
            }
        }
    }

    /**
     * First hit marks a target for 300 ticks. Hitting the same target again refreshes the mark.
     * Hitting a different target while the mark is live links the two and consumes the mark.
     */
    private static void handleWanciHit(class_1657 attacker, class_1309 target, class_3218 world, long now) {
        WanciMark existing = WANCI_MARKS.get(attacker.method_5667());
        // An expired mark is treated as absent and is overwritten by the new mark below.
        if (existing != null && now < existing.expiresAt()) {
            if (existing.targetId().equals(target.method_5667())) {
                WANCI_MARKS.put(attacker.method_5667(), new WanciMark(target.method_5667(), now + 300L));
                return;
            } else {
                // The link resolves at +100 ticks, first damages at +20 and ends at +400. The
                // previously marked target becomes the first entity and the new target the second.
                WANCI_PENDING.add(new WanciLinkInstance(attacker.method_5667(), existing.targetId(), target.method_5667(), now + 100L, now + 20L, now + 400L));
                WANCI_MARKS.remove(attacker.method_5667());
                spawnColoredGroundRing(world, target.method_23317(), target.method_23318() + 0.08, target.method_23321(), 0.5, 0.45f, 0.75f, 1.0f);
                world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14703, class_3419.field_15248, 0.45f, 1.8f);
                return;
            }
        }

        // Reached when there is no mark or the old one has expired.
        WANCI_MARKS.put(attacker.method_5667(), new WanciMark(target.method_5667(), now + 300L));
        spawnColoredGroundRing(world, target.method_23317(), target.method_23318() + 0.08, target.method_23321(), 0.5, 1.0f, 0.45f, 0.75f);
    }

    /**
     * Places evenly spaced white dust particles on a horizontal circle, then scatters extra
     * particles inside it.
     */
    private static void spawnWhiteGroundRing(class_3218 world, double x, double y, double z, double radius) {
        class_2390 whiteDust = new class_2390(new Vector3f(1.0f, 1.0f, 1.0f), 1.2f);
        // Points scale at 12 per block of radius with at least 18, so radius 2.5 gives 30 and
        // radius 3.5 gives 42.
        int points = Math.max(18, (int) Math.round(radius * 12.0));
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0 * i) / points;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            world.method_14199(whiteDust, px, y, pz, 1, 0.03, 0.01, 0.03, 0.0);
        }
        // The fill count is half the ring points with at least 8, spread over 55% of the radius.
        world.method_14199(class_2398.field_11207, x, y + 0.02, z, Math.max(8, points / 2), radius * 0.55, 0.02, radius * 0.55, 0.0);
    }

    /**
     * Same layout as the white ring, but with the given colour and a denser point count.
     */
    private static void spawnColoredGroundRing(class_3218 world, double x, double y, double z, double radius, float r, float g, float b) {
        class_2390 dust = new class_2390(new Vector3f(r, g, b), 1.1f);
        // At 24 points per block of radius, the 0.5 radius used in this class rounds to 12,
        // matching the floor.
        int points = Math.max(12, (int) Math.round(radius * 24.0));
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0 * i) / points;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            world.method_14199(dust, px, y, pz, 1, 0.02, 0.01, 0.02, 0.0);
        }
        // The fill uses a third of the points with at least 4, so a 12-point ring adds 4.
        world.method_14199(class_2398.field_11207, x, y + 0.02, z, Math.max(4, points / 3), radius * 0.35, 0.01, radius * 0.35, 0.0);
    }

    /**
     * Draws dust particles from one point to the other, alternating two colours, with both end
     * points included.
     */
    private static void spawnLinkLine(class_3218 world, class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        // About 5 points per block with at least 8. A 10-block link gives 50 steps and 51
        // particles, since the loop runs from 0 to steps inclusive.
        int steps = Math.max(8, (int) Math.round(delta.method_1033() * 5.0));
        class_2390 pink = new class_2390(new Vector3f(1.0f, 0.45f, 0.75f), 0.9f);
        class_2390 blue = new class_2390(new Vector3f(0.45f, 0.75f, 1.0f), 0.9f);
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / (double) steps;
            class_243 pos = from.method_35590(to, t);
            world.method_14199(((i % 2) == 0) ? pink : blue, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
        }
    }

    /**
     * The attacker may be null here, because the link's attacker is looked up fresh each tick.
     */
    private static void dealWindBurstDamage(class_3218 world, class_1657 attacker, class_1309 target, float amount) {
        // When the first damage call returns false and the target is still alive, the same amount
        // is applied again through DamageUtil as magic damage.
        boolean ok = target.method_5643(world.method_48963().method_48819(attacker, attacker), amount);
        if (!ok && target.method_5805()) {
            DamageUtil.dealMagicDamage(world, target, attacker != null ? attacker : target, amount);
        }
    }

    /**
     * Sets each entity's velocity toward a point 0.2 blocks above the pair's midpoint. Entities
     * already within 0.001 blocks of that point are skipped to avoid normalizing a zero vector.
     */
    private static void pullPairTogether(class_1309 a, class_1309 b, double strength) {
        class_243 mid = a.method_19538().method_1019(b.method_19538()).method_1021(0.5).method_1031(0.0, 0.2, 0.0);
        for (class_1309 e : List.of(a, b)) {
            class_243 dir = mid.method_1020(e.method_19538());
            double dist = dir.method_1033();
            if (dist < 0.001) continue;
            // Strength is clamped to 0.35–1.35, so the 1.2 passed from tickPending is used as is.
            class_243 vel = dir.method_1029().method_1021(Math.max(0.35, Math.min(1.35, strength)));
            // Vertical speed is scaled down and then floored at 0.12, so the entities always get a
            // little upward speed.
            e.method_18800(vel.field_1352, Math.max(0.12, vel.field_1351 * 0.35), vel.field_1350);
            e.field_6037 = true;
        }
    }

    /**
     * Pulls every living entity in the expanded box around the center toward a point 0.4 blocks
     * above it, skipping the center and the attacker when it is known.
     */
    private static void pullNearby(class_1309 center, class_1657 attacker, double radius, double strength) {
        if (!(center.method_37908() instanceof class_3218 world)) {
            return;
        }
        List<class_1309> list = world.method_8390(
                class_1309.class,
                center.method_5829().method_1014(radius),
                e -> e.method_5805() && e != center && (attacker == null || !e.method_5667().equals(attacker.method_5667()))
        );
        class_243 centerPos = center.method_19538().method_1031(0.0, 0.4, 0.0);
        for (class_1309 other : list) {
            class_243 delta = centerPos.method_1020(other.method_19538());
            double distance = delta.method_1033();
            if (distance < 0.001) continue;
            class_243 dir = delta.method_1029();
            // Pull grows with distance but is clamped between strength and 2.4. At strength 1.6, a
            // distance of 1 gives 1.6 and a distance of 6 gives 2.4.
            double pull = Math.max(strength, Math.min(2.4, 0.9 + distance * 0.35));
            other.method_18800(dir.field_1352 * pull, Math.max(0.18, dir.field_1351 * pull * 0.45), dir.field_1350 * pull);
            other.field_6037 = true;
            // Entities farther than 1.5 blocks are also moved to 0.4 blocks from the center, on
            // their own side of it.
            if (distance > 1.5) {
                other.method_5859(center.method_23317() + dir.field_1352 * -0.4, center.method_23318(), center.method_23321() + dir.field_1350 * -0.4);
            }
        }
    }

    /**
     * Counts living entities in the expanded box around the center, excluding the center itself.
     * Returns 0 outside a server world.
     */
    private static int countOtherLiving(class_1309 center, double radius) {
        if (!(center.method_37908() instanceof class_3218 world)) {
            return 0;
        }
        return world.method_8390(
                class_1309.class,
                center.method_5829().method_1014(radius),
                e -> e.method_5805() && e != center
        ).size();
    }

    /**
     * Searches every world on the server for the UUID and returns the first living match, or null.
     */
    private static class_1309 findLiving(class_3218 world, UUID id) {
        for (class_3218 w : world.method_8503().method_3738()) {
            if (w.method_14190(id) instanceof class_1309 living) return living;
        }
        return null;
    }

    /**
     * Checks the given world first, then falls back to a lookup by UUID in the server's player
     * list. Returns null when neither finds the player.
     */
    private static class_1657 findPlayer(class_3218 world, UUID id) {
        class_1297 e = world.method_14190(id);
        if (e instanceof class_1657 player) {
            return player;
        }
        return world.method_8503().method_3760().method_14602(id);
    }

    /**
     * Creates a lightning entity at the position and adds it to the world. If it cannot be
     * created, nothing happens.
     */
    private static void summonLightning(class_3218 world, class_243 pos) {
        class_1538 lightning = class_1299.field_6112.method_5883(world);
        if (lightning == null) return;
        lightning.method_24203(pos.field_1352, pos.field_1351, pos.field_1350);
        // The extra setter is called by reflection with true, and any failure is ignored so that
        // the lightning is still spawned.
        try {
            lightning.getClass().getMethod("method_29498", boolean.class).invoke(lightning, true);
        } catch (Throwable ignored) {}
        world.method_8649(lightning);
    }

    /**
     * Clear stale cooldown entries.
     */
    public static void cleanupCooldowns() {
        // Whole maps are cleared once they pass a size limit; no single entry is removed. Clearing
        // resets every cooldown and mark in that map at once. The pending lists are not touched.
        if (BURST_COOLDOWNS.size() > 1000) {
            BURST_COOLDOWNS.clear();
        }
        if (CHIBAKU_CASTER_COOLDOWN.size() > 1000) {
            CHIBAKU_CASTER_COOLDOWN.clear();
        }
        if (CHIBAKU_TARGET_GAP.size() > 2000) {
            CHIBAKU_TARGET_GAP.clear();
        }
        if (KIRIN_COOLDOWNS.size() > 1000) {
            KIRIN_COOLDOWNS.clear();
        }
        if (RAIUN_COOLDOWNS.size() > 2000) {
            RAIUN_COOLDOWNS.clear();
        }
        if (WANCI_MARKS.size() > 1000) {
            WANCI_MARKS.clear();
        }
    }

    /**
     * explodeAt is the tick of the final explosion; until then each tick draws particles and pulls
     * nearby entities.
     */
    private record ChibakuInstance(UUID attackerId, UUID targetId, long explodeAt) {}
    /**
     * strikeAt is the tick when the lightning and damage land.
     */
    private record KirinInstance(UUID attackerId, UUID targetId, long strikeAt) {}
    /**
     * expiresAt is the first tick at which the mark no longer counts.
     */
    private record WanciMark(UUID targetId, long expiresAt) {}
    /**
     * Mutable state for one link between two entities, advanced by tickPending each tick.
     */
    private static final class WanciLinkInstance {
        final UUID attackerId;
        final UUID firstTargetId;
        final UUID secondTargetId;
        final long resolveAt;
        /**
         * Advanced by 20 after each damage pulse.
         */
        long nextDamageAt;
        final long endAt;
        /**
         * Set once the distance at resolveAt has been checked, so that the check runs only once.
         */
        boolean resolved;
        /**
         * True once the pair was close enough at resolution; from then on they are pulled together
         * each tick.
         */
        boolean pulling;

        WanciLinkInstance(UUID attackerId, UUID firstTargetId, UUID secondTargetId, long resolveAt, long nextDamageAt, long endAt) {
            this.attackerId = attackerId;
            this.firstTargetId = firstTargetId;
            this.secondTargetId = secondTargetId;
            this.resolveAt = resolveAt;
            this.nextDamageAt = nextDamageAt;
            this.endAt = endAt;
        }
    }
    /**
     * Repeating strike area around one anchor entity; only nextStrikeAt changes after creation.
     */
    private static final class RaiunInstance {
        final UUID attackerId;
        final UUID anchorTargetId;
        /**
         * Starts at the cast tick and is advanced by 20 after each strike.
         */
        long nextStrikeAt;
        final long endAt;

        RaiunInstance(UUID attackerId, UUID anchorTargetId, long nextStrikeAt, long endAt) {
            this.attackerId = attackerId;
            this.anchorTargetId = anchorTargetId;
            this.nextStrikeAt = nextStrikeAt;
            this.endAt = endAt;
        }
    }
}

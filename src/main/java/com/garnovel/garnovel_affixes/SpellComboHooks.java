/*
 * Detects when a player finishes one of three opener spells, either from the spell engine's cast
 * event or by comparing the active spell from one tick to the next. It then casts the paired
 * finisher after a per-opener delay and, some ticks later, deals an extra area hit in front of the
 * player. All spell-engine access goes through reflection handles resolved in init, and if any
 * lookup fails no event or tick handler is registered. Per-player state lives in UUID-keyed maps:
 * the spell seen last tick, the tick of the last trigger, at most one pending finisher and one
 * pending impact, and an expiry for a temporary server-side container that holds the finisher
 * spells. Each server tick handles, for every player, pending impacts, then pending finishers,
 * then container expiry, then end-of-opener detection.
 */
package com.garnovel.garnovel_affixes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Black/Gold server-authoritative combo layer.
 * Tracks when an opener spell ends and schedules the matching finisher cast and its direct impact.
 */
public final class SpellComboHooks {
    private SpellComboHooks() {}

    private static final Logger LOGGER = LoggerFactory.getLogger("garnovel_affixes-combo");

    /**
     * Opener id to finisher id; both detection paths ignore any spell that is not a key here.
     */
    private static final Map<class_2960, class_2960> COMBOS = new HashMap<>();
    /**
     * Ticks between an opener ending and its finisher cast, keyed by opener; an opener missing
     * here gets 0, which means an immediate cast.
     */
    private static final Map<class_2960, Integer> FINISHER_DELAYS = new HashMap<>();
    /**
     * Extra hit per finisher, keyed by finisher id; a finisher with no entry is cast without any
     * direct impact.
     */
    private static final Map<class_2960, DirectImpactSpec> DIRECT_IMPACTS = new HashMap<>();
    /**
     * Stored as plain strings because this list is both the container's spell list and what the
     * expiry check matches against the active spell's toString.
     */
    private static final List<String> FINISHER_SOURCE_SPELLS = List.of(
            "garnovel_affixes:bg_triple_slash_finisher",
            "garnovel_affixes:bg_charge_slash_finisher",
            "garnovel_affixes:bg_spinning_slash_finisher"
    );

    /**
     * Reflection handles, all filled in init (the four event accessors in registerSpellCastEvent);
     * every later invoke is wrapped in try/catch.
     */
    private static Method mStartCasting;
    private static Method mAttemptCasting;
    private static Method mAttemptIsSuccess;
    private static Method mAttemptResult;
    private static Method mGetCastProcess;
    private static Method mProcessId;
    private static Method mGetActiveMelee;
    private static Method mEventCaster;
    private static Method mEventSpell;
    private static Method mEventAction;
    private static Method mEventProgress;
    private static Method mServerSideSpellContainers;
    private static Method mUpdateSpellContainers;
    private static Constructor<?> cSpellContainer;
    private static Object magicContentType;
    /**
     * Set only in init, true once every lookup there has succeeded.
     */
    private static boolean available = false;

    /**
     * Spell seen on the previous tick (null when none); an opener here followed by null now counts
     * as that opener ending.
     */
    private static final Map<UUID, class_2960> lastActive = new HashMap<>();
    /**
     * Tick of the last trigger per player, shared by the event and tick paths as a debounce.
     */
    private static final Map<UUID, Long> lastFired = new HashMap<>();
    /**
     * One slot per player, so a new trigger replaces any finisher still waiting.
     */
    private static final Map<UUID, PendingFinisher> pendingFinishers = new HashMap<>();
    /**
     * One slot per player, so a new finisher cast replaces any impact still waiting.
     */
    private static final Map<UUID, PendingDirectImpact> pendingDirectImpacts = new HashMap<>();
    /**
     * Tick after which the temporary finisher container may be removed from that player.
     */
    private static final Map<UUID, Long> finisherSourceExpiry = new HashMap<>();
    private static final String FINISHER_SOURCE_NAME = "garnovel_affixes:black_gold_combo_finishers";

    static {
        String ns = "garnovel_affixes";
        class_2960 tripleSlash = class_2960.method_60655(ns, "bg_triple_slash");
        class_2960 chargeSlash = class_2960.method_60655(ns, "bg_charge_slash");
        class_2960 spinningSlash = class_2960.method_60655(ns, "bg_spinning_slash");
        class_2960 tripleSlashFinisher = class_2960.method_60655(ns, "bg_triple_slash_finisher");
        class_2960 chargeSlashFinisher = class_2960.method_60655(ns, "bg_charge_slash_finisher");
        class_2960 spinningSlashFinisher = class_2960.method_60655(ns, "bg_spinning_slash_finisher");

        COMBOS.put(tripleSlash, tripleSlashFinisher);
        COMBOS.put(chargeSlash, chargeSlashFinisher);
        COMBOS.put(spinningSlash, spinningSlashFinisher);

        // Triple slash: finisher 18 ticks after the opener ends, then the direct impact 24 ticks
        // after that, so the hit lands 42 ticks after the opener.
        FINISHER_DELAYS.put(tripleSlash, 18);
        FINISHER_DELAYS.put(chargeSlash, 3);
        FINISHER_DELAYS.put(spinningSlash, 3);

        // Arguments: damage multiplier, delay ticks, horizontal radius, vertical half-height,
        // forward offset, effect style; knockback is chosen by the six-argument constructor.
        DIRECT_IMPACTS.put(tripleSlashFinisher, new DirectImpactSpec(8.5, 24, 4.0, 2.2, 4.0, FinisherFx.SLAM));
        DIRECT_IMPACTS.put(chargeSlashFinisher, new DirectImpactSpec(6.0, 3, 3.1, 2.0, 1.0, FinisherFx.CLEAVE));
        DIRECT_IMPACTS.put(spinningSlashFinisher, new DirectImpactSpec(4.5, 3, 3.4, 2.0, 1.0, FinisherFx.CLEAVE));
    }

    /**
     * Finisher waiting for its due tick; source is only carried into log text.
     */
    private static final class PendingFinisher {
        final class_2960 opener;
        final class_2960 finisher;
        final long dueTick;
        final String source;

        PendingFinisher(class_2960 opener, class_2960 finisher, long dueTick, String source) {
            this.opener = opener;
            this.finisher = finisher;
            this.dueTick = dueTick;
            this.source = source;
        }
    }

    /**
     * Area hit waiting for its due tick, holding the spec it will use.
     */
    private static final class PendingDirectImpact {
        final class_2960 finisher;
        final long dueTick;
        final DirectImpactSpec spec;

        PendingDirectImpact(class_2960 finisher, long dueTick, DirectImpactSpec spec) {
            this.finisher = finisher;
            this.dueTick = dueTick;
            this.spec = spec;
        }
    }

    private enum FinisherFx {
        SLAM,
        CLEAVE
    }

    /**
     * Tuning for one finisher's area hit: the box is centred forwardOffset blocks ahead of the
     * player, and damage is the attack attribute times coefficient.
     */
    private static final class DirectImpactSpec {
        final double coefficient;
        final int delayTicks;
        final double radius;
        final double verticalRange;
        final double forwardOffset;
        final FinisherFx fx;
        final double knockback;

        DirectImpactSpec(double coefficient, int delayTicks, double radius, double verticalRange, double forwardOffset, FinisherFx fx) {
            // Default knockback follows the effect style: 1.2 for SLAM, 0.45 for CLEAVE.
            this(coefficient, delayTicks, radius, verticalRange, forwardOffset, fx, fx == FinisherFx.SLAM ? 1.2 : 0.45);
        }

        DirectImpactSpec(double coefficient, int delayTicks, double radius, double verticalRange, double forwardOffset, FinisherFx fx, double knockback) {
            this.coefficient = coefficient;
            this.delayTicks = delayTicks;
            this.radius = radius;
            this.verticalRange = verticalRange;
            this.forwardOffset = forwardOffset;
            this.fx = fx;
            this.knockback = knockback;
        }
    }

    /**
     * Must run before any other method, because every reflective call relies on the handles it
     * sets. On failure it logs and returns, leaving the tick and join handlers unregistered, so
     * nothing in this class runs afterwards. The cast-event hook is optional: if it fails, tick
     * polling still detects opener ends.
     */
    public static void init() {
        try {
            Class<?> spellHelper = Class.forName("net.spell_engine.internals.SpellHelper");
            mStartCasting = spellHelper.getMethod("startCasting", class_1657.class, class_2960.class, float.class, int.class);
            mAttemptCasting = spellHelper.getMethod("attemptCasting", class_1657.class, class_1799.class, class_2960.class);

            Class<?> attempt = Class.forName("net.spell_engine.internals.casting.SpellCast$Attempt");
            mAttemptIsSuccess = attempt.getMethod("isSuccess");
            mAttemptResult = attempt.getMethod("result");

            Class<?> caster = Class.forName("net.spell_engine.internals.casting.SpellCasterEntity");
            mGetCastProcess = caster.getMethod("getSpellCastProcess");
            mGetActiveMelee = caster.getMethod("getActiveMeleeSkill");

            Class<?> process = Class.forName("net.spell_engine.internals.casting.SpellCast$Process");
            mProcessId = process.getMethod("id");
            Class<?> owner = Class.forName("net.spell_engine.internals.container.SpellContainerSource$Owner");
            mServerSideSpellContainers = owner.getMethod("serverSideSpellContainers");
            Class<?> containerSource = Class.forName("net.spell_engine.internals.container.SpellContainerSource");
            mUpdateSpellContainers = containerSource.getMethod("update", class_1657.class);
            Class<?> contentType = Class.forName("net.spell_engine.api.spell.container.SpellContainer$ContentType");
            var contentTypeEnum = contentType.asSubclass(Enum.class);
            // Resolves the MAGIC constant by name, because the enum type is only known through
            // reflection.
            magicContentType = Enum.valueOf(contentTypeEnum, "MAGIC");
            Class<?> spellContainer = Class.forName("net.spell_engine.api.spell.container.SpellContainer");
            // Matches the six arguments that ensureFinisherSource passes: content type, three
            // strings, a slot count and the spell list.
            cSpellContainer = spellContainer.getConstructor(contentType, String.class, String.class, String.class, int.class, List.class);

            available = true;
        } catch (Throwable t) {
            available = false;
            LOGGER.warn("[SpellCombo] disabled — Spell Engine API not found via reflection", t);
            return;
        }

        LOGGER.info("[SpellCombo] enabled with {} combo pair(s)", COMBOS.size());
        registerSpellCastEvent();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Every player is timed by this single clock, which falls back to 0 when method_30002
            // returns null.
            long now = (server.method_30002() != null) ? server.method_30002().method_8510() : 0L;
            for (class_3222 player : server.method_3760().method_14571()) {
                tickPlayer(player, now);
            }
        });
        // A player who left mid-opener or with a finisher pending comes back with none of it, so
        // no finisher fires without its opener.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            UUID uuid = handler.method_32311().method_5667();
            lastActive.remove(uuid);
            pendingFinishers.remove(uuid);
            pendingDirectImpacts.remove(uuid);
        });
    }

    /**
     * The two pending queues run before detection, so a finisher scheduled on this tick waits at
     * least one tick. Container expiry runs with the freshly read spell so an active finisher can
     * postpone its own removal. lastActive is written last so the next tick compares against this
     * one.
     */
    private static void tickPlayer(class_3222 player, long now) {
        processPendingDirectImpact(player, now);
        processPendingFinisher(player, now);

        UUID uuid = player.method_5667();
        class_2960 cur = performingSpellId(player);
        processFinisherSourceExpiry(player, now, cur);
        class_2960 prev = lastActive.get(uuid);

        // Primary detection: spell was active last tick but not this tick → spell ended → launch finisher.
        if (prev != null && cur == null && COMBOS.containsKey(prev)) {
            triggerFinisher(player, prev, COMBOS.get(prev), now, "tick");
        }
        // Storing null is intended: it records that nothing was active, so the next opener start
        // counts as a fresh spell.
        lastActive.put(uuid, cur);
    }

    /**
     * Adapts the engine's listener interface with a dynamic proxy, since that interface is only
     * known by name. Only onSpellCast with exactly one argument is forwarded. Any failure leaves
     * just the polling path active.
     */
    private static void registerSpellCastEvent() {
        try {
            Class<?> spellEvents = Class.forName("net.spell_engine.api.spell.event.SpellEvents");
            Object event = spellEvents.getField("SPELL_CAST").get(null);
            Class<?> listenerType = Class.forName("net.spell_engine.api.spell.event.SpellEvents$SpellCastEvent");
            Class<?> argsType = Class.forName("net.spell_engine.api.spell.event.SpellEvents$SpellCastEvent$Args");
            mEventCaster = argsType.getMethod("caster");
            mEventSpell = argsType.getMethod("spell");
            mEventAction = argsType.getMethod("action");
            mEventProgress = argsType.getMethod("progress");

            Object listener = Proxy.newProxyInstance(
                    listenerType.getClassLoader(),
                    new Class<?>[] { listenerType },
                    (proxy, method, args) -> {
                        if (("onSpellCast".equals(method.getName())) && args != null && args.length == 1) {
                            handleSpellCastEvent(args[0]);
                        }
                        // The proxy answers every method, onSpellCast included, with null.
                        return null;
                    }
            );
            // Looks up register(Object) on the event's runtime class and invokes it with the
            // proxy.
            event.getClass().getMethod("register", Object.class).invoke(event, listener);
            LOGGER.info("[SpellCombo] SpellEvents.SPELL_CAST hook registered");
        } catch (Throwable t) {
            LOGGER.warn("[SpellCombo] SpellEvents.SPELL_CAST hook unavailable; tick polling fallback remains active", t);
        }
    }

    /**
     * Event path for opener ends: it ignores casters that are not class_3222 and non-opener
     * spells, then fires only for the end-of-cast actions accepted by isFinisherTriggerAction. Its
     * tick comes from the player's own world, whereas the polling path uses the server-level
     * clock. Any reflection error is logged and the event is dropped.
     */
    private static void handleSpellCastEvent(Object args) {
        try {
            Object caster = mEventCaster.invoke(args);
            if (!(caster instanceof class_3222 player)) return;
            class_2960 opener = spellEntryId(mEventSpell.invoke(args));
            if (opener == null || !COMBOS.containsKey(opener)) return;

            Object action = mEventAction.invoke(args);
            // Unboxes the progress value; a non-Float result throws and ends up in the catch
            // below.
            float progress = (float) mEventProgress.invoke(args);
            if (!isFinisherTriggerAction(action, progress)) return;

            long now = player.method_37908().method_8510();
            triggerFinisher(player, opener, COMBOS.get(opener), now, "event " + action + " progress=" + progress);
        } catch (Throwable t) {
            LOGGER.warn("[SpellCombo] spell cast event handling failed", t);
        }
    }

    /**
     * Accepts RELEASE and TRIGGER at any progress and CHANNEL only at full progress. For example,
     * CHANNEL at 0.5 returns false and CHANNEL at 1.0 returns true. A null action becomes the
     * empty string and is rejected.
     */
    private static boolean isFinisherTriggerAction(Object action, float progress) {
        String name = action == null ? "" : action.toString();
        return "RELEASE".equals(name)
                || "TRIGGER".equals(name)
                || ("CHANNEL".equals(name) && progress >= 0.999F);
    }

    /**
     * Returns the id of a class_6880 entry's key, or null when the argument is a different type or
     * the entry has no key.
     */
    private static class_2960 spellEntryId(Object entry) {
        if (entry instanceof class_6880<?> registryEntry) {
            Optional<? extends class_5321<?>> key = registryEntry.method_40230();
            return key.map(class_5321::method_29177).orElse(null);
        }
        return null;
    }

    /**
     * Both detection paths funnel through here. A positive delay queues the finisher, and zero
     * casts it at once. The trigger tick is recorded before either branch, so the debounce applies
     * whether or not the cast later succeeds.
     */
    private static void triggerFinisher(class_3222 player, class_2960 opener, class_2960 finisher, long now, String source) {
        UUID uuid = player.method_5667();
        Long last = lastFired.get(uuid);
        // Debounce: with the last trigger at tick 100, a second report at 101 through 110 is
        // ignored and one at 111 proceeds. This stops the event and tick paths from both firing
        // for a single opener.
        if (last != null && (now - last) <= 10L) return;

        int delay = FINISHER_DELAYS.getOrDefault(opener, 0);
        lastFired.put(uuid, now);

        if (delay > 0) {
            pendingFinishers.put(uuid, new PendingFinisher(opener, finisher, now + delay, source));
            LOGGER.info("[SpellCombo] {} finished -> scheduled {} after {} tick(s) via {}", opener, finisher, delay, source);
            return;
        }

        castFinisherNow(player, opener, finisher, source);
    }

    /**
     * Casts the queued finisher once the clock reaches dueTick. The entry is removed before
     * casting, so a failed or blocked cast is not retried.
     */
    private static void processPendingFinisher(class_3222 player, long now) {
        UUID uuid = player.method_5667();
        PendingFinisher pending = pendingFinishers.get(uuid);
        if (pending == null || now < pending.dueTick) return;

        pendingFinishers.remove(uuid);
        castFinisherNow(player, pending.opener, pending.finisher, pending.source + " delayed");
    }

    /**
     * A null attempt means the reflective call itself failed, and the cast still goes ahead; only
     * a non-null attempt that reports failure blocks it. After an attempt passes, the temporary
     * container is refreshed, the server starts the cast, the direct impact is queued, and the
     * client is sent the finisher id when it can receive that payload.
     */
    private static void castFinisherNow(class_3222 player, class_2960 opener, class_2960 finisher, String source) {
        Object attempt = attemptCasting(player, finisher);
        String result = attemptResult(attempt);
        if (attempt != null && !attemptSuccess(attempt)) {
            LOGGER.warn("[SpellCombo] {} finished -> casting {} blocked attempt={} via {}", opener, finisher, result, source);
            return;
        }

        LOGGER.info("[SpellCombo] {} finished -> casting {} attempt={} via {}", opener, finisher, result, source);
        // Runs before startCasting, so the finisher ids are in the player's server-side containers
        // when the cast begins; it also pushes the container expiry 80 ticks ahead.
        ensureFinisherSource(player, player.method_37908().method_8510());
        startCasting(player, finisher);
        // The impact's due tick is counted from the world time at cast, for example 24 ticks after
        // the triple-slash finisher starts.
        scheduleDirectImpact(player, finisher, player.method_37908().method_8510());
        if (ServerPlayNetworking.canSend(player, SpellComboPayloads.CastFinisher.ID)) {
            // Send only the finisher spell id to the client.
            ServerPlayNetworking.send(player, new SpellComboPayloads.CastFinisher(finisher));
        } else {
            LOGGER.warn("[SpellCombo] finisher channel unavailable for {}; falling back to server startCasting", finisher);
        }
    }

    /**
     * Finishers without a DIRECT_IMPACTS entry get no extra hit.
     */
    private static void scheduleDirectImpact(class_3222 player, class_2960 finisher, long now) {
        DirectImpactSpec spec = DIRECT_IMPACTS.get(finisher);
        if (spec == null) return;
        pendingDirectImpacts.put(player.method_5667(), new PendingDirectImpact(finisher, now + spec.delayTicks, spec));
        LOGGER.info("[SpellCombo] {} direct impact scheduled after {} tick(s)", finisher, spec.delayTicks);
    }

    /**
     * Fires the queued hit once the clock reaches its due tick; it is removed first, so it runs at
     * most once.
     */
    private static void processPendingDirectImpact(class_3222 player, long now) {
        PendingDirectImpact pending = pendingDirectImpacts.get(player.method_5667());
        if (pending == null || now < pending.dueTick) return;
        pendingDirectImpacts.remove(player.method_5667());
        performDirectImpact(player, pending.finisher, pending.spec);
    }

    /**
     * Hits every living-entity target in a cylinder of spec.radius around a point forwardOffset
     * blocks ahead of the player, flattened to the horizontal plane. Each successful hit adds
     * knockback and particles, and the area effects play even when nothing is hit. It does nothing
     * unless the world is class_3218 and method_5805 holds for the player.
     */
    private static void performDirectImpact(class_3222 player, class_2960 finisher, DirectImpactSpec spec) {
        if (!(player.method_37908() instanceof class_3218 world) || !player.method_5805()) return;

        // The vertical part is dropped so the impact point stays at the player's height whatever
        // the pitch.
        class_243 forward = player.method_5828(1.0F);
        class_243 flatForward = new class_243(forward.field_1352, 0.0, forward.field_1350);
        // A nearly vertical forward vector leaves almost no horizontal part, for example (0, -1,
        // 0) flattens to squared length 0, so it falls back to +Z instead of normalising a
        // near-zero vector.
        if (flatForward.method_1027() < 0.001) flatForward = new class_243(0.0, 0.0, 1.0);
        else flatForward = flatForward.method_1029();

        class_243 center = player.method_19538().method_1019(flatForward.method_1021(spec.forwardOffset));
        // A zero-size box at the centre grown by radius horizontally and verticalRange up and
        // down; for triple slash that is 8 by 4.4 by 8 blocks.
        class_238 box = new class_238(center, center).method_1009(spec.radius, spec.verticalRange, spec.radius);
        // Use the player's attack damage attribute as the base for the extra finisher hit.
        double attack = Math.max(1.0, player.method_45325(class_5134.field_23721));
        // The attribute is clamped to at least 1 before scaling and the product again. For
        // example, attribute 4 with coefficient 8.5 gives 34, and attribute 0.5 with coefficient
        // 4.5 gives 1 × 4.5 = 4.5.
        float damage = (float) Math.max(1.0, attack * spec.coefficient);

        int hits = 0;
        for (class_1309 target : world.method_8390(class_1309.class, box,
                e -> e.method_5805() && e != player && !e.method_7325())) {
            class_243 targetFlat = new class_243(target.method_23317(), center.field_1351, target.method_23321());
            // The box corners reach beyond the circle; comparing squared horizontal distance
            // against radius squared (16 for radius 4) trims the hit area to a cylinder.
            if (targetFlat.method_1025(center) > spec.radius * spec.radius) continue;

            target.field_6235 = 0;
            target.field_6008 = 0;
            // Only damage that the call reports as applied counts toward hits and gets knockback
            // and particles.
            boolean damaged = target.method_5643(world.method_48963().method_48802(player), damage);
            if (damaged) {
                hits++;
                class_243 away = target.method_19538().method_1020(player.method_19538());
                // Skips knockback when the target stands at the player's position, where the
                // direction cannot be normalised.
                if (away.method_1027() > 0.001) {
                    away = away.method_1029();
                    target.method_6005(spec.knockback, -away.field_1352, -away.field_1350);
                }
                world.method_14199(class_2398.field_11205,
                        target.method_23317(), target.method_23323(0.55), target.method_23321(),
                        18, 0.35, 0.25, 0.35, 0.12);
            }
        }
        spawnDirectImpactFx(world, center, spec);
        LOGGER.info("[SpellCombo] {} direct impact dealt {} damage to {} target(s)", finisher, damage, hits);
    }

    /**
     * Area effects at the impact centre: SLAM uses denser, wider particle bursts and one sound,
     * and CLEAVE lighter ones and another sound. Particle spread scales with radius, for example
     * radius 4 gives 1.8 for the first SLAM burst.
     */
    private static void spawnDirectImpactFx(class_3218 world, class_243 center, DirectImpactSpec spec) {
        if (spec.fx == FinisherFx.SLAM) {
            world.method_14199(class_2398.field_11251,
                    center.field_1352, center.field_1351 + 0.15, center.field_1350,
                    48, spec.radius * 0.45, 0.12, spec.radius * 0.45, 0.16);
            world.method_14199(class_2398.field_11204,
                    center.field_1352, center.field_1351 + 0.12, center.field_1350,
                    90, spec.radius * 0.55, 0.08, spec.radius * 0.55, 0.22);
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                    class_3417.field_15016,
                    class_3419.field_15248, 1.2F, 0.75F);
        } else {
            world.method_14199(class_2398.field_11227,
                    center.field_1352, center.field_1351 + 1.0, center.field_1350,
                    8, spec.radius * 0.35, 0.25, spec.radius * 0.35, 0.0);
            world.method_14199(class_2398.field_11204,
                    center.field_1352, center.field_1351 + 0.10, center.field_1350,
                    28, spec.radius * 0.35, 0.04, spec.radius * 0.35, 0.08);
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                    class_3417.field_14706,
                    class_3419.field_15248, 1.1F, 0.9F);
        }
    }

    /**
     * Adds the named container holding the three finisher ids to the player's server-side
     * containers if it is missing, refreshes its expiry to 80 ticks ahead, and triggers a
     * container update. Failures are logged and the cast continues without the container.
     */
    private static void ensureFinisherSource(class_3222 player, long now) {
        try {
            @SuppressWarnings("unchecked")
            LinkedHashMap<String, Object> containers = (LinkedHashMap<String, Object>) mServerSideSpellContainers.invoke(player);
            // Checked by name, so repeated finishers reuse one container and only move its expiry.
            if (!containers.containsKey(FINISHER_SOURCE_NAME)) {
                Object container = cSpellContainer.newInstance(
                        magicContentType,
                        "",
                        "",
                        "",
                        FINISHER_SOURCE_SPELLS.size(),
                        FINISHER_SOURCE_SPELLS
                );
                containers.put(FINISHER_SOURCE_NAME, container);
                LOGGER.info("[SpellCombo] temporary server finisher source registered");
            }
            finisherSourceExpiry.put(player.method_5667(), now + 80L);
            updateSpellContainers(player);
        } catch (Throwable t) {
            LOGGER.warn("[SpellCombo] failed to prepare server finisher source", t);
        }
    }

    /**
     * Removes the temporary container once its expiry tick has passed, unless a finisher is active
     * on this tick. In that case removal is retried every 20 ticks until no finisher is active.
     */
    private static void processFinisherSourceExpiry(class_3222 player, long now, class_2960 cur) {
        UUID uuid = player.method_5667();
        Long expiry = finisherSourceExpiry.get(uuid);
        if (expiry == null || now < expiry) return;

        if (cur != null && FINISHER_SOURCE_SPELLS.contains(cur.toString())) {
            // Let the active finisher end before removing the temporary server-only source.
            finisherSourceExpiry.put(uuid, now + 20L);
            return;
        }

        // The container update runs only when the container was actually present.
        try {
            @SuppressWarnings("unchecked")
            LinkedHashMap<String, Object> containers = (LinkedHashMap<String, Object>) mServerSideSpellContainers.invoke(player);
            if (containers.remove(FINISHER_SOURCE_NAME) != null) {
                updateSpellContainers(player);
                LOGGER.info("[SpellCombo] temporary server finisher source removed");
            }
        } catch (Throwable t) {
            LOGGER.warn("[SpellCombo] failed to remove server finisher source", t);
        } finally {
            // The expiry is cleared even if removal threw, so a failing player is not retried
            // every tick.
            finisherSourceExpiry.remove(uuid);
        }
    }

    private static void updateSpellContainers(class_1657 player) {
        try {
            mUpdateSpellContainers.invoke(null, player);
        } catch (Throwable t) {
            LOGGER.warn("[SpellCombo] failed to refresh spell containers", t);
        }
    }

    /**
     * Asks the engine whether the finisher may be cast, passing the stack from method_6047;
     * returns null on any reflection error.
     */
    private static Object attemptCasting(class_1657 player, class_2960 spellId) {
        try {
            return mAttemptCasting.invoke(null, player, player.method_6047(), spellId);
        } catch (Throwable t) {
            LOGGER.warn("[SpellCombo] attemptCasting failed for {}", spellId, t);
            return null;
        }
    }

    /**
     * Any error, or a result that is not exactly Boolean.TRUE, counts as failure.
     */
    private static boolean attemptSuccess(Object attempt) {
        try {
            return attempt != null && Boolean.TRUE.equals(mAttemptIsSuccess.invoke(attempt));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Text for log lines only: the attempt's result, its own toString if that call fails, or
     * UNKNOWN for null.
     */
    private static String attemptResult(Object attempt) {
        if (attempt == null) return "UNKNOWN";
        try {
            return String.valueOf(mAttemptResult.invoke(attempt));
        } catch (Throwable ignored) { return String.valueOf(attempt); }
    }

    /**
     * Reports the cast process id first and falls back to the active melee skill's key; a failure
     * in the first step still tries the second. Returns null when neither gives an id, and
     * tickPlayer reads that null as nothing being active.
     */
    private static class_2960 performingSpellId(class_1657 player) {
        try {
            Object process = mGetCastProcess.invoke(player);
            if (process != null) {
                Object id = mProcessId.invoke(process);
                if (id instanceof class_2960 spellId) return spellId;
            }
        } catch (Throwable ignored) {}

        try {
            Object entry = mGetActiveMelee.invoke(player);
            return spellEntryId(entry);
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Errors are swallowed, so a failed start is seen only as the finisher never becoming active.
     */
    private static void startCasting(class_1657 player, class_2960 spellId) {
        try {
            mStartCasting.invoke(null, player, spellId, 1.0F, 0);
        } catch (Throwable ignored) {}
    }
}

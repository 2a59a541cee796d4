/*
 * Runs the Soul Eater item's two server-side behaviours: a passive damage bonus built up from
 * kills, and an active field started by using the item on an entity. init registers an entity-use
 * callback that leads to activate, plus a per-tick handler. activate records an ActiveField per
 * player in ACTIVE, and tick pulses each field every 20 ticks until it calls finishField. PASSIVE
 * holds each player's bonus and its expiry. onSoulKill creates or raises that bonus, touchDamage
 * extends it, and applyDamageMultiplier reads it and drops it once stale.
 */
package com.garnovel.garnovel_affixes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class SoulEaterRuntime {
    private static final double FIELD_RADIUS = 15.0D;
    /**
     * 400 ticks, which is 20 seconds at the 20 ticks per second used for the cooldown message.
     */
    private static final int FIELD_DURATION_TICKS = 20 * 20;
    private static final int COOLDOWN_TICKS = 3 * 20;

    /**
     * A bonus lapses 100 ticks after its last refresh, unless a kill or a damaging hit renews it
     * first.
     */
    private static final int PASSIVE_TIMEOUT_TICKS = 5 * 20;

    /**
     * Stale entries are removed only by applyDamageMultiplier; onSoulKill replaces them when it
     * starts a new bonus.
     */
    private static final Map<UUID, PassiveState> PASSIVE = new HashMap<>();
    /**
     * Holds at most one field per player, because activate refuses to start another while an entry
     * exists.
     */
    private static final Map<UUID, ActiveField> ACTIVE = new HashMap<>();

    private SoulEaterRuntime() {
    }

    public static void init() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Only server-side uses with hand field_5808 by a class_3222 player go further;
            // anything else returns field_5811.
            if (world.method_8608() || hand != class_1268.field_5808 || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }
            if (!(entity instanceof class_1309 target) || !target.method_5805()) {
                return class_1269.field_5811;
            }

            class_1799 stack = player.method_5998(hand);
            if (!UniqueItemHelper.isSoulEater(stack)) {
                return class_1269.field_5811;
            }
            // A Soul Eater used on a live class_1309 always ends with field_5812 when activated or
            // field_5814 when refused.
            return activate(serverPlayer, stack, target) ? class_1269.field_5812 : class_1269.field_5814;
        });
        ServerTickEvents.END_SERVER_TICK.register(SoulEaterRuntime::tick);
    }

    /**
     * Multiplies by 1 + bonus while the player's entry is live, so a bonus of 0.5 turns 10 into
     * 15. Null arguments, non-positive amounts and other weapons pass through unchanged.
     */
    public static float applyDamageMultiplier(class_1657 player, class_1799 weapon, float amount) {
        if (player == null || weapon == null || amount <= 0.0F || !UniqueItemHelper.isSoulEater(weapon)) {
            return amount;
        }
        PassiveState state = PASSIVE.get(player.method_5667());
        // An expired or empty entry is dropped here, so a later onSoulKill without startIfInactive
        // cannot extend it.
        if (state == null || state.expiresAt < player.method_37908().method_8510() || state.bonus <= 0.0D) {
            PASSIVE.remove(player.method_5667());
            return amount;
        }
        return (float) (amount * (1.0D + state.bonus));
    }

    public static void onMeleeHit(class_1657 attacker, class_1309 target, class_1799 weapon, float dealt) {
        if (attacker == null || target == null || weapon == null || dealt <= 0.0F || !UniqueItemHelper.isSoulEater(weapon) || !(attacker.method_37908() instanceof class_3218 world)) {
            return;
        }
        long now = world.method_8510();
        // Refreshes the timer even when the target has already died from the main hit.
        touchDamage(attacker.method_5667(), now);
        if (!target.method_5805()) {
            return;
        }
        float before = target.method_6032();
        // The extra hit is at least 1 and scaled by the bonus: dealt 6 with bonus 0.5 requests 9.
        float amount = applyDamageMultiplier(attacker, weapon, Math.max(1.0F, dealt));
        if (target.method_5643(DamageUtil.garnovelMagic(world), amount)) {
            // Uses the drop in method_6032 rather than the requested amount. If 9 is requested but
            // only 4 is removed, method_6025 receives 2.
            float actual = Math.max(0.0F, before - target.method_6032());
            if (actual > 0.0F) {
                attacker.method_6025(actual * 0.5F);
                world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23323(0.5D), target.method_23321(), 18, 0.35D, 0.35D, 0.35D, 0.03D);
            }
            // The before > 0 check skips targets that were already at zero. This melee path is the
            // only one that can start a bonus (at 0.5) when none is running.
            if (before > 0.0F && !target.method_5805()) {
                onSoulKill(attacker.method_5667(), now, true);
            }
        }
    }

    private static boolean activate(class_3222 player, class_1799 stack, class_1309 target) {
        UniqueItemHelper.initializeSoulEater(stack);
        // The checks run in order: singleton, item cooldown, running field. Each refusal returns
        // before the target is hit or any state changes.
        if (!UniqueItemHelper.enforceWorldSingleton(player, stack)) {
            return false;
        }
        class_3218 world = player.method_51469();
        long now = world.method_8510();
        long cooldownUntil = UniqueItemHelper.getSoulEaterCooldownUntil(stack);
        if (cooldownUntil > now) {
            // Remaining ticks rounded up to whole seconds.
            long seconds = Math.max(1L, (cooldownUntil - now + 19L) / 20L);
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.soul_eater.cooldown", seconds).method_27692(class_124.field_1061), true);
            return false;
        }
        if (ACTIVE.containsKey(player.method_5667())) {
            player.method_7353(class_2561.method_43471("message.garnovel_affixes.soul_eater.active_running").method_27692(class_124.field_1064), true);
            return false;
        }

        // 20% of method_6063, at least 1: 40 gives 8 and 3 gives 1. This hit is not scaled by the
        // passive bonus.
        float initial = Math.max(1.0F, target.method_6063() * 0.20F);
        target.method_5643(world.method_48963().method_48829(), initial);

        // The 60-tick cooldown ends well before the 400-tick field, so a new activation during the
        // field is still blocked by the ACTIVE check.
        UniqueItemHelper.setSoulEaterCooldownUntil(stack, now + COOLDOWN_TICKS);
        player.method_7357().method_7906(ModItems.SOUL_EATER, COOLDOWN_TICKS);

        // Setting nextPulseTick to now makes the first pulse happen on the next tick pass.
        ACTIVE.put(player.method_5667(), new ActiveField(now + FIELD_DURATION_TICKS, now, UniqueItemHelper.getOrCreateInstanceId(stack)));
        world.method_8396(null, player.method_24515(), class_3417.field_14792, class_3419.field_15248, 0.7F, 1.45F);
        spawnRing(world, player.method_19538(), FIELD_RADIUS, class_2398.field_23114);
        return true;
    }

    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, ActiveField>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveField> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // A missing or removed player loses the field without finishField, so there is no
            // final blow and no cooldown reset.
            if (player == null || player.method_31481()) {
                iterator.remove();
                continue;
            }

            class_3218 world = player.method_51469();
            long now = world.method_8510();
            ActiveField field = entry.getValue();

            // Ring timing follows the world time modulo 5, not the time since activation.
            if (now % 5L == 0L) {
                spawnRing(world, player.method_19538(), FIELD_RADIUS, class_2398.field_23114);
            }
            // The pulse check runs before the end check, so the tick that ends the field can still
            // pulse.
            if (now >= field.nextPulseTick) {
                pulse(world, player);
                field.nextPulseTick = now + 20L;
            }
            if (now >= field.endTick) {
                finishField(world, player);
                iterator.remove();
            }
        }
        // Runs for every listed player each tick, whether or not they have a field.
        tickCooldownHud(server);
    }

    private static void tickCooldownHud(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1799 stack = player.method_6047();
            // Only the stack from method_6047 is checked; a Soul Eater elsewhere in the inventory
            // shows no cooldown.
            if (!UniqueItemHelper.isSoulEater(stack)) continue;
            long now = player.method_37908().method_8510();
            long cooldownUntil = UniqueItemHelper.getSoulEaterCooldownUntil(stack);
            UniqueCooldownHud.showSeconds(player, now, cooldownUntil, "message.garnovel_affixes.soul_eater.cooldown", class_124.field_1061);
        }
    }

    private static void pulse(class_3218 world, class_3222 player) {
        // Each hostile loses 5% of method_6063, at least 1, scaled by the bonus. The player
        // regains the full amount removed, unlike the half returned by melee hits.
        List<class_1309> targets = hostilesAround(world, player, FIELD_RADIUS);
        if (targets.isEmpty()) {
            return;
        }
        long now = world.method_8510();
        // If no Soul Eater is in the inventory, the empty stack fails isSoulEater and the amount
        // stays unscaled.
        class_1799 soulEater = findSoulEater(player);
        for (class_1309 hostile : targets) {
            float before = hostile.method_6032();
            // Example: method_6063 of 20 gives max(1, 1.0) = 1, and 100 gives 5.
            float amount = Math.max(1.0F, hostile.method_6063() * 0.05F);
            amount = applyDamageMultiplier(player, soulEater, amount);
            if (hostile.method_5643(DamageUtil.garnovelMagic(world), amount)) {
                float actual = Math.max(0.0F, before - hostile.method_6032());
                if (actual > 0.0F) {
                    player.method_6025(actual);
                    touchDamage(player.method_5667(), now);
                    world.method_14199(class_2398.field_23114, hostile.method_23317(), hostile.method_23323(0.5D), hostile.method_23321(), 10, 0.25D, 0.35D, 0.25D, 0.02D);
                }
                if (before > 0.0F && !hostile.method_5805()) {
                    // A kill inside a pulse passes false, so it only extends a bonus that is
                    // already live.
                    onSoulKill(player.method_5667(), now, false);
                }
            }
        }
    }

    private static void finishField(class_3218 world, class_3222 player) {
        List<class_1309> targets = hostilesAround(world, player, FIELD_RADIUS);

        // Pull every hostile toward the player before the final blow.
        for (class_1309 hostile : targets) {
            class_243 pull = player.method_19538().method_1020(hostile.method_19538());
            // A squared length of 0.01 or less (within 0.1) is skipped so that normalizing has a
            // usable direction. Otherwise the pull is 1.4 toward the player plus 0.25 upward.
            if (pull.method_1027() > 0.01D) {
                class_243 velocity = pull.method_1029().method_1021(1.4D).method_1031(0.0D, 0.25D, 0.0D);
                hostile.method_60491(velocity);
                hostile.field_6037 = true;
            }
        }

        for (class_1309 hostile : targets) {
            // Every target takes a fixed 1500 whether or not the pull moved it. A kill here only
            // extends an already live bonus.
            hostile.method_5643(world.method_48963().method_48819(player, player), 1500.0F);
            if (!hostile.method_5805()) {
                onSoulKill(player.method_5667(), world.method_8510(), false);
            }
        }

        world.method_14199(class_2398.field_11221, player.method_23317(), player.method_23323(0.5D), player.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        world.method_14199(class_2398.field_22246, player.method_23317(), player.method_23323(0.5D), player.method_23321(), 120, 3.75D, 0.8D, 3.75D, 0.08D);
        world.method_8396(null, player.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 0.75F);

        // Clearing the field completely resets the cooldown.
        if (hostilesAround(world, player, FIELD_RADIUS).isEmpty()) {
            class_1799 stack = findSoulEater(player);
            if (!stack.method_7960()) {
                UniqueItemHelper.setSoulEaterCooldownUntil(stack, 0L);
                player.method_7357().method_7900(ModItems.SOUL_EATER);
                player.method_7353(class_2561.method_43471("message.garnovel_affixes.soul_eater.cooldown_reset").method_27692(class_124.field_1064), true);
            }
        }
    }

    private static List<class_1309> hostilesAround(class_3218 world, class_3222 player, double radius) {
        // The box is the player's bounds grown by the radius on every side, so its corners reach
        // farther than the circle drawn by spawnRing.
        class_238 box = player.method_5829().method_1014(radius);
        return world.method_8390(class_1309.class, box, entity -> entity.method_5805() && entity instanceof class_1588 && entity != player);
    }

    private static void spawnRing(class_3218 world, class_243 center, double radius, class_2394 particle) {
        // 96 points give a 3.75 degree step, about 0.98 apart on a 15 radius circle (2π·15/96).
        int points = 96;
        double y = center.field_1351 + 0.08D;
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2.0D * i / points;
            double x = center.field_1352 + Math.cos(angle) * radius;
            double z = center.field_1350 + Math.sin(angle) * radius;
            world.method_14199(particle, x, y, z, 1, 0.02D, 0.01D, 0.02D, 0.0D);
        }
    }

    private static class_1799 findSoulEater(class_3222 player) {
        // Returns the first match by slot index, or the field_8037 constant when none is found,
        // which callers test with method_7960.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (UniqueItemHelper.isSoulEater(stack)) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    private static void touchDamage(UUID playerId, long now) {
        PassiveState state = PASSIVE.get(playerId);
        // Only extends a live bonus; it never creates or revives one.
        if (state != null && state.expiresAt >= now && state.bonus > 0.0D) {
            state.expiresAt = now + PASSIVE_TIMEOUT_TICKS;
        }
    }

    /**
     * The first melee kill sets 0.5, and each further kill within 100 ticks adds 0.20: 0.5, then
     * 0.7, then 0.9. Each kill also resets the expiry.
     */
    private static void onSoulKill(UUID playerId, long now, boolean startIfInactive) {
        PassiveState state = PASSIVE.get(playerId);
        if (state == null || state.expiresAt < now || state.bonus <= 0.0D) {
            if (!startIfInactive) {
                return;
            }
            state = new PassiveState(0.5D, now + PASSIVE_TIMEOUT_TICKS);
            PASSIVE.put(playerId, state);
            return;
        }
        state.bonus += 0.20D;
        state.expiresAt = now + PASSIVE_TIMEOUT_TICKS;
    }

    /**
     * Mutable per-player record; bonus grows and expiresAt moves forward in place.
     */
    private static final class PassiveState {
        private double bonus;
        private long expiresAt;

        private PassiveState(double bonus, long expiresAt) {
            this.bonus = bonus;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * endTick stays fixed after activation, while tick moves nextPulseTick forward by 20 after
     * each pulse.
     */
    private static final class ActiveField {
        private final long endTick;
        private long nextPulseTick;
        private final String sourceInstanceId;

        private ActiveField(long endTick, long nextPulseTick, String sourceInstanceId) {
            this.endTick = endTick;
            this.nextPulseTick = nextPulseTick;
            this.sourceInstanceId = sourceInstanceId;
        }
    }
}

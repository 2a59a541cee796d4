/*
 * Applies weapon affix effects just before a player's hit lands and runs their deferred part on
 * later server ticks. applyPreDamage reads affix values from the held stack, deals extra true
 * damage and raises the outgoing amount. It also queues delayed magic hits into DELAYED_MAGIC_HITS
 * and tracks append-strike chains in APPEND_STATES, keyed by attacker. init must run for the
 * END_SERVER_TICK handler to drain due hits; the handler and applyPreDamage both lock the list
 * while touching it.
 */
package com.garnovel.garnovel_affixes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class WeaponAffixCombatRuntime {
    private static final long APPEND_EXPIRE_TICKS = 40L;
    private static final double APPEND_CAP = 2.5D;

    private static final Map<UUID, AppendState> APPEND_STATES = new ConcurrentHashMap<>();
    private static final List<DelayedMagicHit> DELAYED_MAGIC_HITS = new ArrayList<>();

    /**
     * Guards init so the tick handler is registered a single time however often init is called.
     */
    private static boolean initialized;

    private WeaponAffixCombatRuntime() {}

    public static void init() {
        if (initialized) return;
        initialized = true;

        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
            synchronized (DELAYED_MAGIC_HITS) {
                Iterator<DelayedMagicHit> iterator = DELAYED_MAGIC_HITS.iterator();
                while (iterator.hasNext()) {
                    DelayedMagicHit hit = iterator.next();
                    // Hits not yet due stay queued; due ones are removed before the alive checks,
                    // so a hit whose attacker or target fails method_5805 is dropped, not retried.
                    if (server.method_3780() < hit.dueTick()) continue;
                    iterator.remove();
                    if (!hit.attacker().method_5805() || !hit.target().method_5805()) continue;
                    DamageUtil.dealMagicDamage(hit.target().method_37908(), hit.target(), hit.attacker(), hit.damage());
                    if (hit.target().method_37908() instanceof class_3218 level) {
                        level.method_14199(
                                class_2398.field_11208,
                                hit.target().method_23317(),
                                hit.target().method_23323(0.55D),
                                hit.target().method_23321(),
                                20, 0.35D, 0.35D, 0.35D, 0.08D
                        );
                    }
                }
            }
        });
    }

    public static float applyPreDamage(class_1657 attacker, class_1309 target, class_1799 stack, float amount, class_3218 world) {
        if (attacker == null || target == null || stack == null || stack.method_7960()) return amount;
        if (amount <= 0.0f) return amount;
        if (UnidentifiedHandler.isUnidentified(stack)) return amount;
        // Only identified stacks that have a rarity, or constructed weapons, get affix effects;
        // anything else passes the amount through.
        if (AffixHelper.getRarity(stack) == null && !ConstructedWeaponHelper.isConstructed(stack)) return amount;

        if (AffixHelper.getAffixValue(stack, "thorn_cleaver") > 0.0d) {
            // Half of the target's method_6096 value is dealt as separate true damage, so 20 gives
            // 10, and amount itself is unchanged.
            float trueDamage = target.method_6096() * 0.5f;
            DamageUtil.dealTrueDamage(world, target, attacker, trueDamage);
            world.method_14199(
                    class_2398.field_11227,
                    target.method_23317(),
                    target.method_23323(0.55D),
                    target.method_23321(),
                    6, 0.30D, 0.20D, 0.30D, 0.02D
            );
        }

        if (AffixHelper.getAffixValue(stack, "armor_trailblazer") > 0.0d) {
            // Adds twice the attacker's method_6096 value, so 10 adds 20; this runs before
            // true_sword and append_strike, which both see the raised amount.
            amount += attacker.method_6096() * 2.0f;
        }

        if (AffixHelper.getAffixValue(stack, "true_sword") > 0.0d) {
            synchronized (DELAYED_MAGIC_HITS) {
                // Queues 70% of the amount so far for 15 ticks later; a 20-damage hit queues 14
                // magic damage, not counting any append bonus.
                DELAYED_MAGIC_HITS.add(new DelayedMagicHit(
                        attacker,
                        target,
                        amount * 0.70f,
                        world.method_8503().method_3780() + 15
                ));
            }
        }

        // The affix value is a percentage, so 20 becomes 0.2; with no value the chain state and
        // cleanup are skipped.
        double appendPct = AffixHelper.getAffixValue(stack, "append_strike") / 100.0D;
        if (appendPct <= 0.0d) return amount;

        long now = world.method_8503().method_3780();
        UUID attackerId = attacker.method_5667();
        UUID targetId = target.method_5667();
        AppendState state = APPEND_STATES.get(attackerId);

        // Consecutive hits on the same target within the window add a share of the previous hit's damage
        float bonus = 0.0f;
        double nextMultiplier = appendPct;
        // Example with 0.2: a 10-damage hit stores 10 and multiplier 0.2; a second 10-damage hit
        // on the same target within 40 ticks adds 2 for 12 and stores 0.4; a third adds 12*0.4=4.8
        // for 14.8 and stores 0.6. A different target or an expired window restarts at 0.2.
        if (state != null && state.targetId().equals(targetId) && now <= state.expiresAt()) {
            // The multiplier is clamped to 0..2.5 both when read and when raised.
            double activeMultiplier = Math.min(APPEND_CAP, Math.max(0.0d, state.nextMultiplier()));
            bonus = (float) Math.max(0.0d, state.previousDamage() * activeMultiplier);
            nextMultiplier = Math.min(APPEND_CAP, activeMultiplier + appendPct);
        }

        float finalAmount = Math.max(0.0f, amount + bonus);
        // The stored damage includes the bonus, so each chain step builds on the previous final
        // amount.
        APPEND_STATES.put(attackerId, new AppendState(targetId, finalAmount, nextMultiplier, now + APPEND_EXPIRE_TICKS));

        // Particles and sound fire only for a bonus above 0.05, so tiny chain gains stay silent.
        if (bonus > 0.05f) {
            world.method_14199(
                    class_2398.field_11205,
                    target.method_23317(),
                    target.method_23323(0.55D),
                    target.method_23321(),
                    8, 0.25D, 0.25D, 0.25D, 0.03D
            );
            world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_14840, class_3419.field_15248, 0.35f, 1.45f);
        }

        cleanup(now);
        return finalAmount;
    }

    private static void cleanup(long now) {
        // Below 512 entries nothing is pruned; at or above it, only entries whose window has
        // passed are dropped.
        if (APPEND_STATES.size() < 512) return;
        APPEND_STATES.entrySet().removeIf(e -> now > e.getValue().expiresAt());
    }

    private record AppendState(UUID targetId, float previousDamage, double nextMultiplier, long expiresAt) {}
    private record DelayedMagicHit(class_1657 attacker, class_1309 target, float damage, int dueTick) {}
}

/*
 * Applies socketed-gem combat effects for players on the server, keyed by gem id strings such as
 * "meri_blade_shard", "barbadis_crystal" and "elven_soulstone". Outside callers drive it through
 * tick once per player tick, onMeleeHit and onRangedHit after a hit lands, and onPlayerDamaged
 * when the player takes damage. Cross-event state lives in static maps keyed by player UUID:
 * pending armor echoes, accessory cooldowns, kill counters, armed curse strikes and ranged combos.
 * Gem counts come from GemHelper entries on held, armor and accessory stacks, and most effects
 * scale by 1 + 0.05 per gem beyond the first.
 */
package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.BindingHelper;
import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

public final class GemCombatRuntime {
    /**
     * Fixed modifier id, so each tick can remove the previous crit modifier before deciding
     * whether to add it again, and the bonus never stacks.
     */
    private static final class_2960 MERI_ARMOR_CRIT_ID = class_2960.method_60655("garnovel_affixes", "gem_runtime_meri_armor_crit");

    /**
     * Per-thread flag that is set while onPlayerDamaged runs, so damage it deals back to an
     * attacker cannot re-enter that handler on the same thread.
     */
    private static final ThreadLocal<Boolean> PLAYER_DAMAGE_GUARD = ThreadLocal.withInitial(() -> false);
    /**
     * Holds at most one echo per player, from the first qualifying hit; a second hit inside the
     * window reflects it, and otherwise tick turns it into healing.
     */
    private static final Map<UUID, PendingArmorEcho> BARBADIS_ARMOR = new ConcurrentHashMap<>();
    /**
     * Game time at which the accessory death-save can fire again for each player.
     */
    private static final Map<UUID, Long> MERI_ACCESSORY_CD = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> ELVEN_KILLS = new ConcurrentHashMap<>();
    /**
     * Players whose next hit with an elven-socketed weapon casts the curse; the entry is removed
     * when that hit consumes it.
     */
    private static final Set<UUID> ELVEN_NEXT_STRIKE = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, ComboState> MERI_RANGED_COMBO = new ConcurrentHashMap<>();

    private GemCombatRuntime() {
    }

    public static void tick(class_1657 player) {
        // Only a server world is handled, because the gem state and the modifier rebuild belong on
        // the server.
        if (player == null || player.method_37908().field_9236 || !(player.method_37908() instanceof class_3218 world)) {
            return;
        }
        long now = world.method_8510();
        // Every 20 game ticks, socket data and attribute modifiers are rebuilt for the held, armor
        // and accessory stacks, so gem changes take effect within that interval.
        if (now % 20L == 0L) {
            for (class_1799 stack : equippedStacks(player)) {
                if (stack == null || stack.method_7960()) continue;
                if (GemHelper.resolveSlotType(stack) == GemSlotType.UNKNOWN) continue;
                GemHelper.ensureSocketsInitialized(stack);
                // Errors from one stack are swallowed, so the remaining stacks and the per-tick
                // effects below still run.
                try {
                    GemAttributeHelper.rebuildSocketModifiers(stack);
                } catch (Throwable ignored) {
                }
            }
        }
        updateMeriArmorCrit(player);
        applyElvenArmorEmergency(player, now);
        resolveBarbadisArmor(player, now);
        cleanup(now);
    }

    public static void onMeleeHit(class_1657 player, class_1309 target, class_1799 weapon, float damageDealt) {
        if (player == null || target == null || weapon == null || weapon.method_7960() || !(player.method_37908() instanceof class_3218 world)) {
            return;
        }
        // A zero or negative damage value is treated as 1, so the percentage-based bonus hits
        // below still deal some damage.
        if (damageDealt <= 0.0F) {
            damageDealt = 1.0F;
        }

        int meriCount = countGem(weapon, "meri_blade_shard");
        // The extra hit needs more than three entries in the weapon's enchantment collection; it
        // deals 50% of damageDealt, e.g. 10 damage with 2 gems and a binding multiplier of 1 gives
        // 10 * 0.5 * 1.05 = 5.25.
        if (meriCount > 0 && weapon.method_58657().method_57541() > 3) {
            float pairBonus = (float) ((1.0 + Math.max(0, meriCount - 1) * 0.05) * BindingHelper.gemEffectMultiplier(weapon));
            target.method_5643(player.method_48923().method_48815(player, player), damageDealt * 0.50F * pairBonus);
        }

        int barbadisCount = countGem(weapon, "barbadis_crystal");
        if (barbadisCount > 0) {
            double baseAttack = 0.0;
            class_1324 instance = player.method_5996(class_5134.field_23721);
            if (instance != null) {
                baseAttack = instance.method_6194();
            }
            // The bonus needs the player's attack damage attribute value to be at least 10, then
            // adds 35% of damageDealt scaled by gem count and the binding multiplier.
            if (baseAttack >= 10.0) {
                float pairBonus = (float) ((1.0 + Math.max(0, barbadisCount - 1) * 0.05) * BindingHelper.gemEffectMultiplier(weapon));
                target.method_5643(player.method_48923().method_48815(player, player), damageDealt * 0.35F * pairBonus);
            }
        }

        int elvenCount = countGem(weapon, "elven_soulstone");
        // The armed strike is consumed before the death check below, so the kill that arms it
        // never triggers the curse on the same hit.
        if (elvenCount > 0 && ELVEN_NEXT_STRIKE.remove(player.method_5667())) {
            triggerElvenCurse(world, player, target, elvenCount);
        }
        // A target that is dead or at zero health counts toward the five-kill counter in armElven.
        if (!target.method_5805() || target.method_6032() <= 0.0F) {
            if (elvenCount > 0) {
                armElven(player);
            }
        }
    }

    public static void onRangedHit(class_3222 player, class_1309 target, class_1799 weapon, float damageDealt) {
        if (player == null || target == null || weapon == null || weapon.method_7960() || !(player.method_37908() instanceof class_3218 world)) {
            return;
        }
        if (damageDealt <= 0.0F) {
            damageDealt = 1.0F;
        }

        int barbadisCount = countGem(weapon, "barbadis_crystal");
        if (barbadisCount > 0) {
            double squaredDistance = player.method_5858(target);
            // A squared distance of 64 means the bonus applies only at 8 blocks or more.
            if (squaredDistance >= 64.0) {
                float pairBonus = (float) ((1.0 + Math.max(0, barbadisCount - 1) * 0.05) * BindingHelper.gemEffectMultiplier(weapon));
                target.method_5643(player.method_48923().method_48815(player, player), damageDealt * 0.35F * pairBonus);
            }
        }

        int meriCount = countGem(weapon, "meri_blade_shard");
        if (meriCount > 0) {
            ComboState state = MERI_RANGED_COMBO.get(player.method_5667());
            int combo = 1;
            long expiry = world.method_8510() + 100L;
            // The combo grows only for the same target hit before the previous expiry, capped at
            // 5; any other case restarts it at 1, and each hit pushes the expiry 100 ticks ahead.
            if (state != null && state.targetId.equals(target.method_5667()) && state.expiresAt >= world.method_8510()) {
                combo = Math.min(5, state.combo + 1);
            }
            MERI_RANGED_COMBO.put(player.method_5667(), new ComboState(target.method_5667(), combo, expiry));
            float pairBonus = (float) ((1.0 + Math.max(0, meriCount - 1) * 0.05) * BindingHelper.gemEffectMultiplier(weapon));
            // Each combo step adds 10% of damageDealt, e.g. the third hit in a row for 10 damage
            // with one gem and multiplier 1 adds 10 * 0.3 = 3.
            float extra = damageDealt * (0.10F * combo) * pairBonus;
            target.method_5643(player.method_48923().method_48815(player, player), extra);
        }

        int elvenCount = countGem(weapon, "elven_soulstone");
        if (elvenCount > 0 && ELVEN_NEXT_STRIKE.remove(player.method_5667())) {
            triggerElvenCurse(world, player, target, elvenCount);
        }
        if (!target.method_5805() || target.method_6032() <= 0.0F) {
            if (elvenCount > 0) {
                armElven(player);
            }
        }
    }

    /**
     * Returns true only when the accessory death-save fires; every other path returns false.
     */
    public static boolean onPlayerDamaged(class_1657 player, class_1282 source, float amount) {
        if (player == null || player.method_37908().field_9236 || !(player.method_37908() instanceof class_3218 world)) {
            return false;
        }
        if (Boolean.TRUE.equals(PLAYER_DAMAGE_GUARD.get())) {
            return false;
        }
        if (shouldIgnoreDamageSource(player, source)) {
            return false;
        }
        PLAYER_DAMAGE_GUARD.set(true);
        try {
            class_1309 attacker = source.method_5529() instanceof class_1309 living ? living : null;
            long now = world.method_8510();

            int barbadisArmorCount = countEquippedGem(player, "barbadis_crystal");
            if (barbadisArmorCount > 0) {
                PendingArmorEcho pending = BARBADIS_ARMOR.get(player.method_5667());
                // A stored echo still inside its 40-tick window is reflected to a living attacker
                // other than the player, e.g. 8 stored with 3 gems gives 8 * 1.10 = 8.8, and is
                // then removed whether or not it was reflected.
                if (pending != null && pending.resolveAt >= now) {
                    if (attacker != null && attacker != player && attacker.method_5805()) {
                        float pairBonus = (float) (1.0 + Math.max(0, barbadisArmorCount - 1) * 0.05);
                        attacker.method_5643(player.method_48923().method_48818(player), pending.amount * pairBonus);
                    }
                    BARBADIS_ARMOR.remove(player.method_5667());
                } else {
                    // Otherwise this hit is stored, replacing any expired echo, and tick heals
                    // half of it once resolveAt is reached.
                    BARBADIS_ARMOR.put(player.method_5667(), new PendingArmorEcho(amount, now + 40L));
                }
            }

            int meriAccessoryCount = countAccessoryGem(player, "meri_blade_shard");
            // The death-save needs damage at least equal to health plus absorption and at least
            // one meri gem on an accessory.
            if (!wouldBeLethal(player, amount) || meriAccessoryCount <= 0) {
                return false;
            }
            long readyAt = MERI_ACCESSORY_CD.getOrDefault(player.method_5667(), 0L);
            if (now < readyAt) {
                return false;
            }
            // The cooldown of 2400 ticks starts before the effects are applied; health is set to
            // 1, effects are cleared, and three new effects of 200, 400 and 200 ticks are added.
            MERI_ACCESSORY_CD.put(player.method_5667(), now + 2400L);
            player.method_6033(1.0F);
            player.method_6012();
            player.method_6092(new class_1293(class_1294.field_5924, 200, 2, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5898, 400, 1, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5918, 200, 0, false, true, true));
            return true;
        } finally {
            PLAYER_DAMAGE_GUARD.set(false);
        }
    }

    /**
     * Damage with no source, damage the player caused to themselves, and damage whose source name
     * contains "thorns", "reflect" or "reflection" is skipped, so reflected damage cannot start
     * another echo.
     */
    private static boolean shouldIgnoreDamageSource(class_1657 player, class_1282 source) {
        if (source == null) return true;
        if (source.method_5529() == player || source.method_5526() == player) return true;
        String name;
        try {
            name = source.method_5525();
        } catch (Throwable ignored) {
            name = "";
        }
        if (name == null) return false;
        String lowered = name.toLowerCase(java.util.Locale.ROOT);
        return lowered.contains("thorns") || lowered.contains("reflect") || lowered.contains("reflection");
    }

    /**
     * Uses the external critical_strike:chance attribute when it is registered, otherwise this
     * mod's own crit attribute; in both cases it removes the old modifier first, then adds a new
     * one only with a meri gem in armor and an armor value of at least 7.
     */
    private static void updateMeriArmorCrit(class_1657 player) {
        net.minecraft.class_6880<net.minecraft.class_1320> csChance = lookupAttribute("critical_strike", "chance");
        if (csChance != null) {
            net.minecraft.class_1324 instance = player.method_5996(csChance);
            if (instance == null) return;
            instance.method_6200(MERI_ARMOR_CRIT_ID);
            if (!hasArmorGem(player, "meri_blade_shard")) return;
            if (player.method_6096() < 7.0) return;
            int count = countArmorGem(player, "meri_blade_shard");
            double pairBonus = 1.0 + Math.max(0, count - 1) * 0.05;
            // critical_strike:chance takes percent points, so 10 is +10%.
            instance.method_26837(new net.minecraft.class_1322(MERI_ARMOR_CRIT_ID, 10.0 * pairBonus, net.minecraft.class_1322.class_1323.field_6328));
            return;
        }
        net.minecraft.class_6880<net.minecraft.class_1320> attr = com.garnovel.garnovel_affixes.GarnovelAttributes.CRIT_CHANCE_ENTRY;
        if (attr == null) return;
        net.minecraft.class_1324 instance = player.method_5996(attr);
        if (instance == null) return;
        instance.method_6200(MERI_ARMOR_CRIT_ID);
        if (!hasArmorGem(player, "meri_blade_shard")) return;
        if (player.method_6096() < 7.0) return;
        int count = countArmorGem(player, "meri_blade_shard");
        double pairBonus = 1.0 + Math.max(0, count - 1) * 0.05;
        // The own attribute takes a fraction, so 0.10 here matches the +10 percent points above;
        // with 3 gems it becomes 0.11.
        instance.method_26837(new net.minecraft.class_1322(MERI_ARMOR_CRIT_ID, 0.10 * pairBonus, net.minecraft.class_1322.class_1323.field_6328));
    }

    private static void applyElvenArmorEmergency(class_1657 player, long now) {
        int elvenArmorCount = countArmorGem(player, "elven_soulstone");
        if (elvenArmorCount <= 0) return;
        // Runs only at or below a quarter of max health, e.g. 5 of 20, and the 40-tick effects are
        // renewed on every tick while that holds.
        if (player.method_6032() > player.method_6063() * 0.25F) return;
        // The floor of the scaled 2.0, minus 1, stays at 1 until 21 gems, so Math.max below keeps
        // the amplifier at 2 for smaller counts.
        int amp = Math.max(0, (int) Math.floor((1.0 + Math.max(0, elvenArmorCount - 1) * 0.05) * 2.0) - 1);
        player.method_6092(new class_1293(class_1294.field_5924, 40, Math.max(2, amp), false, true, true));
        player.method_6092(new class_1293(class_1294.field_5910, 40, 0, false, true, true));
        player.method_6092(new class_1293(class_1294.field_5907, 40, 0, false, true, true));
    }

    private static void resolveBarbadisArmor(class_1657 player, long now) {
        PendingArmorEcho pending = BARBADIS_ARMOR.get(player.method_5667());
        // Resolves once game time reaches resolveAt; a dead player gets no healing, but the echo
        // is removed either way.
        if (pending == null || pending.resolveAt > now) return;
        if (player.method_5805()) {
            player.method_6025(pending.amount * 0.5F);
        }
        BARBADIS_ARMOR.remove(player.method_5667());
    }

    private static void armElven(class_1657 player) {
        UUID id = player.method_5667();
        int kills = ELVEN_KILLS.getOrDefault(id, 0) + 1;
        // Every fifth counted kill resets the counter and arms the next strike.
        if (kills >= 5) {
            ELVEN_KILLS.put(id, 0);
            ELVEN_NEXT_STRIKE.add(id);
        } else {
            ELVEN_KILLS.put(id, kills);
        }
    }

    private static void triggerElvenCurse(class_3218 world, class_1657 player, class_1309 target, int elvenCount) {
        net.minecraft.class_243 center = target.method_19538();
        double pairBonus = 1.0 + Math.max(0, elvenCount - 1) * 0.05;
        // The box reaches 6 blocks horizontally in each direction, scaled by the gem count, and 3
        // blocks up and down. The target itself is inside the box and also gets the debuffs.
        net.minecraft.class_238 box = net.minecraft.class_238.method_30048(center, 12.0 * pairBonus, 6.0, 12.0 * pairBonus);
        // Every living entity in the box except the player gets the three effects, including the
        // target.
        for (net.minecraft.class_1309 e : world.method_8390(net.minecraft.class_1309.class, box, it -> it.method_5805() && it != player)) {
            e.method_6092(new class_1293(class_1294.field_5920, 160, 1, false, true, true));
            e.method_6092(new class_1293(class_1294.field_5909, 80, 1, false, true, true));
            e.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, true, true));
        }
        // The target also takes flat damage of 12 scaled by gem count, e.g. 13.2 with 3 gems.
        target.method_5643(player.method_48923().method_48815(player, player), (float) (12.0 * pairBonus));

        // Three expanding particle rings around the target
        for (int i = 0; i < 3; i++) {
            // Ring radii are 1.2, 2.1 and 3.0 with 28, 40 and 52 points, each ring 0.2 higher than
            // the last.
            double r = 1.2 + i * 0.9;
            int points = 28 + i * 12;
            for (int j = 0; j < points; j++) {
                double a = (Math.PI * 2.0) * j / points;
                double x = center.field_1352 + Math.cos(a) * r;
                double z = center.field_1350 + Math.sin(a) * r;
                world.method_14199(net.minecraft.class_2398.field_22246, x, center.field_1351 + 0.12 + i * 0.2, z, 1, 0.03, 0.03, 0.03, 0.0);
                world.method_14199(net.minecraft.class_2398.field_11249, x, center.field_1351 + 0.25 + i * 0.2, z, 1, 0.02, 0.02, 0.02, 0.0);
            }
        }
        world.method_14199(net.minecraft.class_2398.field_11237, center.field_1352, center.field_1351 + 0.4, center.field_1350, 48, 1.4, 0.6, 1.4, 0.02);
        world.method_14199(net.minecraft.class_2398.field_23114, center.field_1352, center.field_1351 + 0.6, center.field_1350, 72, 1.2, 0.5, 1.2, 0.03);
        world.method_14199(net.minecraft.class_2398.field_23190, center.field_1352, center.field_1351 + 0.8, center.field_1350, 56, 1.0, 0.4, 1.0, 0.02);
    }

    private static boolean wouldBeLethal(class_1657 player, float amount) {
        // The 0.1 floor keeps very small hits from counting as lethal when health and absorption
        // are near zero.
        return amount >= Math.max(0.1F, player.method_6032() + player.method_6067());
    }

    private static boolean hasArmorGem(class_1657 player, String gemId) {
        for (class_1799 stack : player.method_5661()) {
            if (hasGem(stack, gemId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAccessoryGem(class_1657 player, String gemId) {
        if (!AccessoriesCompat.isLoaded()) return false;
        for (class_1799 stack : AccessoriesCompat.getEquippedAccessories(player)) {
            if (hasGem(stack, gemId)) return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    private static boolean hasArmorOrAccessoryGem(class_1657 player, String gemId) {
        return hasArmorGem(player, gemId) || hasAccessoryGem(player, gemId);
    }

    /**
     * Looks the attribute up by id in the attribute registry and returns null when it is absent or
     * the lookup throws, which sends updateMeriArmorCrit to its fallback path.
     */
    private static net.minecraft.class_6880<net.minecraft.class_1320> lookupAttribute(String namespace, String path) {
        try {
            return net.minecraft.class_7923.field_41190
                    .method_55841(net.minecraft.class_2960.method_60655(namespace, path))
                    .orElse(null);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean hasGem(class_1799 stack, String gemId) {
        return countGem(stack, gemId) > 0;
    }

    /**
     * Counts matching non-empty socket entries, so two sockets holding the same gem give 2 and an
     * empty or null stack gives 0.
     */
    private static int countGem(class_1799 stack, String gemId) {
        if (stack == null || stack.method_7960()) {
            return 0;
        }
        int count = 0;
        for (GemHelper.GemEntry e : GemHelper.getGemEntries(stack)) {
            if (e == null || e.isEmpty()) {
                continue;
            }
            if (gemId.equals(e.gemId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns 0 when the accessories mod is not loaded, so accessory-based effects are simply off.
     */
    private static int countAccessoryGem(class_1657 player, String gemId) {
        if (!AccessoriesCompat.isLoaded()) {
            return 0;
        }
        int count = 0;
        for (class_1799 stack : AccessoriesCompat.getEquippedAccessories(player)) {
            count += countGem(stack, gemId);
        }
        return count;
    }

    private static int countArmorGem(class_1657 player, String gemId) {
        int count = 0;
        for (class_1799 stack : player.method_5661()) {
            count += countGem(stack, gemId);
        }
        return count;
    }

    private static int countEquippedGem(class_1657 player, String gemId) {
        return countArmorGem(player, gemId) + countAccessoryGem(player, gemId);
    }

    /**
     * Main hand, off hand, armor and, when the accessories mod is loaded, accessory stacks;
     * entries may be empty, and tick skips them.
     */
    private static List<class_1799> equippedStacks(class_1657 player) {
        List<class_1799> out = new ArrayList<>();
        out.add(player.method_6047());
        out.add(player.method_6079());
        for (class_1799 stack : player.method_5661()) {
            out.add(stack);
        }
        if (AccessoriesCompat.isLoaded()) {
            out.addAll(AccessoriesCompat.getEquippedAccessories(player));
        }
        return out;
    }

    /**
     * Runs on every player's tick over the shared maps: combos are dropped once expired, and
     * echoes are kept for 200 ticks past resolveAt before being dropped.
     */
    private static void cleanup(long now) {
        MERI_RANGED_COMBO.entrySet().removeIf(e -> e.getValue().expiresAt < now);
        BARBADIS_ARMOR.entrySet().removeIf(e -> e.getValue().resolveAt + 200L < now);
    }

    private record PendingArmorEcho(float amount, long resolveAt) {
    }

    private record ComboState(UUID targetId, int combo, long expiresAt) {
    }
}

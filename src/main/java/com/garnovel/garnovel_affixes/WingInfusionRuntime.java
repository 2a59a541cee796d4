/*
 * Implements item infusion effects for a server: three public post-hit entry points read the
 * effect string from the used item and run that effect's method. Most effects deal extra damage at
 * once, while ripple, Thor's gift and demon claw add delayed tasks that the tick handler advances.
 * All state lives in static maps keyed by player UUID (or a player:target string) that mostly hold
 * world-tick deadlines; modifyOutgoingDamage and shouldUseTrueDamage read those timers, so they
 * affect only hits dealt after a proc has set them. init registers tick at the end of every server
 * tick; tick advances the task lists, redraws lock-on rings, expires perfect armor and prunes some
 * maps.
 */
package com.garnovel.garnovel_affixes;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1538;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1677;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class WingInfusionRuntime {
	/**
	 * Fixed modifier identifier; because the id is reused, addPerfectArmor can remove and re-add a
	 * single modifier with the new total, and tick can remove it by the same id.
	 */
	private static final class_2960 PERFECT_ARMOR_ID = class_2960.method_60655("garnovel_affixes", "perfect_number_armor");

	/**
	 * Per-player deadline ticks: a cooldown is active while its value is greater than the current
	 * world time. A ripple that kills its target removes its entry early.
	 */
	private static final Map<UUID, Long> RIPPLE_COOLDOWN = new HashMap<>();
	/**
	 * Keyed by markKey; the value is the tick until which first strike's 8x multiplier applies to
	 * that player and target pair.
	 */
	private static final Map<String, Long> FIRST_STRIKE_MARKS = new HashMap<>();

	/**
	 * Deadline ticks for perfect-number rolls 1 (5x damage) and 2 (true damage).
	 */
	private static final Map<UUID, Long> PERFECT_MULT_UNTIL = new HashMap<>();
	private static final Map<UUID, Long> PERFECT_TRUE_UNTIL = new HashMap<>();
	private static final Map<UUID, Long> PERFECT_COOLDOWN = new HashMap<>();
	/**
	 * Remaining charged hits for rolls 8 and 9; consumePerfectHitEffects decrements them, and
	 * spent entries stay at 0.
	 */
	private static final Map<UUID, Integer> PERFECT_LIGHTNING_HITS = new HashMap<>();
	private static final Map<UUID, Integer> PERFECT_MAGIC20_HITS = new HashMap<>();
	/**
	 * Holds the entity id of the target hit on roll 5; later perfect-number procs that hit an
	 * entity with that id apply applyNegativeTen.
	 */
	private static final Map<UUID, Integer> PERFECT_NEGATIVE_MODE = new HashMap<>();
	/**
	 * Accumulated armor bonus, +2 per roll 6; tick clears it together with PERFECT_ARMOR_UNTIL
	 * once that deadline passes.
	 */
	private static final Map<UUID, Double> PERFECT_ARMOR = new HashMap<>();
	private static final Map<UUID, Long> PERFECT_ARMOR_UNTIL = new HashMap<>();

	private static final Map<UUID, Long> THORS_GIFT_COOLDOWN = new HashMap<>();
	private static final Map<UUID, Long> DEMON_CLAW_COOLDOWN = new HashMap<>();
	private static final Map<UUID, Long> LOCK_ON_COOLDOWN = new HashMap<>();
	private static final Map<UUID, Long> FLAME_STAR_COOLDOWN = new HashMap<>();
	/**
	 * Current lock-on mark per player; tick prunes expired states.
	 */
	private static final Map<UUID, LockOnState> LOCK_ON_STATES = new HashMap<>();

	/**
	 * Pending delayed effects. Task records are immutable, so each step replaces the record in
	 * place through iterator.set.
	 */
	private static final ObjectArrayList<RippleTask> RIPPLE_TASKS = new ObjectArrayList<>();
	private static final ObjectArrayList<ThorsGiftTask> THORS_GIFT_TASKS = new ObjectArrayList<>();
	private static final ObjectArrayList<DemonClawTask> DEMON_CLAW_TASKS = new ObjectArrayList<>();

	private WingInfusionRuntime() {
	}

	/**
	 * delay counts down once per server tick, not by world time; remaining is the number of hits
	 * left, including the next one.
	 */
	private record RippleTask(UUID attacker, class_3218 world, int targetId, int delay, float damage, int remaining) {
	}

	/**
	 * nextStrikeAt is an absolute world tick; remaining counts the storms still to run.
	 */
	private record ThorsGiftTask(UUID attacker, class_3218 world, class_243 center, long nextStrikeAt, int remaining) {
	}

	/**
	 * phase runs 1 to 3; firstDamage and secondDamage carry earlier phase results into the final
	 * hit.
	 */
	private record DemonClawTask(UUID attacker, class_3218 world, int targetId, long nextAt, int phase, float initialDamage, float firstDamage, float secondDamage) {
	}

	/**
	 * multiplier doubles each time the marked target dies and the mark moves to a new hostile.
	 */
	private record LockOnState(UUID markedTarget, float multiplier, long expiresAt) {
	}

	public static void init() {
		ServerTickEvents.END_SERVER_TICK.register(WingInfusionRuntime::tick);
	}

	/**
	 * Multipliers compound. For example, 10 damage with an active first-strike mark, the power
	 * effect, an attribute value of 3 and an open roll-1 window gives 10*8*3*5 = 1200. The
	 * attribute is floored at 1, so power never lowers damage. Null inputs, an empty item or
	 * non-positive damage return the input unchanged.
	 */
	public static float modifyOutgoingDamage(class_1657 player, class_1309 target, class_1799 weapon, float damage) {
		if (player == null || target == null || weapon == null || weapon.method_7960() || damage <= 0F) {
			return damage;
		}

		long now = player.method_37908().method_8510();
		if (WingInfusionHelper.hasEffect(weapon, "first_strike")) {
			long mark = FIRST_STRIKE_MARKS.getOrDefault(markKey(player, target), 0L);
			if (mark > now) {
				damage *= 8F;
			}
		}

		if (WingInfusionHelper.hasEffect(weapon, "power")) {
			float attackPower = (float) Math.max(1D, player.method_45325(class_5134.field_23721));
			damage *= attackPower;
		}

		if (PERFECT_MULT_UNTIL.getOrDefault(player.method_5667(), 0L) > now) {
			damage *= 5F;
		}

		return damage;
	}

	/**
	 * True only while roll 2's 100-tick window is open.
	 */
	public static boolean shouldUseTrueDamage(class_1657 player) {
		return player != null && PERFECT_TRUE_UNTIL.getOrDefault(player.method_5667(), 0L) > player.method_37908().method_8510();
	}

	/**
	 * Melee dispatcher; effect names not listed do nothing. healthBefore is the target's health
	 * before the hit, which first strike uses to detect a full-health target.
	 */
	public static void onPostHit(class_3218 world, class_1657 player, class_1309 target, class_1799 weapon, float damage, float healthBefore) {
		if (world == null || player == null || target == null || weapon == null || weapon.method_7960() || damage <= 0F) {
			return;
		}

		String effect = WingInfusionHelper.getEffect(weapon);
		if (effect == null || effect.isBlank()) {
			return;
		}

		switch (effect) {
			case "yin_yang_power" -> applyYinYang(world, player, target, weapon, damage);
			case "space_slash" -> applySpaceSlash(world, player, damage);
			case "ripple_strike" -> queueRipple(world, player, target, damage);
			case "first_strike" -> applyFirstStrike(world, player, target, healthBefore);
			case "perfect_number" -> applyPerfectNumber(world, player, target, damage);
		}
	}

	/**
	 * Ranged dispatcher; it shares yin_yang_power and first_strike with the melee and staff paths.
	 */
	public static void onRangedPostHit(class_3218 world, class_1657 player, class_1309 target, class_1799 weapon, float damage, float healthBefore) {
		if (world == null || player == null || target == null || weapon == null || weapon.method_7960() || damage <= 0F) {
			return;
		}

		String effect = WingInfusionHelper.getEffect(weapon);
		if (effect == null || effect.isBlank()) {
			return;
		}

		switch (effect) {
			case "thors_gift" -> applyThorsGift(world, player, target);
			case "demon_claw" -> applyDemonClaw(world, player, target, weapon, damage);
			case "yin_yang_power" -> applyYinYang(world, player, target, weapon, damage);
			case "first_strike" -> applyFirstStrike(world, player, target, healthBefore);
		}
	}

	/**
	 * Staff dispatcher; lock_on and flame_star_chain are reached only from here.
	 */
	public static void onStaffPostHit(class_3218 world, class_1657 player, class_1309 target, class_1799 staff, float damage, float healthBefore) {
		if (world == null || player == null || target == null || staff == null || staff.method_7960() || damage <= 0F) {
			return;
		}

		String effect = WingInfusionHelper.getEffect(staff);
		if (effect == null || effect.isBlank()) {
			return;
		}

		switch (effect) {
			case "lock_on" -> applyLockOn(world, player, target, damage);
			case "flame_star_chain" -> applyFlameStarChain(world, player, target);
			case "yin_yang_power" -> applyYinYang(world, player, target, staff, damage);
			case "first_strike" -> applyFirstStrike(world, player, target, healthBefore);
		}
	}

	private static void applyYinYang(class_3218 world, class_1657 player, class_1309 target, class_1799 weapon, float amount) {
		if (!target.method_5805()) {
			return;
		}

		// Cleared so this second hit, straight after the main hit, is not swallowed.
		clearIFrames(target);
		var category = EquipmentCategoryResolver.resolve(weapon);
		// Items that count as magic deal the bonus through the player attack source, and other
		// items deal it as magic damage, so the bonus is the other kind from the weapon's own.
		boolean magicWeapon = category == EquipmentCategoryResolver.Category.STAFF
			|| AffixHelper.getAffixValue(weapon, "arcblade") > 0D
			|| AffixHelper.getAffixValue(weapon, "magic_arrow") > 0D;

		if (magicWeapon) {
			target.method_5643(player.method_48923().method_48802(player), amount);
		} else {
			DamageUtil.dealMagicDamage(world, target, player, amount);
		}

		world.method_14199(class_2398.field_11215, target.method_23317(), target.method_23323(0.5D), target.method_23321(), 20, 0.45D, 0.45D, 0.45D, 0.1D);
	}

	private static void applySpaceSlash(class_3218 world, class_1657 player, float amount) {
		// Box grown by 12.5 horizontally and 4 vertically on each side; every living hostile in it
		// takes the full hit amount. This effect has no cooldown.
		class_238 area = player.method_5829().method_1009(12.5D, 4D, 12.5D);
		for (class_1588 hostile : world.method_8390(class_1588.class, area, class_1297::method_5805)) {
			clearIFrames(hostile);
			hostile.method_5643(player.method_48923().method_48802(player), amount);
			world.method_14199(class_2398.field_11227, hostile.method_23317(), hostile.method_23323(0.5D), hostile.method_23321(), 1, 0D, 0D, 0D, 0D);
		}

		world.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.8F, 0.8F);
	}

	private static void queueRipple(class_3218 world, class_1657 player, class_1309 target, float damage) {
		long now = world.method_8510();
		UUID pid = player.method_5667();
		if (RIPPLE_COOLDOWN.getOrDefault(pid, 0L) > now) {
			return;
		}

		// 800-tick cooldown. The first ripple lands 40 ticks later at double damage, and up to 24
		// more follow every 20 ticks, each doubling again: a 5-damage hit gives 10, 20, 40 and so
		// on.
		RIPPLE_COOLDOWN.put(pid, now + 800L);
		RIPPLE_TASKS.add(new RippleTask(pid, world, target.method_5628(), 40, damage * 2F, 25));
		world.method_8396(null, target.method_24515(), class_3417.field_43154, class_3419.field_15248, 0.8F, 0.8F);
	}

	private static void applyFirstStrike(class_3218 world, class_1657 player, class_1309 target, float healthBefore) {
		// Fires only if the target was at max health (within 0.01) before the hit.
		if (healthBefore < target.method_6063() - 0.01F) {
			return;
		}

		clearIFrames(target);
		// Deals half of max health as true damage, then marks the pair for 6000 ticks so
		// modifyOutgoingDamage multiplies later hits by 8.
		DamageUtil.dealTrueDamage(world, target, player, target.method_6063() * 0.5F);
		FIRST_STRIKE_MARKS.put(markKey(player, target), world.method_8510() + 6000L);
	}

	private static void applyPerfectNumber(class_3218 world, class_1657 player, class_1309 target, float damage) {
		UUID pid = player.method_5667();
		long now = world.method_8510();
		if (PERFECT_COOLDOWN.getOrDefault(pid, 0L) > now) {
			return;
		}

		// The 400-tick cooldown is set before the roll, so every outcome shares it.
		PERFECT_COOLDOWN.put(pid, now + 400L);
		int roll = 1 + world.field_9229.method_43048(9);
		player.method_7353(class_2561.method_43470("Perfect Number: " + roll), true);

		// Roll 5 records the target, 6 stacks armor, 7 deals 999999 true damage, and 8 and 9 each
		// grant five charged hits.
		switch (roll) {
			case 1 -> PERFECT_MULT_UNTIL.put(pid, now + 400L);
			case 2 -> PERFECT_TRUE_UNTIL.put(pid, now + 100L);
			case 3 -> {
				player.method_6025(player.method_6063());
				if (player instanceof class_3222 sp) {
					sp.method_7344().method_7585(20, 20F);
				}
			}
			case 4 -> {
				player.method_6092(new class_1293(class_1294.field_5907, 200, 9, false, true, true));
				player.method_6092(new class_1293(class_1294.field_5924, 200, 4, false, true, true));
				player.method_6092(new class_1293(class_1294.field_5898, 200, 9, false, true, true));
			}
			case 5 -> PERFECT_NEGATIVE_MODE.put(pid, target.method_5628());
			case 6 -> addPerfectArmor(player, now);
			case 7 -> DamageUtil.dealTrueDamage(world, target, player, 999999F);
			case 8 -> PERFECT_LIGHTNING_HITS.put(pid, 5);
			case 9 -> PERFECT_MAGIC20_HITS.put(pid, 5);
		}

		// Checked after the roll, so the debuffs apply on the same proc that records the target
		// and again on later procs against it.
		if (PERFECT_NEGATIVE_MODE.getOrDefault(pid, -1) == target.method_5628()) {
			applyNegativeTen(target);
		}

		// Charges are spent only here, so they are used on perfect-number procs, which the
		// 400-tick cooldown gates; five charges need at least five procs.
		consumePerfectHitEffects(world, player, target, damage);
	}

	/**
	 * Both charge kinds can fire on the same call, each using up one charge.
	 */
	private static void consumePerfectHitEffects(class_3218 world, class_1657 player, class_1309 target, float damage) {
		UUID pid = player.method_5667();

		int lightning = PERFECT_LIGHTNING_HITS.getOrDefault(pid, 0);
		if (lightning > 0) {
			PERFECT_LIGHTNING_HITS.put(pid, lightning - 1);
			// Box grown by 50 in every direction; each living hostile in it takes magic damage
			// equal to the triggering hit.
			class_238 area = player.method_5829().method_1014(50D);
			for (class_1588 hostile : world.method_8390(class_1588.class, area, class_1297::method_5805)) {
				clearIFrames(hostile);
				DamageUtil.dealMagicDamage(world, hostile, player, damage);
				world.method_14199(class_2398.field_29644, hostile.method_23317(), hostile.method_23323(0.5D), hostile.method_23321(), 12, 0.3D, 0.3D, 0.3D, 0.12D);
			}
		}

		int magic20 = PERFECT_MAGIC20_HITS.getOrDefault(pid, 0);
		if (magic20 > 0) {
			PERFECT_MAGIC20_HITS.put(pid, magic20 - 1);
			clearIFrames(target);
			// The struck target takes 20 times the hit as magic damage.
			DamageUtil.dealMagicDamage(world, target, player, damage * 20F);
		}
	}

	private static void applyThorsGift(class_3218 world, class_1657 player, class_1309 target) {
		long now = world.method_8510();
		UUID pid = player.method_5667();
		if (THORS_GIFT_COOLDOWN.getOrDefault(pid, 0L) > now) {
			return;
		}

		// 600-tick cooldown. The target takes 500 true damage, then 250 from a player-sourced
		// damage source, with frames cleared before each hit so both land.
		THORS_GIFT_COOLDOWN.put(pid, now + 600L);
		summonLightning(world, target.method_19538());
		clearIFrames(target);
		DamageUtil.dealTrueDamage(world, target, player, 500F);
		clearIFrames(target);
		target.method_5643(world.method_48963().method_48819(player, player), 250F);
		world.method_14199(class_2398.field_11221, target.method_23317(), target.method_23323(0.5D), target.method_23321(), 1, 0D, 0D, 0D, 0D);
		spawnGroundRing(world, target.method_19538(), 50D, class_2398.field_29644);
		// The first follow-up storm comes 100 ticks later, then storms run 20 ticks apart, seven
		// in total.
		THORS_GIFT_TASKS.add(new ThorsGiftTask(pid, world, target.method_19538(), now + 100L, 7));
		world.method_8396(null, target.method_24515(), class_3417.field_14865, class_3419.field_15248, 1F, 0.9F);
	}

	private static void applyDemonClaw(class_3218 world, class_1657 player, class_1309 target, class_1799 weapon, float damage) {
		UUID pid = player.method_5667();
		long now = world.method_8510();
		// While on cooldown, the hit still deals its damage twice, once as true and once as magic,
		// if the main-hand item also carries demon_claw. The phased sequence does not restart.
		if (DEMON_CLAW_COOLDOWN.getOrDefault(pid, 0L) > now) {
			if (WingInfusionHelper.hasEffect(player.method_6047(), "demon_claw")) {
				clearIFrames(target);
				DamageUtil.dealTrueDamage(world, target, player, damage);
				DamageUtil.dealMagicDamage(world, target, player, damage);
			}
			return;
		}

		// 200-tick cooldown; phase 1 fires 20 ticks later and carries this hit's damage as
		// initialDamage.
		DEMON_CLAW_COOLDOWN.put(pid, now + 200L);
		DEMON_CLAW_TASKS.add(new DemonClawTask(pid, world, target.method_5628(), now + 20L, 1, damage, 0F, 0F));
		world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23323(0.5D), target.method_23321(), 20, 0.4D, 0.4D, 0.4D, 0.03D);
	}

	/**
	 * With no live mark, the hit only picks a random hostile near the target and marks it at
	 * multiplier 1, dealing no damage. While a mark is live, hits on any other entity are ignored.
	 */
	private static void applyLockOn(class_3218 world, class_1657 player, class_1309 target, float damage) {
		UUID pid = player.method_5667();
		long now = world.method_8510();
		if (LOCK_ON_COOLDOWN.getOrDefault(pid, 0L) > now) {
			return;
		}

		LockOnState state = LOCK_ON_STATES.get(pid);
		if (state == null || state.expiresAt() <= now) {
			class_1309 next = randomHostileAround(world, target.method_19538(), 50D, null);
			if (next == null) {
				return;
			}
			LOCK_ON_STATES.put(pid, new LockOnState(next.method_5667(), 1F, now + 200L));
			spawnGroundRing(world, next.method_19538(), 1.5D, class_2398.field_29644);
			return;
		}

		if (!target.method_5667().equals(state.markedTarget())) {
			return;
		}

		// For example, 30 damage at multiplier 4 gives (200+30)*4 = 920 true damage.
		float amount = (200F + damage) * state.multiplier();
		summonLightning(world, target.method_19538());
		clearIFrames(target);
		DamageUtil.dealTrueDamage(world, target, player, amount);
		spawnGroundRing(world, target.method_19538(), 1.5D, class_2398.field_29644);

		// A surviving target keeps its mark for another 200 ticks. A killed target passes the mark
		// to another hostile at double the multiplier; if none is found, lock-on goes on a
		// 2000-tick cooldown.
		if (target.method_5805()) {
			LOCK_ON_STATES.put(pid, new LockOnState(target.method_5667(), state.multiplier(), now + 200L));
		} else {
			class_1309 next = randomHostileAround(world, target.method_19538(), 50D, target.method_5667());
			if (next == null) {
				LOCK_ON_STATES.remove(pid);
				LOCK_ON_COOLDOWN.put(pid, now + 2000L);
			} else {
				LOCK_ON_STATES.put(pid, new LockOnState(next.method_5667(), state.multiplier() * 2F, now + 200L));
				spawnGroundRing(world, next.method_19538(), 1.5D, class_2398.field_29644);
			}
		}
	}

	private static void applyFlameStarChain(class_3218 world, class_1657 player, class_1309 target) {
		long now = world.method_8510();
		UUID pid = player.method_5667();
		if (FLAME_STAR_COOLDOWN.getOrDefault(pid, 0L) > now) {
			return;
		}

		// 600-tick cooldown, then 500 damage and a first-generation volley of six fireballs.
		FLAME_STAR_COOLDOWN.put(pid, now + 600L);
		clearIFrames(target);
		target.method_5643(world.method_48963().method_48819(player, player), 500F);
		spawnFlameVolley(world, player, target, 6, 1);
	}

	private static void spawnFlameVolley(class_3218 world, class_1657 player, class_1309 center, int count, int generation) {
		// Hostiles within 18 of the center; each fireball picks one at random on its own, so
		// several may aim at the same hostile.
		List<class_1588> hostiles = world.method_8390(class_1588.class, center.method_5829().method_1014(18D), class_1297::method_5805);
		if (hostiles.isEmpty()) {
			hostiles = List.of();
		}

		long now = world.method_8510();
		for (int i = 0; i < count; i++) {
			class_1588 aim = hostiles.isEmpty() ? null : hostiles.get(world.field_9229.method_43048(hostiles.size()));
			// Without a hostile to aim at, fireballs fan out evenly in a ring around the center.
			class_243 targetPos = aim != null
				? aim.method_19538().method_1031(0D, aim.method_5751() * 0.5D, 0D)
				: center.method_19538().method_1031(Math.cos(Math.PI * 2.0D * i / count) * 6.0D, 0.5D, Math.sin(Math.PI * 2.0D * i / count) * 6.0D);

			// Fireballs start at the center's mid-height and travel toward their aim point at
			// speed 0.8, the normalized direction scaled.
			class_243 origin = center.method_19538().method_1031(0D, center.method_5751() * 0.5D, 0D);
			class_243 velocity = targetPos.method_1020(origin).method_1029().method_1021(0.8D);
			class_1677 fireball = new class_1677(class_1299.field_6049, world);
			fireball.method_7432(player);
			fireball.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
			fireball.method_18799(velocity);
			world.method_8649(fireball);
			// Records the fireball's UUID with the registry under a no-ignite mark, and again with
			// its owner and generation.
			GarnovelFireballRegistry.markNoIgnite(fireball.method_5667(), now);
			GarnovelFireballRegistry.markWingFlame(fireball.method_5667(), player.method_5667(), generation, now);
		}
	}

	/**
	 * Each fireball hit deals 100 true and 100 player-sourced damage. Generations 1 and 2 fire a
	 * new six-fireball volley from the struck entity, while generation 3 stops, so one cast can
	 * produce at most 6+36+216 = 258 fireballs.
	 */
	public static void onWingFlameHit(class_3218 world, class_1657 player, class_1309 target, int generation) {
		if (world == null || player == null || target == null) {
			return;
		}

		clearIFrames(target);
		DamageUtil.dealTrueDamage(world, target, player, 100F);
		clearIFrames(target);
		target.method_5643(world.method_48963().method_48819(player, player), 100F);
		if (generation < 3) {
			spawnFlameVolley(world, player, target, 6, generation + 1);
		}
	}

	/**
	 * Each call adds 2 and resets the 400-tick window for the whole stack, giving 2, 4, 6 and so
	 * on. The modifier is removed and re-added with the new total.
	 */
	private static void addPerfectArmor(class_1657 player, long now) {
		UUID pid = player.method_5667();
		double total = PERFECT_ARMOR.getOrDefault(pid, 0D) + 2D;
		PERFECT_ARMOR.put(pid, total);
		PERFECT_ARMOR_UNTIL.put(pid, now + 400L);

		var inst = player.method_5996(class_5134.field_23724);
		if (inst != null) {
			inst.method_6200(PERFECT_ARMOR_ID);
			inst.method_26835(new class_1322(PERFECT_ARMOR_ID, total, class_1322.class_1323.field_6328));
		}
	}

	/**
	 * Tasks advance before the maps are pruned.
	 */
	private static void tick(MinecraftServer server) {
		tickRipple();
		tickThorsGift();
		tickDemonClaw();
		tickLockOnParticles(server);

		// Armor expiry is checked for online players against each player's own world time; entries
		// for offline players stay until they are online again.
		for (class_3222 player : server.method_3760().method_14571()) {
			Long until = PERFECT_ARMOR_UNTIL.get(player.method_5667());
			if (until != null && until <= player.method_37908().method_8510()) {
				var inst = player.method_5996(class_5134.field_23724);
				if (inst != null) {
					inst.method_6200(PERFECT_ARMOR_ID);
				}
				PERFECT_ARMOR_UNTIL.remove(player.method_5667());
				PERFECT_ARMOR.remove(player.method_5667());
			}
		}

		// Removes entries whose deadline is at or before the current time of the world returned by
		// method_30002.
		PERFECT_COOLDOWN.entrySet().removeIf(e -> e.getValue() <= server.method_30002().method_8510());
		FIRST_STRIKE_MARKS.entrySet().removeIf(e -> e.getValue() <= server.method_30002().method_8510());
		LOCK_ON_STATES.entrySet().removeIf(e -> e.getValue().expiresAt() <= server.method_30002().method_8510());
	}

	/**
	 * The initial delay of 40 fires on the 40th call after queueing, since the hit happens once
	 * the decremented value reaches 0; after each hit the delay resets to 20.
	 */
	private static void tickRipple() {
		ListIterator<RippleTask> iterator = RIPPLE_TASKS.listIterator();
		while (iterator.hasNext()) {
			RippleTask task = iterator.next();
			int delay = task.delay() - 1;
			if (delay > 0) {
				iterator.set(new RippleTask(task.attacker(), task.world(), task.targetId(), delay, task.damage(), task.remaining()));
				continue;
			}

			class_1297 entity = task.world().method_8469(task.targetId());
			class_1657 attacker = task.world().method_18470(task.attacker());
			// The task is dropped if the id no longer resolves to a living entity, the entity is
			// dead, or the attacker is not in that world.
			if (!(entity instanceof class_1309 target) || attacker == null || !target.method_5805()) {
				iterator.remove();
				continue;
			}

			clearIFrames(target);
			DamageUtil.dealMagicDamage(task.world(), target, attacker, task.damage());
			// A killing ripple clears the cooldown, so the next hit can start a new ripple right
			// away.
			if (!target.method_5805()) {
				RIPPLE_COOLDOWN.remove(task.attacker());
			}

			// remaining starts at 25, so there are at most 25 hits, and damage doubles after each.
			if (task.remaining() > 1 && target.method_5805()) {
				iterator.set(new RippleTask(task.attacker(), task.world(), task.targetId(), 20, task.damage() * 2F, task.remaining() - 1));
			} else {
				iterator.remove();
			}
		}
	}

	private static void tickThorsGift() {
		ListIterator<ThorsGiftTask> iterator = THORS_GIFT_TASKS.listIterator();
		while (iterator.hasNext()) {
			ThorsGiftTask task = iterator.next();
			long now = task.world().method_8510();
			// Waits on absolute world time, unlike the ripple's per-tick countdown.
			if (now < task.nextStrikeAt()) {
				continue;
			}

			class_1657 attacker = task.world().method_18470(task.attacker());
			// Box 100 wide and 16 tall around the original hit point. Each living hostile in it
			// gets lightning, 100 damage from a source with no attacker, and 100 magic damage.
			class_238 area = class_238.method_30048(task.center(), 100D, 16D, 100D);
			for (class_1588 hostile : task.world().method_8390(class_1588.class, area, class_1297::method_5805)) {
				summonLightning(task.world(), hostile.method_19538());
				clearIFrames(hostile);
				hostile.method_5643(task.world().method_48963().method_48809(), 100F);
				clearIFrames(hostile);
				// Falls back to the hostile itself as the attacker when the player is not found in
				// that world.
				DamageUtil.dealMagicDamage(task.world(), hostile, attacker != null ? attacker : hostile, 100F);
			}

			if (task.remaining() <= 1) {
				iterator.remove();
			} else {
				iterator.set(new ThorsGiftTask(task.attacker(), task.world(), task.center(), now + 20L, task.remaining() - 1));
			}
		}
	}

	private static void tickDemonClaw() {
		ListIterator<DemonClawTask> iterator = DEMON_CLAW_TASKS.listIterator();
		while (iterator.hasNext()) {
			DemonClawTask task = iterator.next();
			if (task.world().method_8510() < task.nextAt()) {
				continue;
			}

			class_1297 entity = task.world().method_8469(task.targetId());
			class_1657 attacker = task.world().method_18470(task.attacker());
			if (!(entity instanceof class_1309 target) || attacker == null || !target.method_5805()) {
				iterator.remove();
				continue;
			}

			// Phase 1 deals initial+100, phase 2 deals first+200, and phase 3 deals the sum of all
			// three plus 500. With initial 20 this gives 120, 320, then 20+120+320+500 = 960.
			if (task.phase() == 1) {
				float dealt = task.initialDamage() + 100F;
				clearIFrames(target);
				DamageUtil.dealMagicDamage(task.world(), target, attacker, dealt);
				iterator.set(new DemonClawTask(task.attacker(), task.world(), task.targetId(), task.world().method_8510() + 20L, 2, task.initialDamage(), dealt, 0F));
			} else if (task.phase() == 2) {
				float dealt = task.firstDamage() + 200F;
				clearIFrames(target);
				DamageUtil.dealMagicDamage(task.world(), target, attacker, dealt);
				iterator.set(new DemonClawTask(task.attacker(), task.world(), task.targetId(), task.world().method_8510() + 20L, 3, task.initialDamage(), task.firstDamage(), dealt));
			} else {
				float dealt = task.initialDamage() + task.firstDamage() + task.secondDamage() + 500F;
				clearIFrames(target);
				DamageUtil.dealMagicDamage(task.world(), target, attacker, dealt);
				iterator.remove();
			}
		}
	}

	/**
	 * Redraws a ring each tick under every live marked target of an online player, looked up by
	 * UUID in that player's current world.
	 */
	private static void tickLockOnParticles(MinecraftServer server) {
		long now = server.method_30002().method_8510();
		for (Map.Entry<UUID, LockOnState> entry : LOCK_ON_STATES.entrySet()) {
			if (entry.getValue().expiresAt() <= now) {
				continue;
			}

			class_3222 player = server.method_3760().method_14602(entry.getKey());
			if (player == null || !(player.method_37908() instanceof class_3218 world)) {
				continue;
			}

			class_1297 entity = world.method_14190(entry.getValue().markedTarget());
			if (entity instanceof class_1309 target && target.method_5805()) {
				spawnGroundRing(world, target.method_19538(), 1.5D, class_2398.field_29644);
			}
		}
	}

	private static class_1309 randomHostileAround(class_3218 world, class_243 center, double radius, UUID excluded) {
		// Box twice the radius wide, so it reaches radius on each side, and 12 tall. A hostile
		// with the excluded UUID is skipped, and null excludes none.
		class_238 area = class_238.method_30048(center, radius * 2D, 12D, radius * 2D);
		List<class_1588> hostiles = world.method_8390(class_1588.class, area, e -> e.method_5805() && (excluded == null || !e.method_5667().equals(excluded)));
		if (hostiles.isEmpty()) {
			return null;
		}
		return hostiles.get(world.field_9229.method_43048(hostiles.size()));
	}

	private static void spawnGroundRing(class_3218 world, class_243 center, double radius, class_2394 particle) {
		// At least 18 points; a radius of 50 gives 100.
		int points = Math.max(18, (int) Math.round(radius * 2D));
		for (int i = 0; i < points; i++) {
			double angle = Math.PI * 2D * i / points;
			double x = center.field_1352 + Math.cos(angle) * radius;
			double z = center.field_1350 + Math.sin(angle) * radius;
			world.method_14199(particle, x, center.field_1351 + 0.08D, z, 1, 0.02D, 0.01D, 0.02D, 0D);
		}
	}

	private static void summonLightning(class_3218 world, class_243 pos) {
		class_1538 lightning = class_1299.field_6112.method_5883(world);
		if (lightning == null) {
			return;
		}

		lightning.method_24203(pos.field_1352, pos.field_1351, pos.field_1350);
		// Looked up reflectively so the bolt is cosmetic where that setter exists.
		try {
			// Any failure of the reflective call is ignored, and the bolt still spawns.
			lightning.getClass().getMethod("method_29498", boolean.class).invoke(lightning, true);
		} catch (Throwable ignored) {
		}
		world.method_8649(lightning);
	}

	/**
	 * Joins the two entities' identifiers with a colon, so each player and target pair gets its
	 * own mark.
	 */
	private static String markKey(class_1657 player, class_1309 target) {
		return player.method_5845() + ":" + target.method_5845();
	}

	/**
	 * Five effects for 80 ticks: the first four at amplifier 9, the last at 0.
	 */
	private static void applyNegativeTen(class_1309 target) {
		target.method_6092(new class_1293(class_1294.field_5920, 80, 9, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5911, 80, 9, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5909, 80, 9, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5899, 80, 9, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5919, 80, 0, false, true, true));
	}

	/**
	 * Zeroes two entity fields; every extra hit in this class is preceded by this call.
	 */
	private static void clearIFrames(class_1309 entity) {
		entity.field_6235 = 0;
		entity.field_6008 = 0;
	}

}

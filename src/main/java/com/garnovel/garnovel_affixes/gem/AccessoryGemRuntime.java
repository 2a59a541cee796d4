/*
 * Keeps gem bonuses from equipped accessories applied to a player as attribute modifiers, and only
 * acts when the player's level is not client-side and the accessories compat layer is loaded. On
 * each tick every accessory stack is prepared first: it is marked, given COMMON rarity if it has
 * none, has its sockets initialized and has its socket modifiers rebuilt. Gems are then counted
 * across all accessories, every runtime modifier is cleared, and one modifier set is added per
 * socketed gem. The count must come before the adds, and the clear must come before them, because
 * every tick rebuilds the modifiers from scratch.
 */
package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.BindingHelper;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.GarnovelAttributes;
import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.compat.RpgClassCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class AccessoryGemRuntime {

	/**
	 * Every runtime modifier id starts with this path in the garnovel_affixes namespace, which is
	 * how remove tells these modifiers apart from ones added by other code.
	 */
	private static final String PREFIX = "gem_accessory_runtime_";

	private AccessoryGemRuntime() {
	}

	public static void tick(class_1657 player) {
		if (player == null || player.method_37908().field_9236) {
			return;
		}

		if (!AccessoriesCompat.isLoaded()) {
			return;
		}

		// Both loops and the gem count read this one snapshot, so the item indexes built into
		// modifier ids stay consistent within a tick.
		List<class_1799> accessories = new ArrayList<>(AccessoriesCompat.getEquippedAccessories(player));

		if (accessories.isEmpty()) {
			// With nothing equipped, clearing here removes modifiers left over from accessories
			// taken off since the last tick.
			clear(player);
			return;
		}

		for (class_1799 stack : accessories) {
			if (stack == null || stack.method_7960()) {
				continue;
			}

			GemHelper.markAsAccessory(stack);

			if (AffixHelper.getRarity(stack) == null) {
				AffixHelper.setRarity(stack, Rarity.COMMON);
			}

			GemHelper.ensureSocketsInitialized(stack);

			try {
				GemAttributeHelper.rebuildSocketModifiers(stack);
			} catch (Throwable t) {
			}
		}

		// Counts cover every accessory, so a gem repeated on different items raises the bonus for
		// each of its copies.
		Map<String, Integer> totalGemCounts = countAllAccessoryGems(accessories);

		// Clearing after the preparation loop also drops modifiers for gems that have been removed
		// from their sockets.
		clear(player);

		for (int itemIndex = 0; itemIndex < accessories.size(); itemIndex++) {
			class_1799 stack = accessories.get(itemIndex);

			if (stack == null || stack.method_7960()) {
				continue;
			}

			List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(stack);

			for (int gemIndex = 0; gemIndex < gems.size(); gemIndex++) {
				GemHelper.GemEntry gem = gems.get(gemIndex);

				if (gem == null || gem.isEmpty()) {
					continue;
				}

				applySingle(player, stack, gem, itemIndex, gemIndex, totalGemCounts);
			}
		}
	}

	/**
	 * Only these attributes are swept, and each attribute that applySingle writes to is among
	 * them. A null handle from lookupAttribute or an empty Optional is skipped inside remove.
	 */
	public static void clear(class_1657 player) {
		remove(player, class_5134.field_23716);
		remove(player, class_5134.field_23721);
		remove(player, class_5134.field_23724);
		remove(player, class_5134.field_23725);
		remove(player, class_5134.field_23719);
		remove(player, class_5134.field_23718);

		remove(player, GarnovelAttributes.CRIT_CHANCE_ENTRY);
		remove(player, GarnovelAttributes.CRIT_DAMAGE_ENTRY);
		remove(player, lookupAttribute("critical_strike", "chance"));
		remove(player, lookupAttribute("critical_strike", "damage"));

		remove(player, RpgClassCompat.spellCritChance().orElse(null));
		remove(player, RpgClassCompat.spellGeneric().orElse(null));
	}

	/**
	 * Prefers the critical_strike attribute when the player has an instance of it and falls back
	 * to the Garnovel attribute. It returns 0.0 when the player has neither, so barbadis_crystal
	 * then treats crit chance as below its threshold.
	 */
	private static double csOrGarnovelValue(class_1657 player,
			class_6880<class_1320> csAttr, class_6880<class_1320> garnovelAttr) {
		if (csAttr != null) {
			class_1324 inst = player.method_5996(csAttr);
			if (inst != null) return inst.method_6194();
		}
		if (garnovelAttr != null) {
			class_1324 inst = player.method_5996(garnovelAttr);
			if (inst != null) return inst.method_6194();
		}
		return 0.0;
	}

	private static void remove(class_1657 player, class_6880<class_1320> attribute) {
		if (attribute == null) {
			return;
		}

		class_1324 inst = player.method_5996(attribute);
		if (inst == null) {
			return;
		}

		// Iterating a copy lets modifiers be removed without changing the collection being looped
		// over.
		for (class_1322 modifier : List.copyOf(inst.method_6195())) {
			class_2960 id = modifier.comp_2447();
			if (id != null && "garnovel_affixes".equals(id.method_12836()) && id.method_12832().startsWith(PREFIX)) {
				inst.method_6200(id);
			}
		}
	}

	private static void applySingle(
			class_1657 player,
			class_1799 hostStack,
			GemHelper.GemEntry gem,
			int itemIndex,
			int gemIndex,
			Map<String, Integer> totalGemCounts
	) {
		// For example, item 1, slot 0 holding welt_wrath gives the suffix 1_0_welt_wrath. Two
		// copies of one gem therefore get distinct ids and stack instead of replacing each other.
		String suffix = itemIndex + "_" + gemIndex + "_" + gem.gemId();
		String gemId = gem.gemId();
		GemRarity rarity = gem.rarity();
		// For example, three copies across all accessories give 1.10, which is then scaled by the
		// host item's binding multiplier.
		double sameGemBonus = sameGemBonusMultiplier(totalGemCounts, gemId) * BindingHelper.gemEffectMultiplier(hostStack);

		switch (gemId) {
			case "meri_blade_shard":
				break;

			case "hex_radiance": {
				class_6880<class_1320> csCritDamage = lookupAttribute("critical_strike", "damage");
				if (csCritDamage != null) {
					// The critical_strike attribute takes percent points directly. The Garnovel
					// fallback is passed true so the value is divided by 100 into a fraction.
					add(player, csCritDamage, PREFIX + "hex_cs_cd_" + suffix, csDamageAmount(rarity, 9.0, false) * sameGemBonus, class_1322.class_1323.field_6328);
				} else if (GarnovelAttributes.CRIT_DAMAGE_ENTRY != null) {
					add(player, GarnovelAttributes.CRIT_DAMAGE_ENTRY, PREFIX + "hex_cs_cd_" + suffix, csDamageAmount(rarity, 9.0, true) * sameGemBonus, class_1322.class_1323.field_6328);
				}
				break;
			}
			case "welt_wrath":
				add(player, class_5134.field_23716, PREFIX + "welt_hp_" + suffix, GemEffects.scaled(rarity, 0.05) * sameGemBonus, class_1322.class_1323.field_6331);
				break;

			case "ragnarok": {
				class_6880<class_1320> spellCritChance = RpgClassCompat.spellCritChance().orElse(null);
				if (spellCritChance != null) {
					add(player, spellCritChance, PREFIX + "ragnarok_spell_crit_" + suffix, GemEffects.scaled(rarity, 5.0) * sameGemBonus, class_1322.class_1323.field_6328);
				}
				break;
			}
			case "earth_breath": {
				class_6880<class_1320> spellGeneric = RpgClassCompat.spellGeneric().orElse(null);
				if (spellGeneric != null) {
					// Dividing by 100 turns the scaled percent into a fraction before it is
					// applied to spell power.
					add(player, spellGeneric, PREFIX + "earth_spell_power_" + suffix, GemEffects.scaled(rarity, 6.0) / 100.0 * sameGemBonus, class_1322.class_1323.field_6331);
				}
				break;
			}
			case "bol_crystal":
				add(player, class_5134.field_23724, PREFIX + "bol_blast_guard_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus, class_1322.class_1323.field_6328);
				break;

			case "azka_remnant":
				add(player, class_5134.field_23721, PREFIX + "azka_attack_" + suffix, GemEffects.scaled(rarity, 0.1) * sameGemBonus, class_1322.class_1323.field_6331);
				break;

			case "barbadis_crystal": {
				class_6880<class_1320> csCritDamage = lookupAttribute("critical_strike", "damage");
				class_6880<class_1320> csCritChance = lookupAttribute("critical_strike", "chance");
				// check crit chance from CS attr or Garnovel attr
				double current = csOrGarnovelValue(player, csCritChance, GarnovelAttributes.CRIT_CHANCE_ENTRY);
				// critical_strike:chance is read in percent points, the Garnovel fallback as a fraction.
				double threshold = csCritChance != null && player.method_5996(csCritChance) != null ? 20.0 : 0.20;
				// Example: a critical_strike chance of 12 is below 20, so the base is 15. A
				// Garnovel chance of 0.25 is at least 0.20, so the base is 6.
				double bonus = current < threshold ? 15.0 : 6.0;
				if (csCritDamage != null) {
					add(player, csCritDamage, PREFIX + "barbadis_cs_cd_" + suffix, csDamageAmount(rarity, bonus, false) * sameGemBonus, class_1322.class_1323.field_6328);
				} else if (GarnovelAttributes.CRIT_DAMAGE_ENTRY != null) {
					add(player, GarnovelAttributes.CRIT_DAMAGE_ENTRY, PREFIX + "barbadis_cs_cd_" + suffix, csDamageAmount(rarity, bonus, true) * sameGemBonus, class_1322.class_1323.field_6328);
				}
				break;
			}
			case "eternity":
				// These amounts are fixed: they ignore both rarity and the same-gem multiplier.
				add(player, class_5134.field_23716, PREFIX + "eternity_penalty_" + suffix, -0.50, class_1322.class_1323.field_6331);
				add(player, class_5134.field_23721, PREFIX + "eternity_attack_" + suffix, 1.00, class_1322.class_1323.field_6330);
				break;

			default:
				// Unknown gem ids, and meri_blade_shard above, add no modifiers here.
				break;
		}
	}

	private static Map<String, Integer> countAllAccessoryGems(List<class_1799> accessories) {
		Map<String, Integer> counts = new HashMap<>();

		for (class_1799 stack : accessories) {
			if (stack == null || stack.method_7960()) {
				continue;
			}

			for (GemHelper.GemEntry entry : GemHelper.getGemEntries(stack)) {
				if (entry == null || entry.isEmpty()) {
					continue;
				}

				// Gems with a blank id are never counted, so sameGemBonusMultiplier falls back to
				// a count of 0 for them.
				if (entry.gemId() == null || entry.gemId().isBlank()) {
					continue;
				}

				counts.merge(entry.gemId(), 1, Integer::sum);
			}
		}

		return counts;
	}

	private static double sameGemBonusMultiplier(Map<String, Integer> totalGemCounts, String gemId) {
		if (gemId == null || gemId.isBlank()) {
			return 1.0;
		}

		int count = totalGemCounts.getOrDefault(gemId, 0);
		// Each copy beyond the first adds 5 percent: a count of 1 or 0 gives 1.0, and a count of 4
		// gives 1.15.
		return 1.0 + Math.max(0, count - 1) * 0.05;
	}

	// Garnovel attributes take the value as a fraction, so percent points are divided by 100
	private static double csChanceAmount(GemRarity rarity, double percentPoints, boolean garnovelScale) {
		double scaled = GemEffects.scaled(rarity, percentPoints);
		return garnovelScale ? scaled / 100.0 : scaled;
	}

	// same conversion for crit damage
	private static double csDamageAmount(GemRarity rarity, double percentPoints, boolean garnovelScale) {
		double scaled = GemEffects.scaled(rarity, percentPoints);
		return garnovelScale ? scaled / 100.0 : scaled;
	}

	private static void add(
			class_1657 player,
			class_6880<class_1320> attribute,
			String path,
			double amount,
			class_1322.class_1323 operation
	) {
		// Zero amounts are skipped so no empty modifier is added. Attributes the player lacks are
		// skipped as well.
		if (attribute == null || amount == 0.0) {
			return;
		}

		class_1324 inst = player.method_5996(attribute);
		if (inst == null) {
			return;
		}

		class_2960 id = class_2960.method_60655("garnovel_affixes", path);
		// Removing the id first means an add with an id that is already present replaces its
		// amount rather than colliding with the existing modifier.
		inst.method_6200(id);
		inst.method_26837(new class_1322(id, amount, operation));
	}

	/**
	 * Returns null when no attribute is registered under the id, and every caller treats that as
	 * the attribute being absent.
	 */
	private static class_6880<class_1320> lookupAttribute(String namespace, String path) {
		// looks the attribute up in the built-in attribute registry by id
		return class_7923.field_41190
				.method_55841(class_2960.method_60655(namespace, path))
				.orElse(null);
	}
}

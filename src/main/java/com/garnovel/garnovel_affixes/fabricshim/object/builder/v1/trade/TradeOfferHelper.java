/*
 * Collects trade-offer factories and applies them later to trade lists supplied by the caller.
 * Registration records a profession and level, or just a level for the wandering trader, along
 * with a consumer. The fire methods walk the stored registrations in order and hand each consumer
 * the matching list, which it may change in place. The registration lists are static, so they
 * persist across fire calls.
 */
package com.garnovel.garnovel_affixes.fabricshim.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;

/** Minimal bridge for Fabric API's villager/wandering-trader offer registration helpers. */
public final class TradeOfferHelper {
	/**
	 * Never cleared, so each fire call runs every matching factory again.
	 */
	private static final List<VillagerRegistration> VILLAGER = new ArrayList<>();
	private static final List<WandererRegistration> WANDERER = new ArrayList<>();

	private TradeOfferHelper() {
	}

	public static void registerVillagerOffers(VillagerProfession profession, int level,
			Consumer<List<VillagerTrades.ItemListing>> factories) {
		VILLAGER.add(new VillagerRegistration(profession, level, factories));
	}

	public static void registerWanderingTraderOffers(int level, Consumer<List<VillagerTrades.ItemListing>> factories) {
		WANDERER.add(new WandererRegistration(level, factories));
	}

	public static void fireVillager(VillagerProfession profession,
			Map<Integer, List<VillagerTrades.ItemListing>> trades) {
		for (VillagerRegistration registration : VILLAGER) {
			// Professions are compared by reference, so a registration matches only the identical
			// profession object.
			if (registration.profession == profession) {
				// If the map has no list for this level, an empty one is stored first. The factory
				// then writes into the map's own entry. For example, a level 3 registration
				// against a map holding only keys 1 and 2 creates key 3 with a new list.
				registration.factories.accept(trades.computeIfAbsent(registration.level, ignored -> new ArrayList<>()));
			}
		}
	}

	public static void fireWanderer(
			List<VillagerTrades.ItemListing> genericTrades,
			List<VillagerTrades.ItemListing> rareTrades
	) {
		for (WandererRegistration registration : WANDERER) {
			// Level 1 or below, including 0 or negative values, goes to the generic list. Any
			// higher level, such as 2 or 5, goes to the rare list.
			registration.factories.accept(registration.level <= 1 ? genericTrades : rareTrades);
		}
	}

	private record VillagerRegistration(VillagerProfession profession, int level,
			Consumer<List<VillagerTrades.ItemListing>> factories) {
	}

	private record WandererRegistration(int level, Consumer<List<VillagerTrades.ItemListing>> factories) {
	}
}

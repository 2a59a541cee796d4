/*
 * Client start-up binds five screen handler types to their screen constructors. It then installs
 * the tooltip hooks, the constructed-weapon renderer, the two payload registrations, the
 * finisher-cast receiver and the switch-class keybind. The payload registrations come before
 * SpellComboClientHooks.init, which receives CastFinisher, and GarnovelKeybinds.init, which sends
 * CycleClass.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.ConstructionCubeScreen;
import com.garnovel.garnovel_affixes.ConstructionPayloads;
import com.garnovel.garnovel_affixes.InfusionStationScreen;
import com.garnovel.garnovel_affixes.ModScreenHandlers;
import com.garnovel.garnovel_affixes.SacrificeAltarScreen;
import com.garnovel.garnovel_affixes.SpellComboPayloads;
import com.garnovel.garnovel_affixes.StructureAnalyzerScreen;
import com.garnovel.garnovel_affixes.TooltipHooks;
import com.garnovel.garnovel_affixes.TranscendentRemodelingScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_3929;

public class GarnovelAffixesClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		class_3929.method_17542(ModScreenHandlers.INFUSION_STATION, InfusionStationScreen::new);
		class_3929.method_17542(ModScreenHandlers.SACRIFICE_ALTAR, SacrificeAltarScreen::new);
		class_3929.method_17542(ModScreenHandlers.CONSTRUCTION_CUBE, ConstructionCubeScreen::new);
		class_3929.method_17542(ModScreenHandlers.STRUCTURE_ANALYZER, StructureAnalyzerScreen::new);
		class_3929.method_17542(ModScreenHandlers.TRANSCENDENT_REMODELING_TABLE, TranscendentRemodelingScreen::new);
		TooltipHooks.init();
		// Binds one shared renderer instance to all eight constructed weapon items.
		ConstructedWeaponItemRenderer.register();
		SpellComboPayloads.register();
		ConstructionPayloads.register();
		SpellComboClientHooks.init();
		GarnovelKeybinds.init();
	}
}

package com.garnovel.garnovel_affixes.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu entrypoint — supplies the Garnovel config screen.
 */
public class GarnovelModMenuIntegration implements ModMenuApi {

	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Each request from Mod Menu builds a new config screen.
		return GarnovelConfigScreen::new;
	}
}

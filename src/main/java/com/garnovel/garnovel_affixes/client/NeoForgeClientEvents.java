/*
 * Registers client-side pieces on the mod event bus: the switch-class key mapping and the screens
 * opened for the two menu types. Each screen factory simply calls the matching screen constructor.
 */
package com.garnovel.garnovel_affixes.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.garnovel.garnovel_affixes.ModMenuTypes;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

@EventBusSubscriber(modid = "garnovel_affixes", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NeoForgeClientEvents {
    /**
     * Defaults to the G key with an in-game conflict context, so it only competes with bindings
     * active during play; the translation keys name the binding and its controls category.
     */
    public static final KeyMapping SWITCH_CLASS = new KeyMapping(
            "key.garnovel_affixes.switch_class",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            "key.categories.garnovel_affixes"
    );

    private NeoForgeClientEvents() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(SWITCH_CLASS);
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // get() is called here, so the menu types must already be registered.
        event.register(ModMenuTypes.INFUSION_STATION.get(), (menu, inventory, title) -> new InfusionStationScreen(menu, inventory, title));
        event.register(ModMenuTypes.SACRIFICE_ALTAR.get(), (menu, inventory, title) -> new SacrificeAltarScreen(menu, inventory, title));
    }
}

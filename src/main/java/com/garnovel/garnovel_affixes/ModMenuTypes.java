/*
 * Creates the mod's menu-type registry under the garnovel_affixes namespace and registers the
 * infusion station and sacrifice altar menu types in it, each built from its menu's two-argument
 * constructor with the vanilla feature flags. register must be called with the mod event bus
 * before any holder's get() is used.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {
    private ModMenuTypes() {
    }

    /**
     * All menu types for the garnovel_affixes namespace; they exist only after register has been
     * called on the mod bus.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "garnovel_affixes");

    /**
     * Registered as garnovel_affixes:infusion_station; the client looks this holder up to bind
     * InfusionStationScreen.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<InfusionStationMenu>> INFUSION_STATION =
            MENUS.register("infusion_station", () -> new MenuType<>(InfusionStationMenu::new, FeatureFlags.VANILLA_SET));

    public static final DeferredHolder<MenuType<?>, MenuType<SacrificeAltarMenu>> SACRIFICE_ALTAR =
            MENUS.register("sacrifice_altar", () -> new MenuType<>(SacrificeAltarMenu::new, FeatureFlags.VANILLA_SET));

    public static final DeferredHolder<MenuType<?>, MenuType<ConstructionCubeScreenHandler>> CONSTRUCTION_CUBE =
            null;

    public static final DeferredHolder<MenuType<?>, MenuType<StructureAnalyzerScreenHandler>> STRUCTURE_ANALYZER =
            null;

    public static final DeferredHolder<MenuType<?>, MenuType<TranscendentRemodelingScreenHandler>> TRANSCENDENT_REMODELING_TABLE =
            null;

    public static void register(IEventBus modBus) {
        // Attaches the deferred register to the bus so its entries are created during
        // registration.
        MENUS.register(modBus);
    }
}

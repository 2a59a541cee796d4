package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.gem.GemRegistry;
import com.garnovel.garnovel_affixes.staff.StaffAffixProcessor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class GarnovelAffixesMod implements ModInitializer {
    public static class_2960 id(String path) { return class_2960.method_60655("garnovel_affixes", path); }

    @Override
    public void onInitialize() {
        // The config comes first: registration and the hooks read it.
        ConfigManager.load();
        GarnovelAttributes.register();
        ModItems.register();
        ModBlocks.register();
        ModScreenHandlers.register();
        GemRegistry.init();

        // Both sides need the payload types; the client entrypoint registers them again, which is a no-op.
        ConstructionPayloads.register();
        SpellComboPayloads.register();
        ConstructionNetworking.init();

        InfusionStationHooks.init();
        ConstructionHooks.init();
        GuidebookHooks.init();
        LootContainerTransformHooks.init();
        WeaponDropHooks.init();
        EquipmentDurabilityHooks.init();
        MasteryHooks.init();
        VillagerTradeHooks.init();

        WeaponAffixCombatRuntime.init();
        SoulEaterRuntime.init();
        NonameRuntime.init();
        WhiteDragonScytheRuntime.init();
        BlackGoldGreatswordRuntime.init();
        WingInfusionRuntime.init();
        StaffAffixProcessor.init();
        SpellComboHooks.init();
        SacrificeAltarRuntime.init();

        // The per-player runtimes have no tick of their own; they run once per player per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                AutoRollHandler.tick(player);
            }
        });
    }
}

package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_747;

/**
 * Registers the block-use hook that opens the infusion station menu.
 */
public final class InfusionStationHooks {
    private InfusionStationHooks() {
    }

    public static void init() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Every other block, and any block a spectator uses (the callback runs before the
            // game's spectator check), passes through so vanilla and other handlers still run.
            if (player.method_7325() || !world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.INFUSION_STATION)) {
                return class_1269.field_5811;
            }

            // Only the server opens the menu; the client still returns success so the hand swings
            // and no further handler runs.
            if (!world.field_9236) {
                player.method_17355(new class_747(
                        (syncId, inv, p) -> new InfusionStationScreenHandler(syncId, inv,
                                ConstructionHooks.blockInventory(3, world, hitResult.method_17777(), ModBlocks.INFUSION_STATION)),
                        class_2561.method_43471("container.garnovel_affixes.infusion_station")
                ));
            }
            return class_1269.field_5812;
        });
    }
}

package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_747;

/** Registers block-use handlers that open the Construction block screens. */
public final class ConstructionHooks {
    private ConstructionHooks() {}

    /**
     * Each block check returns before the next, so the first matching block wins and later
     * handlers never see that use.
     */
    public static void init() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.CONSTRUCTION_CUBE)) {
                // The screen opens only on the server side; the client still returns the same
                // result so both sides agree the use was consumed.
                if (!world.field_9236) {
                    player.method_17355(new class_747(
                            (syncId, inventory, syncedPlayer) -> new ConstructionCubeScreenHandler(syncId, inventory),
                            class_2561.method_43471("container.garnovel_affixes.construction_cube")));
                }
                // Returning this result stops other use handlers and the block's own use action
                // from running for these blocks.
                return class_1269.field_5812;
            }
            if (world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.STRUCTURE_ANALYZER)) {
                if (!world.field_9236) {
                    player.method_17355(new class_747(
                            (syncId, inventory, syncedPlayer) -> new StructureAnalyzerScreenHandler(syncId, inventory),
                            class_2561.method_43471("container.garnovel_affixes.structure_analyzer")));
                }
                return class_1269.field_5812;
            }
            if (world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.TRANSCENDENT_REMODELING_TABLE)) {
                if (!world.field_9236) {
                    player.method_17355(new class_747(
                            (syncId, inventory, syncedPlayer) -> new TranscendentRemodelingScreenHandler(syncId, inventory),
                            class_2561.method_43471("container.garnovel_affixes.transcendent_remodeling_table")));
                }
                return class_1269.field_5812;
            }
            // Any other block passes through unchanged, so vanilla and other mods keep their
            // normal use behavior.
            return class_1269.field_5811;
        });
    }
}

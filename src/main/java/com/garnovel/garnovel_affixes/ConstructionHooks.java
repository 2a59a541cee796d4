/*
 * Hooks block right-clicks so that three mod blocks each open their own menu. Each menu is backed
 * by a new temporary inventory sized for that block. init registers one UseBlockCallback that
 * checks the clicked block against each block in turn, opens the matching menu only on the server,
 * and consumes the click on both sides. blockInventory supplies that inventory and keeps the menu
 * valid only while the block stays in place and the player stays near it.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_747;

/** Registers block-use handlers that open the Construction block screens. */
public final class ConstructionHooks {
    private ConstructionHooks() {}

    public static void init() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Spectators get PASS here, because the callback runs before the game's own spectator
            // check.
            if (player.method_7325()) {
                return class_1269.field_5811;
            }
            // The checks run in order and the first matching block wins. Each branch returns
            // SUCCESS, and any result other than PASS stops further handling of the click,
            // including the block's own use action.
            if (world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.CONSTRUCTION_CUBE)) {
                // Only the server opens the menu. The client still returns SUCCESS below, so both
                // sides agree the click was consumed.
                if (!world.field_9236) {
                    // blockInventory is called inside the factory, so each opening builds a new
                    // inventory object instead of sharing one between openings.
                    player.method_17355(new class_747(
                            (syncId, inventory, syncedPlayer) -> new ConstructionCubeScreenHandler(syncId, inventory,
                                    blockInventory(ConstructionCubeScreenHandler.MATERIAL_SLOTS, world, hitResult.method_17777(), ModBlocks.CONSTRUCTION_CUBE)),
                            class_2561.method_43471("container.garnovel_affixes.construction_cube")));
                }
                return class_1269.field_5812;
            }
            if (world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.STRUCTURE_ANALYZER)) {
                if (!world.field_9236) {
                    // The analyzer's menu gets a 5-slot inventory, while the remodeling table's
                    // below gets only 1 slot.
                    player.method_17355(new class_747(
                            (syncId, inventory, syncedPlayer) -> new StructureAnalyzerScreenHandler(syncId, inventory,
                                    blockInventory(5, world, hitResult.method_17777(), ModBlocks.STRUCTURE_ANALYZER)),
                            class_2561.method_43471("container.garnovel_affixes.structure_analyzer")));
                }
                return class_1269.field_5812;
            }
            if (world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.TRANSCENDENT_REMODELING_TABLE)) {
                if (!world.field_9236) {
                    player.method_17355(new class_747(
                            (syncId, inventory, syncedPlayer) -> new TranscendentRemodelingScreenHandler(syncId, inventory,
                                    blockInventory(1, world, hitResult.method_17777(), ModBlocks.TRANSCENDENT_REMODELING_TABLE)),
                            class_2561.method_43471("container.garnovel_affixes.transcendent_remodeling_table")));
                }
                return class_1269.field_5812;
            }
            // Any other block passes, which leaves normal interaction untouched.
            return class_1269.field_5811;
        });
    }

    /**
     * The working inventory of a block's menu: usable while that block still stands at pos and the
     * player is within 8 blocks of its centre, so the menu closes when either stops being true.
     */
    static class_1277 blockInventory(int size, class_1937 world, class_2338 pos, class_2248 block) {
        return new class_1277(size) {
            @Override
            public boolean method_5443(class_1657 player) {
                // Compares squared distance with 64, which is 8 squared. A player 8 blocks from
                // the centre keeps the menu (64 <= 64), and one at 8.1 blocks loses it (65.61 >
                // 64).
                return world.method_8320(pos).method_27852(block) && player.method_19538().method_1025(
                        new class_243(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D)) <= 64.0D;
            }
        };
    }
}

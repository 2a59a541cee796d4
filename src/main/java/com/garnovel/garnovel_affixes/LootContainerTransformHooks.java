/*
 * Registers a callback at the end of every server tick that looks at each online player's open
 * menu. When that menu is one of three container handler types, each slot not backed by the
 * player's own inventory is checked with shouldConvertLootEquipment, and stacks that qualify are
 * marked unidentified in place. Because the check repeats every tick, stacks that land in such a
 * container while it is open are also converted. init registers a new callback on each call.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1722;
import net.minecraft.class_1733;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public final class LootContainerTransformHooks {
    private LootContainerTransformHooks() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_1657 player : server.method_3760().method_14571()) {
                class_1703 handler = player.field_7512;
                if (handler == null) {
                    continue;
                }
                // Any other menu type, including this mod's infusion station, is skipped.
                boolean containerView = handler instanceof class_1707
                        || handler instanceof class_1733
                        || handler instanceof class_1722;
                if (!containerView) {
                    continue;
                }

                class_1263 playerInv = player.method_31548();
                for (class_1735 slot : handler.field_7761) {
                    // Slots backed by the player's own inventory are skipped, so gear the player
                    // carries is never marked here.
                    if (slot == null || slot.field_7871 == playerInv) {
                        continue;
                    }
                    class_1799 stack = slot.method_7677();
                    if (!LootEligibilityHelper.shouldConvertLootEquipment(stack)) {
                        continue;
                    }

                    // Mark the stack in place, then notify the slot of the change.
                    UnidentifiedHandler.markUnidentified(stack);
                    slot.method_7668();
                }
            }
        });
    }
}

/*
 * Sets up the server side of the Construction screens: five receivers, one per payload type, each
 * passing its work to the server task queue. Four receivers act on the player's open menu and do
 * nothing when that menu is of another kind. The class-cycle receiver acts on the held item
 * instead. A static flag turns repeated init calls into no-ops, and the payload types must already
 * be registered by ConstructionPayloads.register.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/** Registers C2S receivers for Construction payloads. */
public final class ConstructionNetworking {
    private static boolean initialized;

    private ConstructionNetworking() {}

    public static void init() {
        if (initialized) {
            return;
        }
        ServerPlayNetworking.registerGlobalReceiver(ConstructionPayloads.ExportWeapon.ID, (payload, context) -> {
            // Here the open menu is checked when the packet arrives, and only the creation runs
            // later. The other menu receivers do their check inside the queued task.
            var menu = context.player().field_7512;
            if (menu instanceof ConstructionCubeScreenHandler handler) {
                context.server().execute(() -> handler.tryCreate(context.player(), payload.name(), payload.basicSpell()));
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(ConstructionPayloads.CanvasData.ID, (payload, context) -> {
            context.server().execute(() -> {
                var menu = context.player().field_7512;
                // Canvas edits go to either screen handler type, cube first. With neither menu
                // open, the packet does nothing.
                if (menu instanceof ConstructionCubeScreenHandler handler) handler.setCanvas(payload.argb());
                else if (context.player().field_7512 instanceof TranscendentRemodelingScreenHandler remodelingHandler) {
                    remodelingHandler.setCanvas(payload.argb());
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(ConstructionPayloads.PaintPixel.ID, (payload, context) -> {
            context.server().execute(() -> {
                var menu = context.player().field_7512;
                if (menu instanceof ConstructionCubeScreenHandler handler) handler.setPixel(payload.index(), payload.argb());
                else if (context.player().field_7512 instanceof TranscendentRemodelingScreenHandler remodelingHandler) {
                    remodelingHandler.setPixel(payload.index(), payload.argb());
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(ConstructionPayloads.SetGrip.ID, (payload, context) -> {
            context.server().execute(() -> {
                var menu = context.player().field_7512;
                if (menu instanceof ConstructionCubeScreenHandler handler) handler.setGrip(payload.x(), payload.y());
                else if (context.player().field_7512 instanceof TranscendentRemodelingScreenHandler remodelingHandler) {
                    remodelingHandler.setGrip(payload.x(), payload.y());
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(ConstructionPayloads.CycleClass.ID, (payload, context) -> {
            var player = context.player();
            // The player is captured outside the task and no menu is required, since the helper
            // works on the held weapon.
            context.server().execute(() -> ConstructedWeaponHelper.tryCycleHeld(player, payload.delta()));
        });
        // Set only after all five receivers are registered.
        initialized = true;
    }
}

/*
 * Each client tick, this handler drains the queued presses of the switch-class key. For each press
 * it sends a CycleClass request with value 1 to the server, but only if the main hand or the off
 * hand holds a constructed item with more than one profile. While there is no player, it returns
 * before reading the key, so presses stay queued.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.ConstructedWeaponHelper;
import com.garnovel.garnovel_affixes.ConstructionPayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Polls the Switch Class hotkey each client tick. The switch is sent only when holding
 * something with more than one profile, so an unarmed press is free.
 */
@EventBusSubscriber(modid = "garnovel_affixes", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class GarnovelClientTickHandler {

    private GarnovelClientTickHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // Each queued press is handled separately, so two presses in one tick send two requests. A
        // press made while holding nothing cyclable is still consumed, and nothing is sent for it.
        while (NeoForgeClientEvents.SWITCH_CLASS.consumeClick()) {
            if (holdsCyclable(mc.player.getMainHandItem()) || holdsCyclable(mc.player.getOffhandItem())) {
                PacketDistributor.sendToServer(new ConstructionPayloads.CycleClass(1));
            }
        }
    }

    /**
     * Both checks must pass, so a constructed item with exactly one profile returns false.
     */
    private static boolean holdsCyclable(ItemStack stack) {
        return ConstructedWeaponHelper.isConstructed(stack) && ConstructedWeaponHelper.profileCount(stack) > 1;
    }
}

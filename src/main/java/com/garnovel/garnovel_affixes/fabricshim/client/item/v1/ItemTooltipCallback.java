/*
 * This class holds one static event that keeps tooltip listeners in registration order. fire hands
 * each listener the same stack, context, type and mutable lines list. As a result, later listeners
 * see any lines that earlier ones added or removed.
 */
package com.garnovel.garnovel_affixes.fabricshim.client.item.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Fabric's ItemTooltipCallback. */
public final class ItemTooltipCallback {
    public static final Event EVENT = new Event();

    private ItemTooltipCallback() {}

    @FunctionalInterface
    public interface Callback {
        void getTooltip(ItemStack stack, Object context, Object type, List<Component> lines);
    }

    public static final class Event {
        /**
         * The list is an ArrayList with no duplicate check, so a listener registered twice runs
         * twice per fire.
         */
        private final List<Callback> listeners = new ArrayList<>();

        public void register(Callback listener) {
            this.listeners.add(listener);
        }

        public void fire(ItemStack stack, Object context, Object type, List<Component> lines) {
            for (Callback listener : this.listeners) {
                listener.getTooltip(stack, context, type, lines);
            }
        }
    }
}

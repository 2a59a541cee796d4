/*
 * This class holds two independent static events, one called with the server and one called with a
 * single level. Each event keeps its own listener list in registration order and calls every entry
 * on fire. Registering with one event has no effect on the other. Neither list is synchronized,
 * and an exception from a listener stops the remaining listeners for that fire.
 */
package com.garnovel.garnovel_affixes.fabricshim.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Stand-in for Fabric's ServerTickEvents. */
public final class ServerTickEvents {
    public static final EndServerTickEvent END_SERVER_TICK = new EndServerTickEvent();
    public static final EndWorldTickEvent END_WORLD_TICK = new EndWorldTickEvent();

    private ServerTickEvents() {}

    @FunctionalInterface
    public interface EndServerTick {
        void onEndTick(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndWorldTick {
        void onEndTick(ServerLevel world);
    }

    public static final class EndServerTickEvent {
        /**
         * The list accepts duplicate registrations, and each one runs once per fire.
         */
        private final List<EndServerTick> listeners = new ArrayList<>();

        public void register(EndServerTick listener) {
            this.listeners.add(listener);
        }

        public void fire(MinecraftServer server) {
            for (EndServerTick listener : this.listeners) {
                listener.onEndTick(server);
            }
        }
    }

    public static final class EndWorldTickEvent {
        private final List<EndWorldTick> listeners = new ArrayList<>();

        public void register(EndWorldTick listener) {
            this.listeners.add(listener);
        }

        /**
         * This fire is called with one level at a time, so a listener runs once for each level
         * passed in, not once per server tick.
         */
        public void fire(ServerLevel world) {
            for (EndWorldTick listener : this.listeners) {
                listener.onEndTick(world);
            }
        }
    }
}

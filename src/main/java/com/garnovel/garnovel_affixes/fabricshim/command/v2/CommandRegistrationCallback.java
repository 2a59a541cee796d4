/*
 * This class holds one static event whose listeners receive the same command dispatcher, build
 * context and command selection, in registration order. A listener only takes part in fire calls
 * made after it registers. A listener added after registration has already fired misses that pass.
 * The list is a plain ArrayList, so registering while fire is iterating throws
 * ConcurrentModificationException.
 */
package com.garnovel.garnovel_affixes.fabricshim.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class CommandRegistrationCallback {
    public static final Event EVENT = new Event();

    private CommandRegistrationCallback() {}

    @FunctionalInterface
    public interface Callback {
        void register(
                CommandDispatcher<CommandSourceStack> dispatcher,
                CommandBuildContext registryAccess,
                Commands.CommandSelection environment
        );
    }

    public static final class Event {
        /**
         * Duplicate registrations are kept and each is called.
         */
        private final List<Callback> listeners = new ArrayList<>();

        public void register(Callback listener) {
            this.listeners.add(listener);
        }

        public void fire(
                CommandDispatcher<CommandSourceStack> dispatcher,
                CommandBuildContext registryAccess,
                Commands.CommandSelection environment
        ) {
            for (Callback listener : this.listeners) {
                listener.register(dispatcher, registryAccess, environment);
            }
        }
    }
}

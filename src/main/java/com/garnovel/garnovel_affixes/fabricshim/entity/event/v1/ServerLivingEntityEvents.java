/*
 * This class holds one static after-death event that keeps listeners in registration order. fire
 * calls each listener with the same entity and damage source. An exception thrown by one listener
 * stops the loop, and the listeners after it are not called.
 */
package com.garnovel.garnovel_affixes.fabricshim.entity.event.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Fabric's ServerLivingEntityEvents. */
public final class ServerLivingEntityEvents {
    public static final AfterDeathEvent AFTER_DEATH = new AfterDeathEvent();

    private ServerLivingEntityEvents() {}

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource source);
    }

    public static final class AfterDeathEvent {
        /**
         * Duplicate registrations are not filtered, so each copy runs.
         */
        private final List<AfterDeath> listeners = new ArrayList<>();

        public void register(AfterDeath listener) {
            this.listeners.add(listener);
        }

        public void fire(LivingEntity entity, DamageSource source) {
            for (AfterDeath listener : this.listeners) {
                listener.afterDeath(entity, source);
            }
        }
    }
}

/*
 * Provides one shared event for a player attacking an entity. Callbacks registered on EVENT
 * receive the player, world, hand, target entity and hit result when fire is called. They are
 * asked in registration order, and the first answer other than PASS decides the outcome.
 */
package com.garnovel.garnovel_affixes.fabricshim.event.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** Minimal bridge for Fabric API's {@code AttackEntityCallback.EVENT}. */
public final class AttackEntityCallback {
	public static final Event EVENT = new Event();

	private AttackEntityCallback() {
	}

	@FunctionalInterface
	public interface Callback {
		InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult);
	}

	public static final class Event {
		/**
		 * Kept in registration order, which sets which listener gets the first chance to claim the
		 * attack.
		 */
		private final List<Callback> listeners = new ArrayList<>();

		public void register(Callback listener) {
			listeners.add(listener);
		}

		/**
		 * Once a listener returns a non-PASS result, the remaining listeners never see the attack.
		 * An empty list yields PASS.
		 */
		public InteractionResult fire(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult) {
			for (Callback listener : listeners) {
				InteractionResult result = listener.interact(player, world, hand, entity, hitResult);
				if (result != InteractionResult.PASS) return result;
			}
			return InteractionResult.PASS;
		}
	}
}

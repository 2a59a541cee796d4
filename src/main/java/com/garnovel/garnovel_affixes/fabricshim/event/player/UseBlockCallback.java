/*
 * Provides one shared event for a player using a block. Callbacks registered on EVENT are given
 * the block hit result when fire is called. They are tried in registration order, and the first
 * non-PASS result stops the loop and is returned.
 */
package com.garnovel.garnovel_affixes.fabricshim.event.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Minimal bridge for Fabric API's {@code UseBlockCallback.EVENT}. */
public final class UseBlockCallback {
	public static final Event EVENT = new Event();

	private UseBlockCallback() {
	}

	@FunctionalInterface
	public interface Callback {
		InteractionResult interact(Player player, Level world, InteractionHand hand, BlockHitResult hitResult);
	}

	public static final class Event {
		/**
		 * Listeners cannot be unregistered, and registration order is the order in which they are
		 * consulted.
		 */
		private final List<Callback> listeners = new ArrayList<>();

		public void register(Callback listener) {
			listeners.add(listener);
		}

		/**
		 * Returns PASS when the list is empty or when every listener passes.
		 */
		public InteractionResult fire(Player player, Level world, InteractionHand hand, BlockHitResult hitResult) {
			for (Callback listener : listeners) {
				InteractionResult result = listener.interact(player, world, hand, hitResult);
				if (result != InteractionResult.PASS) return result;
			}
			return InteractionResult.PASS;
		}
	}
}

/*
 * Provides one shared event for a player attacking a block. Code registers callbacks on EVENT, and
 * a caller passes in the attack details through fire. The callbacks then run in the order they
 * were registered, until one returns something other than PASS.
 */
package com.garnovel.garnovel_affixes.fabricshim.event.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Minimal bridge for Fabric API's {@code AttackBlockCallback.EVENT}. */
public final class AttackBlockCallback {
	/**
	 * A single global instance, so every registration and every fire call in the program share one
	 * listener list.
	 */
	public static final Event EVENT = new Event();

	private AttackBlockCallback() {
	}

	@FunctionalInterface
	public interface Callback {
		InteractionResult interact(Player player, Level world, InteractionHand hand, BlockPos pos, Direction direction);
	}

	public static final class Event {
		/**
		 * Listeners are never removed. Adding the same callback twice makes it run twice.
		 */
		private final List<Callback> listeners = new ArrayList<>();

		public void register(Callback listener) {
			listeners.add(listener);
		}

		/**
		 * Gives back the first non-PASS result and skips any later listeners. If there are no
		 * listeners, or all of them pass, the result is PASS.
		 */
		public InteractionResult fire(Player player, Level world, InteractionHand hand, BlockPos pos, Direction direction) {
			for (Callback listener : listeners) {
				InteractionResult result = listener.interact(player, world, hand, pos, direction);
				if (result != InteractionResult.PASS) return result;
			}
			return InteractionResult.PASS;
		}
	}
}

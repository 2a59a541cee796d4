/*
 * Provides one shared event for a player using the item in a hand. Callbacks registered on EVENT
 * are asked in turn and return a result holder carrying an item stack. If none of them claims the
 * use, fire wraps the stack from that hand in a PASS holder.
 */
package com.garnovel.garnovel_affixes.fabricshim.event.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Minimal bridge for Fabric API's {@code UseItemCallback.EVENT}. */
public final class UseItemCallback {
	public static final Event EVENT = new Event();

	private UseItemCallback() {
	}

	@FunctionalInterface
	public interface Callback {
		InteractionResultHolder<ItemStack> interact(Player player, Level world, InteractionHand hand);
	}

	public static final class Event {
		/**
		 * Registration order decides which listener may claim the use first.
		 */
		private final List<Callback> listeners = new ArrayList<>();

		public void register(Callback listener) {
			listeners.add(listener);
		}

		public InteractionResultHolder<ItemStack> fire(Player player, Level world, InteractionHand hand) {
			// The stack is read before any listener runs. The fallback PASS holder therefore wraps
			// whatever stack was in the hand when fire was called.
			ItemStack stack = player.getItemInHand(hand);
			for (Callback listener : listeners) {
				InteractionResultHolder<ItemStack> result = listener.interact(player, world, hand);
				// The first non-PASS result wins, so a FAIL cancels the use and later listeners are skipped.
				if (result.getResult() != InteractionResult.PASS) return result;
			}
			// Reached with an empty listener list, or when every listener returned PASS.
			return InteractionResultHolder.pass(stack);
		}
	}
}

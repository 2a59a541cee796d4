/*
 * Provides one shared event for a player becoming ready on the server. A caller fires JOIN with
 * the player and server. Each registered listener then gets a Handler wrapping that player, plus
 * the server.
 */
package com.garnovel.garnovel_affixes.fabricshim.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Minimal bridge for Fabric API's {@code ServerPlayConnectionEvents.JOIN}. */
public final class ServerPlayConnectionEvents {
	public static final JoinEvent JOIN = new JoinEvent();

	private ServerPlayConnectionEvents() {
	}

	@FunctionalInterface
	public interface Join {
		void onPlayReady(Handler handler, Object sender, MinecraftServer server);
	}

	/** Carries the player that just joined. */
	public record Handler(ServerPlayer player) {
		/**
		 * Returns the same value as the record's generated player() accessor.
		 */
		public ServerPlayer getPlayer() {
			return player;
		}
	}

	public static final class JoinEvent {
		private final List<Join> listeners = new ArrayList<>();

		public void register(Join listener) {
			listeners.add(listener);
		}

		public void fire(ServerPlayer player, MinecraftServer server) {
			// One Handler is built per fire call and shared by every listener.
			Handler handler = new Handler(player);
			// The sender argument is always null here, so listeners get nothing from it.
			for (Join listener : listeners) listener.onPlayReady(handler, null, server);
		}
	}
}

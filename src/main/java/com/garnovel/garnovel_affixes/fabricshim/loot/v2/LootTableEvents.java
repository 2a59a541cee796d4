/*
 * Lets code add changes to a loot table while it is being built. Listeners registered on MODIFY
 * all receive the same table key, builder and source whenever fire is called.
 */
package com.garnovel.garnovel_affixes.fabricshim.loot.v2;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Minimal bridge for Fabric API's {@code LootTableEvents.MODIFY}. */
public final class LootTableEvents {
	public static final ModifyEvent MODIFY = new ModifyEvent();

	private LootTableEvents() {
	}

	@FunctionalInterface
	public interface Modify {
		/**
		 * The source is untyped and is handed through unchanged.
		 */
		void modify(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, Object source);
	}

	public static final class ModifyEvent {
		private final List<Modify> listeners = new ArrayList<>();

		public void register(Modify listener) {
			listeners.add(listener);
		}

		public void fire(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, Object source) {
			// Nothing stops the loop early. All listeners edit one shared builder, so each one
			// sees the changes made by those before it.
			for (Modify listener : listeners) listener.modify(key, tableBuilder, source);
		}
	}
}

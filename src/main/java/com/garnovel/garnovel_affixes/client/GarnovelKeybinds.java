/*
 * Registers one keybinding, defaulting to G, and an end-of-tick listener that turns presses into
 * requests to the server. The listener reads switchClass, so init must run before any tick fires.
 * It skips ticks where client.field_1724 is null. Otherwise it sends CycleClass(1) for every true
 * result of method_1436, but only when either checked stack is a constructed weapon with more than
 * one profile.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.ConstructedWeaponHelper;
import com.garnovel.garnovel_affixes.ConstructionPayloads;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Client keybinds. */
public final class GarnovelKeybinds {

	public static final String CATEGORY = "key.categories.garnovel_affixes";

	/**
	 * Null until init assigns the registered binding.
	 */
	public static class_304 switchClass;

	private GarnovelKeybinds() {}

	public static void init() {
		switchClass = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.garnovel_affixes.switch_class",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_G,
				CATEGORY));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.field_1724 == null) return;
			while (switchClass.method_1436()) {
				// Only bother the server when the held weapon actually cycles.
				if (holdsCyclable(client.field_1724.method_6047())
						|| holdsCyclable(client.field_1724.method_6079())) {
					ClientPlayNetworking.send(new ConstructionPayloads.CycleClass(1));
				}
			}
		});
	}

	/**
	 * A non-constructed stack returns false before profileCount is read, and a profile count of 1
	 * or less leaves nothing to cycle to, so it also returns false.
	 */
	private static boolean holdsCyclable(class_1799 stack) {
		return ConstructedWeaponHelper.isConstructed(stack)
				&& ConstructedWeaponHelper.profileCount(stack) > 1;
	}
}

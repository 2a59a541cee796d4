package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.SpellComboPayloads;

import java.lang.reflect.Method;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CLIENT half of the Spell Combo system. Registered only from
 * {@link GarnovelAffixesClient}.
 *
 * <p>Nothing here hard-codes Spell Engine classes: the spell registry and
 * the cast call go through runtime reflection, so the mod still runs when
 * Spell Engine is not installed.
 *
 * <p>The client does NOT choose the finisher — it only handles a
 * {@code CastFinisher} packet from the server by reflectively starting the
 * named spell through {@code SpellCasterClient.startSpellCast}.
 */
public final class SpellComboClientHooks {

	private static final Logger LOGGER = LoggerFactory.getLogger("garnovel_affixes-combo-client");

	private static Method mSpellRegistryFrom, mStartSpellCast;
	/**
	 * Lookup is tried only once: after a failure, reflectionReady stays false for the rest of the
	 * session and no retry is made.
	 */
	private static boolean reflectionReady, reflectionAttempted;

	private SpellComboClientHooks() {}

	public static void init() {
		ClientPlayNetworking.registerGlobalReceiver(SpellComboPayloads.CastFinisher.ID,
				(payload, context) -> castFinisher(context.player(), payload.spellId()));
	}

	private static void castFinisher(class_746 player, class_2960 spellId) {
		// Missing Spell Engine makes this quietly do nothing, apart from the one warning logged at
		// lookup.
		if (player == null || spellId == null || !initReflection()) return;
		try {
			// Static call, so there is no receiver; the registry is resolved per world.
			Object registry = mSpellRegistryFrom.invoke(null, player.method_37908());
			Optional<? extends class_6880<?>> entry = ((class_2378<?>) registry).method_55841(spellId);
			if (entry.isEmpty()) {
				LOGGER.warn("[SpellCombo] client cannot find finisher spell {}", spellId);
				return;
			}
			// Casts with the main-hand stack, even if the combo came from the off hand.
			Object attempt = mStartSpellCast.invoke(player, player.method_6047(), entry.get());
			LOGGER.info("[SpellCombo] client start finisher {} attempt={}", spellId, attempt);
		} catch (Throwable t) {
			LOGGER.warn("[SpellCombo] client failed to start finisher {}", spellId, t);
		}
	}

	private static boolean initReflection() {
		// Not synchronized; this assumes calls come from the client thread.
		if (reflectionAttempted) return reflectionReady;
		reflectionAttempted = true;
		try {
			Class<?> spellRegistry = Class.forName("net.spell_engine.api.spell.registry.SpellRegistry");
			mSpellRegistryFrom = spellRegistry.getMethod("from", class_1937.class);

			Class<?> casterClient = Class.forName("net.spell_engine.internals.casting.SpellCasterClient");
			mStartSpellCast = casterClient.getMethod("startSpellCast",
					class_1799.class, class_6880.class);

			reflectionReady = true;
		} catch (Throwable t) {
			reflectionReady = false;
			LOGGER.warn("[SpellCombo] client Spell Engine API not found via reflection", t);
		}
		return reflectionReady;
	}
}

/*
 * Declares the single server-to-client payload that carries a finisher spell id, together with its
 * one-time registration.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * S2C payloads for the Black/Gold combo layer.
 */
public final class SpellComboPayloads {
    private static boolean registered = false;

    private SpellComboPayloads() {}

    public static void register() {
        // Guards against a second registration of the same payload id.
        if (registered) return;
        PayloadTypeRegistry.playS2C().register(CastFinisher.ID, CastFinisher.CODEC);
        registered = true;
    }

    /**
     * Carries only a spell id; the codec writes and reads that id with class_2960.field_48267, and
     * method_56479 returns the fixed ID.
     */
    public record CastFinisher(class_2960 spellId) implements class_8710 {
        public static final class_8710.class_9154<CastFinisher> ID = new class_8710.class_9154<>(
                class_2960.method_60655("garnovel_affixes", "spell_combo_cast_finisher"));
        public static final class_9139<class_9129, CastFinisher> CODEC = class_9139.method_56434(
                class_2960.field_48267, CastFinisher::spellId,
                CastFinisher::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}

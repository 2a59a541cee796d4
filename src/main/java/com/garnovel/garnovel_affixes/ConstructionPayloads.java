/*
 * Defines the five client-to-server messages behind the Construction screens as records, each with
 * a namespaced ID and a codec that fixes its wire layout. register adds every ID and codec to
 * Fabric's play C2S registry once, guarded by a flag. Fabric expects this to happen before
 * ConstructionNetworking registers receivers for the same IDs. The client encodes a record with
 * its codec and the server decodes it with the same codec before the receiver runs, so both sides
 * must share these definitions.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** C2S payloads used by the Construction block screens. */
public final class ConstructionPayloads {
    private static boolean registered;

    private ConstructionPayloads() {}

    public static void register() {
        if (registered) {
            return;
        }
        PayloadTypeRegistry.playC2S().register(ExportWeapon.ID, ExportWeapon.CODEC);
        PayloadTypeRegistry.playC2S().register(CanvasData.ID, CanvasData.CODEC);
        PayloadTypeRegistry.playC2S().register(PaintPixel.ID, PaintPixel.CODEC);
        PayloadTypeRegistry.playC2S().register(SetGrip.ID, SetGrip.CODEC);
        PayloadTypeRegistry.playC2S().register(CycleClass.ID, CycleClass.CODEC);
        // Set only after all five types are registered.
        registered = true;
    }

    /** Requests creating a weapon with the chosen name and basic spell. */
    public record ExportWeapon(String name, String basicSpell)
            implements class_8710 {
        /**
         * The ID pairs this record with its codec and receiver, so it must be identical on client
         * and server.
         */
        public static final class_8710.class_9154<ExportWeapon> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_affixes", "construction_export_weapon"));
        /**
         * The codec caps the name string at 24 and the spell string at 96. The field order here
         * fixes the order on the wire.
         */
        public static final class_9139<class_9129, ExportWeapon> CODEC =
                class_9139.method_56435(
                        class_9135.method_56364(24), ExportWeapon::name,
                        class_9135.method_56364(96), ExportWeapon::basicSpell,
                        ExportWeapon::new);

        /**
         * Returning ID lets the networking layer find the codec for this instance.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Full canvas image as ARGB pixels (at most 4096, a 64x64 canvas). */
    public record CanvasData(int[] argb) implements class_8710 {
        public static final class_8710.class_9154<CanvasData> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_affixes", "construction_canvas_data"));

        /**
         * Wire form is a var-int count followed by that many 4-byte ints.
         */
        public static final class_9139<class_9129, CanvasData> CODEC = class_9139.method_56437(
                (buf, payload) -> {
                    // A null array is sent as an empty canvas with count 0.
                    int[] data = payload.argb == null ? new int[0] : payload.argb;
                    // Anything past 4096 pixels is dropped on write, so the reader's size check
                    // never fails for data this side produced.
                    int n = Math.min(data.length, 4096);
                    buf.method_10804(n);
                    for (int i = 0; i < n; i++) buf.method_53002(data[i]);
                },
                buf -> {
                    // The count is checked before any pixel is read, so a negative or oversized
                    // count fails decoding instead of driving the read loop.
                    int n = buf.method_10816();
                    if (n < 0 || n > 4096) {
                        throw new IllegalArgumentException("Bad construction canvas size: " + n);
                    }
                    // Always 4096 entries on decode; pixels not sent stay 0, so 10 sent pixels
                    // yield 10 values and 4086 zeros.
                    int[] data = new int[4096];
                    for (int i = 0; i < n; i++) data[i] = buf.readInt();
                    return new CanvasData(data);
                });

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Sets one canvas pixel: {@code index} selects the pixel, {@code argb} is the color. */
    public record PaintPixel(int index, int argb) implements class_8710 {
        public static final class_8710.class_9154<PaintPixel> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_affixes", "construction_paint_pixel"));
        /**
         * Two ints in a fixed order: index first, then colour.
         */
        public static final class_9139<class_9129, PaintPixel> CODEC =
                class_9139.method_56435(
                        class_9135.field_49675, PaintPixel::index,
                        class_9135.field_49675, PaintPixel::argb,
                        PaintPixel::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Sets where the weapon is gripped. */
    public record SetGrip(int x, int y) implements class_8710 {
        public static final class_8710.class_9154<SetGrip> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_affixes", "construction_set_grip"));
        /**
         * Same two-int layout as PaintPixel, with x first and then y.
         */
        public static final class_9139<class_9129, SetGrip> CODEC =
                class_9139.method_56435(
                        class_9135.field_49675, SetGrip::x,
                        class_9135.field_49675, SetGrip::y,
                        SetGrip::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Steps the held constructed weapon's class by {@code delta}. */
    public record CycleClass(int delta) implements class_8710 {
        public static final class_8710.class_9154<CycleClass> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_affixes", "construction_cycle_class"));
        /**
         * A single int carrying the step.
         */
        public static final class_9139<class_9129, CycleClass> CODEC =
                class_9139.method_56434(class_9135.field_49675, CycleClass::delta, CycleClass::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}

/*
 * Defines the altar block, which keeps its offerings in a SacrificeAltarBlockEntity created for
 * each position. Using the block opens that entity's menu, and replacing it with a different block
 * scatters the stored stacks before the base removal runs.
 */
package com.garnovel.garnovel_affixes;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class SacrificeAltarBlock extends class_2237 {
    /**
     * Built from the settings constructor and returned by method_53969 as this block's codec.
     */
    public static final MapCodec<SacrificeAltarBlock> CODEC = method_54094(SacrificeAltarBlock::new);

    public SacrificeAltarBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SacrificeAltarBlockEntity(pos, state);
    }

    /** A block with an entity renders nothing unless it asks for its model. */
    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The menu opens only where field_9236 is false, on the server, and only when the entity
        // at pos really is an altar; the client returns the same result without opening anything.
        if (!world.field_9236 && world.method_8321(pos) instanceof SacrificeAltarBlockEntity altar) {
            player.method_17355(altar);
        }
        return class_1269.field_5812;
    }

    /** Offerings drop when the altar is broken or replaced, not when only its state changes. */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof SacrificeAltarBlockEntity altar) {
            class_1264.method_5451(world, pos, altar);
        }
        // Runs after the scatter because the base removes the block entity once the block changes,
        // and the offerings would be lost with it.
        super.method_9536(state, world, pos, newState, moved);
    }
}

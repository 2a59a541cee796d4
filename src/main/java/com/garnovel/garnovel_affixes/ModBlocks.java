/*
 * Registers five blocks, a block entity type for the sacrifice altar and one item for each block,
 * all under the garnovel_affixes namespace and held in static final fields. Registration runs in
 * the static initializer when the class first loads, and calling register() is enough to force
 * that load. Fields initialize in source order, and that order is required.
 * SACRIFICE_ALTAR_BLOCK_ENTITY uses SACRIFICE_ALTAR, and each item uses its block, so every block
 * field must stay above the fields that refer to it.
 */
package com.garnovel.garnovel_affixes;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModBlocks {

    private ModBlocks() {}

    /**
     * Each block copies an existing block's settings and then overrides some of them. This block
     * and the sacrifice altar are the only two that call method_22488.
     */
    public static final class_2248 INFUSION_STATION =
        registerBlock("infusion_station",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_10535)
                .method_31710(class_3620.field_16005)
                .method_9626(class_2498.field_11531)
                .method_9629(5.0f, 1200.0f)
                .method_22488()
                .method_50012(class_3619.field_15972)));

    /**
     * The only block built from a custom class, and the block for which
     * SACRIFICE_ALTAR_BLOCK_ENTITY is created. The lambda passed to method_9631 ignores its
     * argument, so it returns 4 for every state.
     */
    public static final class_2248 SACRIFICE_ALTAR =
        registerBlock("sacrifice_altar",
            new SacrificeAltarBlock(class_4970.class_2251.method_9630(class_2246.field_10485)
                .method_31710(class_3620.field_33532)
                .method_9626(class_2498.field_29033)
                .method_9629(5.0f, 1200.0f)
                .method_9631(s -> 4)
                .method_22488()
                .method_50012(class_3619.field_15972)));

    /**
     * The method_9631 lambdas here and in the next two blocks are also constant, returning 8, 3
     * and 5 whatever the state.
     */
    public static final class_2248 CONSTRUCTION_CUBE =
        registerBlock("construction_cube",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_10327)
                .method_31710(class_3620.field_33532)
                .method_9626(class_2498.field_29033)
                .method_9629(5.0f, 1200.0f)
                .method_9631(s -> 8)
                .method_50012(class_3619.field_15972)));

    public static final class_2248 STRUCTURE_ANALYZER =
        registerBlock("structure_analyzer",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_9980)
                .method_31710(class_3620.field_16005)
                .method_9626(class_2498.field_11533)
                .method_9629(4.0f, 1200.0f)
                .method_9631(s -> 3)
                .method_50012(class_3619.field_15972)));

    public static final class_2248 TRANSCENDENT_REMODELING_TABLE =
        registerBlock("transcendent_remodeling_table",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_16329)
                .method_31710(class_3620.field_33532)
                .method_9626(class_2498.field_11533)
                .method_9629(5.0f, 1200.0f)
                .method_9631(s -> 5)
                .method_50012(class_3619.field_15972)));

    /**
     * Shares the id path sacrifice_altar with the block and its item. They go into different
     * registries, so the ids do not clash. It reads SACRIFICE_ALTAR, so it must stay below that
     * field.
     */
    public static final class_2591<SacrificeAltarBlockEntity> SACRIFICE_ALTAR_BLOCK_ENTITY =
        class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("garnovel_affixes", "sacrifice_altar"),
            FabricBlockEntityTypeBuilder.create(SacrificeAltarBlockEntity::new, SACRIFICE_ALTAR).build()
        );

    /**
     * Each item uses the same id as its block. This is the only item that does not call
     * method_24359.
     */
    public static final class_1792 INFUSION_STATION_ITEM =
        class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("garnovel_affixes", "infusion_station"),
            new class_1747(INFUSION_STATION, new class_1792.class_1793()
                .method_7889(64))
        );

    /**
     * All five items set 64 through method_7889.
     */
    public static final class_1792 SACRIFICE_ALTAR_ITEM =
        class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("garnovel_affixes", "sacrifice_altar"),
            new class_1747(SACRIFICE_ALTAR, new class_1792.class_1793().method_7889(64).method_24359())
        );

    public static final class_1792 CONSTRUCTION_CUBE_ITEM =
        class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("garnovel_affixes", "construction_cube"),
            new class_1747(CONSTRUCTION_CUBE, new class_1792.class_1793().method_7889(64).method_24359())
        );

    public static final class_1792 STRUCTURE_ANALYZER_ITEM =
        class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("garnovel_affixes", "structure_analyzer"),
            new class_1747(STRUCTURE_ANALYZER, new class_1792.class_1793().method_7889(64).method_24359())
        );

    public static final class_1792 TRANSCENDENT_REMODELING_TABLE_ITEM =
        class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("garnovel_affixes", "transcendent_remodeling_table"),
            new class_1747(TRANSCENDENT_REMODELING_TABLE, new class_1792.class_1793().method_7889(64).method_24359())
        );

    /**
     * Registers the block in field_41175 under the garnovel_affixes namespace and returns the same
     * instance, so each field holds the registered block.
     */
    private static class_2248 registerBlock(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("garnovel_affixes", id), block);
    }

    /** Calling this triggers the static initializers that register the blocks and items. */
    public static void register() {}
}

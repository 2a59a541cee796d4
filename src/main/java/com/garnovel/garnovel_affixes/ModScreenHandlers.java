/*
 * Registers the mod's five screen handler types in the game's screen handler registry as static
 * fields. Each field pairs an id under "garnovel_affixes" with a handler constructor and the
 * vanilla feature set. The empty register() forces the class to load, which runs these
 * registrations in declaration order.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class ModScreenHandlers {
    private ModScreenHandlers() {
    }

    /**
     * The constructor reference is the factory that builds the handler on the client when the
     * server opens this screen, so it must accept a sync id and the player inventory.
     */
    public static final class_3917<InfusionStationScreenHandler> INFUSION_STATION = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("garnovel_affixes", "infusion_station"),
            new class_3917<>(InfusionStationScreenHandler::new, class_7701.field_40182)
    );

    public static final class_3917<SacrificeAltarScreenHandler> SACRIFICE_ALTAR = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("garnovel_affixes", "sacrifice_altar"),
            new class_3917<>(SacrificeAltarScreenHandler::new, class_7701.field_40182)
    );

    public static final class_3917<ConstructionCubeScreenHandler> CONSTRUCTION_CUBE = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("garnovel_affixes", "construction_cube"),
            new class_3917<>(ConstructionCubeScreenHandler::new, class_7701.field_40182)
    );

    public static final class_3917<StructureAnalyzerScreenHandler> STRUCTURE_ANALYZER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("garnovel_affixes", "structure_analyzer"),
            new class_3917<>(StructureAnalyzerScreenHandler::new, class_7701.field_40182)
    );

    public static final class_3917<TranscendentRemodelingScreenHandler> TRANSCENDENT_REMODELING_TABLE = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("garnovel_affixes", "transcendent_remodeling_table"),
            new class_3917<>(TranscendentRemodelingScreenHandler::new, class_7701.field_40182)
    );

    /**
     * Repeated calls do nothing more, since static initialization runs once.
     */
    public static void register() {
        // static init triggers registration
    }
}

/*
 * Checks whether a constructed weapon in the center slot can be analyzed. When asked, it rolls a
 * failure chance, then applies one random change for each filled side slot based on that
 * material's kind. apply works on a copy of the center stack and writes it back only at the end,
 * so an early return leaves the input untouched. canAnalyze gates apply, and occupiedInputs feeds
 * both the random roll and the percentage shown on screen. Any attempt that reaches the roll uses
 * up one item from each filled side slot, on failure and on success, unless the experience check
 * then rejects it.
 */
package com.garnovel.garnovel_affixes;

import java.util.Locale;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import net.minecraft.class_8052;

public final class StructureAnalyzerLogic {
    /**
     * Slot indices into the five-slot input; every loop relies on SLOT_UP to SLOT_DOWN being the
     * contiguous range 1 to 4.
     */
    public static final int SLOT_CENTER = 0;
    public static final int SLOT_UP = 1;
    public static final int SLOT_LEFT = 2;
    public static final int SLOT_RIGHT = 3;
    public static final int SLOT_DOWN = 4;

    private StructureAnalyzerLogic() {
    }

    /**
     * True only when the center holds a constructed weapon and at least one of slots 1 to 4 is
     * non-empty; the side-slot scan stops at the first filled slot.
     */
    public static boolean canAnalyze(class_1263 input) {
        if (!ConstructedWeaponHelper.isConstructed(input.method_5438(SLOT_CENTER))) {
            return false;
        }
        for (int i = SLOT_UP; i <= SLOT_DOWN; i++) {
            if (!input.method_5438(i).method_7960()) {
                return true;
            }
        }
        return false;
    }

    public static boolean apply(class_1263 input, class_1657 player) {
        if (!canAnalyze(input)) {
            return false;
        }
        // Works on a copy so that a rejection for lack of experience returns with the center stack
        // unchanged; the modified copy replaces it only after everything succeeds.
        class_1799 target = input.method_5438(SLOT_CENTER).method_7972();
        int occupied = occupiedInputs(input);
        Random random = new Random();
        // Each filled material slot adds 15% chance that the materials are lost without effect.
        if (random.nextDouble() < occupied * 0.15D) {
            // With 3 filled slots the attempt fails when nextDouble is below 0.45; a failure still
            // uses up one of each material and returns true, because the attempt did happen.
            consumeMaterials(input);
            player.method_7353(class_2561.method_43471("message.garnovel_affixes.analyzer.failed")
                    .method_27692(class_124.field_1061), true);
            return true;
        }

        // Each OTHER material adds 1,000 to one shared cost, so two such items need 2,000; their
        // effects wait until that cost has been checked.
        int otherCost = 0;
        for (int i = SLOT_UP; i <= SLOT_DOWN; i++) {
            class_1799 material = input.method_5438(i);
            if (material.method_7960()) {
                continue;
            }
            // Materials take effect in slot order up, left, right, down; raw ore both adds a base
            // stat and damages the structure by 0.05.
            switch (kind(material)) {
                case RAW_ORE -> {
                    ConstructedWeaponHelper.addRandomBaseStat(target, random);
                    ConstructedWeaponHelper.damageStructure(target, 0.05D);
                }
                case INGOT -> ConstructedWeaponHelper.addRandomAffix(target, random);
                case TEMPLATE -> ConstructedWeaponHelper.addRandomGemEffect(target, random);
                case SHERD -> ConstructedWeaponHelper.strengthenExistingAffix(target);
                case OTHER -> otherCost += 1_000;
            }
        }

        // Players whose abilities flag field_7477 is set skip both the check and the deduction;
        // for everyone else a short balance returns false before any material is consumed.
        if (otherCost > 0 && !player.method_31549().field_7477 && player.field_7520 < otherCost) {
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.analyzer.not_enough_xp", otherCost)
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        if (otherCost > 0) {
            if (!player.method_31549().field_7477) {
                player.method_7316(-otherCost);
            }
            for (int i = SLOT_UP; i <= SLOT_DOWN; i++) {
                class_1799 material = input.method_5438(i);
                if (!material.method_7960() && kind(material) == MaterialKind.OTHER) {
                    ConstructedWeaponHelper.addWildcardEffect(target, random);
                    ConstructedWeaponHelper.addRandomEnchantEffect(target, player, random);
                    // step is 0 to 5, so each OTHER material damages the structure by 0.0, 0.2 and
                    // so on up to 1.0.
                    int step = random.nextInt(6);
                    ConstructedWeaponHelper.damageStructure(target, step * 0.20D);
                }
            }
        }

        // Materials are consumed first, then the copy goes into the center, and the inventory is
        // marked changed.
        consumeMaterials(input);
        input.method_5447(SLOT_CENTER, target);
        input.method_5431();
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.analyzer.success")
                .method_27692(class_124.field_1075), true);
        return true;
    }

    public static int occupiedInputs(class_1263 input) {
        int count = 0;
        for (int i = SLOT_UP; i <= SLOT_DOWN; i++) {
            if (!input.method_5438(i).method_7960()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Percentage shown in the screen; four filled slots give 60, the same probability apply rolls
     * against, so the cap matches the largest possible count.
     */
    public static int failureChance(class_1263 input) {
        return Math.min(60, occupiedInputs(input) * 15);
    }

    /**
     * Takes exactly one item from each filled side slot, whatever the stack size or material kind.
     */
    private static void consumeMaterials(class_1263 input) {
        for (int i = SLOT_UP; i <= SLOT_DOWN; i++) {
            class_1799 stack = input.method_5438(i);
            if (!stack.method_7960()) {
                stack.method_7934(1);
            }
        }
        input.method_5431();
    }

    /**
     * The explicit item checks and the class_8052 type test run before the name matching, so they
     * win over any prefix or suffix match; anything left unmatched becomes OTHER and costs
     * experience.
     */
    private static MaterialKind kind(class_1799 stack) {
        if (stack.method_31574(class_1802.field_33400) || stack.method_31574(class_1802.field_33401)
                || stack.method_31574(class_1802.field_33402)) {
            return MaterialKind.RAW_ORE;
        }
        if (stack.method_7909() instanceof class_8052) {
            return MaterialKind.TEMPLATE;
        }
        // Matches on the lowercase path of the item's registry id, so any item whose path starts
        // with raw_ or ends in _ingot or _pottery_sherd is treated alike, whatever its namespace.
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().toLowerCase(Locale.ROOT);
        if (path.startsWith("raw_")) {
            return MaterialKind.RAW_ORE;
        }
        if (path.endsWith("_ingot")) {
            return MaterialKind.INGOT;
        }
        if (path.endsWith("_pottery_sherd")) {
            return MaterialKind.SHERD;
        }
        return MaterialKind.OTHER;
    }

    private enum MaterialKind {
        RAW_ORE,
        INGOT,
        TEMPLATE,
        SHERD,
        OTHER
    }
}

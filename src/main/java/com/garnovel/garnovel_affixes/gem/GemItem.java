/*
 * Defines the item for one gem kind. The gem id is fixed per item instance, while the rarity is
 * read from each stack through GemHelper. The name and the tooltip both resolve that rarity and
 * pass it, together with the gem id, to GemEffects: displayName for the name, and describe once
 * per slot type for the socket effects. Slot types that produce the same text are merged under one
 * bullet. createStack writes the gem_id and gem_rarity entries into a new stack's gem data.
 */
package com.garnovel.garnovel_affixes.gem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public class GemItem extends class_1792 {

    /**
     * This is used for every name and effect lookup. The rarity, by contrast, comes from each
     * stack, so one item can show any rarity.
     */
    private final String gemId;

    public GemItem(String gemId, class_1792.class_1793 settings) {
        super(settings);
        this.gemId = gemId;
    }

    public String gemId() {
        return gemId;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The tier text and the gem name are both styled with rarity.color(), so the whole name
        // takes the rarity's color.
        GemRarity rarity = GemHelper.getGemItemRarity(stack);
        class_2561 tier = class_2561.method_43471("tooltip.garnovel_affixes.gem.rarity." + rarity.id()).method_27692(rarity.color());
        class_2561 gemName = GemEffects.displayName(gemId);
        return class_2561.method_43469("item.garnovel_affixes.gem_named",
                tier,
                gemName.method_27661().method_27692(rarity.color()));
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Lines are added in a fixed order: type, rarity, restriction note, resonance, one rarity
        // bonus or penalty, hint, socket effects, then the obtain section. Only one of the three
        // rarity checks below can match, because rarity holds a single value.
        GemRarity rarity = GemHelper.getGemItemRarity(stack);
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.item_type").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43469(
                "tooltip.garnovel_affixes.gem.item_rarity",
                class_2561.method_43471("tooltip.garnovel_affixes.gem.rarity." + rarity.id()).method_27692(rarity.color())
        ).method_27692(class_124.field_1080));
        if (GemRegistry.isRestricted(gemId)) {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.restricted_once").method_27692(class_124.field_1079));
        }
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.resonance_bonus").method_27692(class_124.field_1062));
        if (rarity == GemRarity.FLAWLESS) {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.flawless_bonus").method_27692(class_124.field_1054));
        }
        if (rarity == GemRarity.UNPRECEDENTED) {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.unprecedented_bonus").method_27692(class_124.field_1061));
        }
        if (rarity == GemRarity.CORRUPTED) {
            tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.corrupted_penalty").method_27695(class_124.field_1080, class_124.field_1056));
        }
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.item_hint").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.socket_effects").method_27692(class_124.field_1080));

        // This order decides the order of the bullets. SHIELD is queried even though GemEffects
        // currently yields the default branch for it.
        GemSlotType[] orderedSlots = new GemSlotType[] {
                GemSlotType.MELEE_WEAPON,
                GemSlotType.RANGED_WEAPON,
                GemSlotType.STAFF,
                GemSlotType.SHIELD,
                GemSlotType.HELMET,
                GemSlotType.CHESTPLATE,
                GemSlotType.LEGGINGS,
                GemSlotType.BOOTS,
                GemSlotType.ACCESSORY
        };

        // Groups are keyed by the rendered string, so slot types whose descriptions read the same
        // share one bullet. The LinkedHashMap keeps groups in order of their first slot. For
        // example, an elven_soulstone gives one bullet for melee / ranged / staff and one for the
        // four armor slots.
        Map<String, EntryGroup> grouped = new LinkedHashMap<>();
        for (GemSlotType slotType : orderedSlots) {
            class_2561 desc = GemEffects.describe(gemId, slotType, rarity);
            // Slots whose description is null or blank are dropped, so they get no bullet and no
            // slot name.
            if (desc == null || desc.getString().isBlank()) continue;
            String descKey = desc.getString();
            // Only the first description of each group is kept. This is enough because every
            // member of a group has the same string.
            grouped.computeIfAbsent(descKey, ignored -> new EntryGroup(desc))
                    .slotTypes.add(slotType);
        }

        for (EntryGroup group : grouped.values()) {
            tooltip.add(class_2561.method_43473()
                    .method_10852(class_2561.method_43471("tooltip.garnovel_affixes.common.bullet").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(joinSlotNames(group.slotTypes)).method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43471("tooltip.garnovel_affixes.common.colon"))
                    .method_10852(group.description));
        }

        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.obtain_header").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.obtain_hostile").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.obtain_boss").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.garnovel_affixes.gem.obtain_aggregate").method_27692(class_124.field_1080));
    }

    private static String slotName(GemSlotType slotType) {
        return switch (slotType) {
            case MELEE_WEAPON -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.melee").getString();
            case RANGED_WEAPON -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.ranged").getString();
            case HELMET -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.helmet").getString();
            case CHESTPLATE -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.chestplate").getString();
            case LEGGINGS -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.leggings").getString();
            case BOOTS -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.boots").getString();
            case ACCESSORY -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.accessory").getString();
            case STAFF -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.staff").getString();
            case SHIELD -> class_2561.method_43471("tooltip.garnovel_affixes.gem.slot.shield").getString();
            default -> "";
        };
    }

    /**
     * Names that come back blank, which happens for any slot type without a case in slotName, are
     * skipped so that no empty entry appears between the " / " separators.
     */
    private static String joinSlotNames(List<GemSlotType> slotTypes) {
        List<String> names = new ArrayList<>();
        for (GemSlotType slotType : slotTypes) {
            String name = slotName(slotType);
            if (!name.isBlank()) {
                names.add(name);
            }
        }
        return String.join(" / ", names);
    }

    private static final class EntryGroup {
        private final class_2561 description;
        private final List<GemSlotType> slotTypes = new ArrayList<>();

        private EntryGroup(class_2561 description) {
            this.description = description;
        }
    }

    /**
     * The rarity falls back to CRAFTED when null, matching the fallback in GemEffects.scaled. The
     * data is written back with setGemItemData only after both entries are put.
     */
    public static class_1799 createStack(class_1792 item, String gemId, GemRarity rarity) {
        class_1799 stack = new class_1799(item);
        class_2487 data = GemHelper.getGemItemData(stack);
        data.method_10582("gem_id", gemId);
        data.method_10582("gem_rarity", (rarity == null ? GemRarity.CRAFTED : rarity).id());
        GemHelper.setGemItemData(stack, data);
        return stack;
    }
}

package com.garnovel.garnovel_affixes;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_5819;

/**
 * Identification tickets. The ticket is a plain item, so using it is a UseItemCallback listener.
 */
public final class IdentificationHelper {
    private IdentificationHelper() {}

    public static class_1799 makeTicket(int count) {
        return new class_1799(ModItems.IDENTIFICATION_TICKET, count);
    }

    /** Using a ticket identifies the unidentified item in the other hand and spends one ticket. */
    public static class_1271<class_1799> useTicket(class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 ticket = player.method_5998(hand);
        if (world.method_8608() || !ticket.method_31574(ModItems.IDENTIFICATION_TICKET)) return class_1271.method_22430(ticket);
        // The target is always the hand opposite the ticket, so a ticket held in either hand works
        // on the other one.
        class_1799 target = player.method_5998(hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808);
        if (!identify(target, player.method_59922())) return class_1271.method_22430(ticket);
        ticket.method_7934(1);
        return class_1271.method_22427(ticket);
    }

    /**
     * Clears the flag and, like AutoRollHandler, rolls a pending rarity on gear that has none yet.
     * False when the stack was not unidentified.
     */
    public static boolean identify(class_1799 stack, class_5819 random) {
        if (!UnidentifiedHandler.isUnidentified(stack)) return false;
        UnidentifiedHandler.clearUnidentified(stack);
        // Only gear still pending with no rarity gets rolled. Identifying an item that already has
        // a rarity never rerolls it.
        if (AffixHelper.isPendingRoll(stack) && AffixHelper.getRarity(stack) == null) {
            Rarity pending = AffixHelper.consumePendingRarity(stack);
            // A stored pending rarity wins over a fresh roll. Either one is then clamped to what
            // this item allows.
            Rarity rarity = EquipmentRules.clampRarityForItem(stack, pending != null ? pending : RarityRoller.rollFirstTime(random));
            AffixHelper.rollAffixes(stack, rarity);
            AffixHelper.applyRarityNameColor(stack, rarity);
        }
        return true;
    }
}

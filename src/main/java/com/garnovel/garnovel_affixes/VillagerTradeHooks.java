/*
 * Registers villager and wandering-trader offers through Fabric's TradeOfferHelper, each built by
 * a factory that runs when a merchant's offers are generated. init gives two professions the
 * weapon ladder, one the armor ladder and one a ticket-only ladder, then adds the wandering-trader
 * pools. Equipment offers come from TaggedEquipFactory. It picks an item, stamps the allowed
 * rarity range into its affix data under KEY_TRADE_MIN and KEY_TRADE_MAX, marks it unidentified
 * and prices it by the top rarity. Ticket offers exchange a count of field_8477 items for one
 * IdentificationHelper ticket.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2487;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5819;
import net.minecraft.class_9306;

public final class VillagerTradeHooks {
    /**
     * Both keys hold a Rarity constant's name, such as "RARE" or "LEGENDARY", written by
     * TaggedEquipFactory.
     */
    public static final String KEY_TRADE_MIN = "garnovel_trade_min";
    public static final String KEY_TRADE_MAX = "garnovel_trade_max";

    private VillagerTradeHooks() {}

    public static void init() {
        registerWeaponTrades(class_3852.field_17065);
        registerArmorTrades(class_3852.field_17052);
        registerWeaponTrades(class_3852.field_17064);
        registerClericTrades(class_3852.field_17055);
        registerWanderingTraderTrades();
    }

    /**
     * Levels 1 to 5 each add one equipment offer whose rarity window climbs a step, from
     * COMMON–COMMON up to EPIC–LEGENDARY, plus a ticket whose cost runs 1, 2, 2, 3, 5.
     */
    private static void registerWeaponTrades(class_3852 prof) {
        TradeOfferHelper.registerVillagerOffers(prof, 1, offers -> {
            offers.add(equip(Rarity.COMMON, Rarity.COMMON, false));
            offers.add(ticket(1));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 2, offers -> {
            offers.add(equip(Rarity.COMMON, Rarity.UNCOMMON, false));
            offers.add(ticket(2));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 3, offers -> {
            offers.add(equip(Rarity.UNCOMMON, Rarity.RARE, false));
            offers.add(ticket(2));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 4, offers -> {
            offers.add(equip(Rarity.RARE, Rarity.EPIC, false));
            offers.add(ticket(3));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 5, offers -> {
            offers.add(equip(Rarity.EPIC, Rarity.LEGENDARY, false));
            offers.add(ticket(5));
        });
    }

    /**
     * Same ladder as registerWeaponTrades but with armor set, so the item comes from ARMOR_POOL
     * instead of WeaponPool.
     */
    private static void registerArmorTrades(class_3852 prof) {
        TradeOfferHelper.registerVillagerOffers(prof, 1, offers -> {
            offers.add(equip(Rarity.COMMON, Rarity.COMMON, true));
            offers.add(ticket(1));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 2, offers -> {
            offers.add(equip(Rarity.COMMON, Rarity.UNCOMMON, true));
            offers.add(ticket(2));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 3, offers -> {
            offers.add(equip(Rarity.UNCOMMON, Rarity.RARE, true));
            offers.add(ticket(2));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 4, offers -> {
            offers.add(equip(Rarity.RARE, Rarity.EPIC, true));
            offers.add(ticket(3));
        });
        TradeOfferHelper.registerVillagerOffers(prof, 5, offers -> {
            offers.add(equip(Rarity.EPIC, Rarity.LEGENDARY, true));
            offers.add(ticket(5));
        });
    }

    private static void registerClericTrades(class_3852 prof) {
        for (int level = 1; level <= 5; level++) {
            // The loop variable is copied because a lambda may capture only an effectively final
            // local; tier equals the level, so a level-3 ticket costs 3.
            int tier = level;
            TradeOfferHelper.registerVillagerOffers(prof, level, offers -> offers.add(ticket(tier)));
        }
    }

    private static void registerWanderingTraderTrades() {
        // Pool 1 offers a weapon and an armor piece reaching UNRIVALED, which TaggedEquipFactory
        // prices at 64, plus a ticket costing 3 whose trailing arguments are 5, 15 instead of the
        // 12, 5 used by ticket().
        TradeOfferHelper.registerWanderingTraderOffers(1, offers -> {
            offers.add(equip(Rarity.EPIC, Rarity.UNRIVALED, false));
            offers.add(equip(Rarity.EPIC, Rarity.UNRIVALED, true));
            offers.add((entity, random) -> new class_1914(
                    new class_9306(class_1802.field_8477, 3),
                    IdentificationHelper.makeTicket(1),
                    5, 15, 0.05f
            ));
        });
        // Pool 2 raises the floor to LEGENDARY; both items still price at 64 because the top is
        // UNRIVALED.
        TradeOfferHelper.registerWanderingTraderOffers(2, offers -> {
            offers.add(equip(Rarity.LEGENDARY, Rarity.UNRIVALED, false));
            offers.add(equip(Rarity.LEGENDARY, Rarity.UNRIVALED, true));
        });
    }

    private static class_3853.class_1652 ticket(int diamondCost) {
        // Math.max keeps the count at 1 or more, so ticket(0) or a negative value still asks for
        // one item.
        return (entity, random) -> new class_1914(
                new class_9306(class_1802.field_8477, Math.max(1, diamondCost)),
                IdentificationHelper.makeTicket(1),
                12, 5, 0.05f
        );
    }

    private static class_3853.class_1652 equip(Rarity min, Rarity max, boolean armor) {
        return new TaggedEquipFactory(min, max, armor);
    }

    /**
     * Holds one rarity window and item kind; each call of method_7246 builds a fresh stack, so
     * repeated offer generation from the same factory can yield different items.
     */
    static final class TaggedEquipFactory implements class_3853.class_1652 {
        final Rarity min;
        final Rarity max;
        final boolean armor;

        TaggedEquipFactory(Rarity min, Rarity max, boolean armor) {
            this.min = min;
            this.max = max;
            this.armor = armor;
        }

        @Override
        public class_1914 method_7246(class_1297 entity, class_5819 random) {
            class_1799 stack = armor ? randomArmor(random) : WeaponPool.randomWeapon(random);
            // Replaces the rolled stack with a new field_8371 stack when method_7960 reports true,
            // so tagging continues on a usable item.
            if (stack.method_7960()) stack = new class_1799(class_1802.field_8371);

            // The tags go into the compound from getRoot and are stored back with setRoot before
            // markUnidentified runs.
            class_2487 root = AffixHelper.getRoot(stack);
            root.method_10582(KEY_TRADE_MIN, min.name());
            root.method_10582(KEY_TRADE_MAX, max.name());
            AffixHelper.setRoot(stack, root);
            UnidentifiedHandler.markUnidentified(stack);

            // Price depends only on max: an UNCOMMON–RARE window costs 16 field_8687,
            // EPIC–LEGENDARY costs 48, and UNRIVALED or any other constant falls to 64.
            int cost = switch (max) {
                case COMMON -> 4;
                case UNCOMMON -> 8;
                case RARE -> 16;
                case EPIC -> 32;
                case LEGENDARY -> 48;
                default -> 64;
            };
            // Keeps the price at or below 64 whatever the switch yields.
            cost = Math.min(64, cost);

            return new class_1914(
                    new class_9306(class_1802.field_8687, cost),
                    stack,
                    3, 10, 0.05f
            );
        }
    }

    /**
     * Sixteen item types, each drawn with equal chance by randomArmor.
     */
    private static final List<class_1792> ARMOR_POOL = List.of(
            class_1802.field_8743,
            class_1802.field_8523,
            class_1802.field_8396,
            class_1802.field_8660,
            class_1802.field_8805,
            class_1802.field_8058,
            class_1802.field_8348,
            class_1802.field_8285,
            class_1802.field_8283,
            class_1802.field_8873,
            class_1802.field_8218,
            class_1802.field_8313,
            class_1802.field_8862,
            class_1802.field_8678,
            class_1802.field_8416,
            class_1802.field_8753
    );

    /**
     * method_43048 gets the list size as its bound to pick an index into ARMOR_POOL; each call
     * returns a new single-item stack.
     */
    private static class_1799 randomArmor(class_5819 random) {
        return new class_1799(ARMOR_POOL.get(random.method_43048(ARMOR_POOL.size())));
    }
}

/*
 * Drives the affix core the way play does: ticking a player inventory, taking crafting, smithing
 * and trade outputs, and using items in either hand. The later tests check the rules directly on
 * the helpers. Small helpers build stacks by registry id, read affix ids and attribute modifiers,
 * and take a slot's stack onto the cursor. Tests that change the object from ConfigManager.get()
 * restore it in a finally block, because every test reads that one live object.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.EquipmentCategoryResolver.Category;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.StandInMerchantScreenHandler;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1646;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_4862;
import net.minecraft.class_5819;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

/** The affix core's jobs driven from the start, and the rules they rest on. */
class AffixCoreJobsTest {
    /**
     * Id of the attribute modifier that carries the rarity attack bonus; its presence on a stack
     * shows whether the bonus is active.
     */
    private static final class_2960 RARITY_ATTACK = GarnovelAffixesMod.id("rarity_attack_bonus");

    /**
     * Every stack in these tests is built here, so GameTestSupport.game() runs before this
     * registry lookup.
     */
    private static class_1799 stack(String id) {
        GameTestSupport.game();
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", id)));
    }

    /**
     * The fresh stack has no rarity, so marking it sets the flag without rebuilding any attribute
     * modifiers.
     */
    private static class_1799 unidentified(String id) {
        class_1799 stack = stack(id);
        UnidentifiedHandler.markUnidentified(stack);
        return stack;
    }

    /**
     * A set, so the comparisons ignore affix order and would fold duplicate ids.
     */
    private static Set<String> affixIds(class_1799 stack) {
        Set<String> ids = new HashSet<>();
        class_2499 affixes = AffixHelper.getAffixes(stack);
        for (int i = 0; i < affixes.size(); i++) ids.add(affixes.method_10602(i).method_10558("id"));
        return ids;
    }

    /**
     * Returns an empty list when the stack has no attribute modifiers component.
     */
    private static List<class_1322> modifiers(class_1799 stack) {
        List<class_1322> out = new ArrayList<>();
        class_9285 component = stack.method_57824(class_9334.field_49636);
        if (component != null) for (class_9285.class_9287 e : component.comp_2393()) out.add(e.comp_2396());
        return out;
    }

    private static boolean hasRarityAttackBonus(class_1799 stack) {
        return modifiers(stack).stream().anyMatch(m -> m.comp_2447().equals(RARITY_ATTACK));
    }

    /** Takes the stack in the handler's slot onto the cursor with a left click, and returns it. */
    private static class_1799 take(class_3222 player, int slot) {
        player.field_7512.method_7593(slot, 0, class_1713.field_7790, player);
        class_1799 taken = player.field_7512.method_34255();
        // Empties the cursor so each take starts with nothing held.
        player.field_7512.method_34254(class_1799.field_8037);
        return taken;
    }

    private static void assertRolled(class_1799 gear) {
        Rarity rarity = AffixHelper.getRarity(gear);
        assertNotNull(rarity);
        assertFalse(AffixHelper.getAffixes(gear).isEmpty());
        // The rolled name's style must equal the rarity's style, which is how the coloured name is
        // checked.
        assertEquals(rarity.style(), gear.method_57824(class_9334.field_49631).method_10866());
    }

    // ── Jobs ─────────────────────────────────────────────────────────────

    @Test
    void autoRollGivesUnrolledGearARarityAffixesAndAColouredName() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 sword = stack("diamond_sword"), chestplate = stack("iron_chestplate"), stick = stack("stick");
        class_1799 rolled = stack("diamond_sword");
        AffixHelper.rollAffixes(rolled, Rarity.EPIC);
        class_2499 rolledAffixes = AffixHelper.getAffixes(rolled);
        player.method_31548().method_5447(0, sword);
        player.method_31548().method_5447(1, stick);
        player.method_31548().method_5447(2, rolled);
        player.method_31548().method_5447(38, chestplate);

        GameTestSupport.tick(1);

        // One tick covers it: slots 0 to 2 and 38 all sit under the default scanPerTick of 41.
        assertRolled(sword);
        assertRolled(chestplate);
        // A stick is not gear, so it gets no custom data component at all.
        assertNull(stick.method_57824(class_9334.field_49628));
        // Gear already rolled is left alone: its EPIC rarity and exact affix list survive the
        // tick.
        assertEquals(Rarity.EPIC, AffixHelper.getRarity(rolled));
        assertEquals(rolledAffixes, AffixHelper.getAffixes(rolled));

        // A scan limit below the inventory size still reaches the last slots over the next ticks.
        int limit = ConfigManager.get().scanPerTick;
        // The config object is shared by every test, so the old limit is put back in finally even
        // when the assert fails.
        ConfigManager.get().scanPerTick = 10;
        try {
            class_1799 late = stack("iron_sword");
            player.method_31548().method_5447(35, late);
            // Slot 35 is the 36th slot; at 10 slots a tick it is reached by the fourth tick, and
            // five ticks leave one spare.
            GameTestSupport.tick(5);
            assertRolled(late);
        } finally {
            ConfigManager.get().scanPerTick = limit;
        }
    }

    @Test
    void craftedGearIsMarkedUnidentifiedOrMadeCommonWhenTheConfigSaysSo() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1723 handler = player.field_7498;
        List<class_1799> crafted = new ArrayList<>();
        // Each pass puts an ingredient in the grid, sets the result directly, and takes it from
        // slot 0, the result slot.
        for (String id : List.of("diamond_sword", "bow", "stick")) {
            handler.craftingInput.method_5447(0, stack("diamond"));
            handler.craftingResult.method_5447(0, stack(id));
            crafted.add(take(player, 0));
        }
        // Eligible crafted gear comes out unidentified but with no rarity, while the stick again
        // gets no custom data.
        assertTrue(UnidentifiedHandler.isUnidentified(crafted.get(0)));
        assertTrue(UnidentifiedHandler.isUnidentified(crafted.get(1)));
        assertNull(AffixHelper.getRarity(crafted.get(0)));
        assertNull(crafted.get(2).method_57824(class_9334.field_49628));

        class_1799 rolled = stack("iron_sword");
        AffixHelper.rollAffixes(rolled, Rarity.RARE);
        handler.craftingResult.method_5447(0, rolled);
        // Gear that already has a rarity is not marked, even when it comes through the crafting
        // output.
        assertFalse(UnidentifiedHandler.isUnidentified(take(player, 0)));

        ConfigManager.get().convertRawEquipmentToCommon = true;
        try {
            handler.craftingResult.method_5447(0, stack("iron_helmet"));
            class_1799 helmet = take(player, 0);
            // With conversion on, raw gear becomes COMMON and stays identified instead of being
            // marked.
            assertEquals(Rarity.COMMON, AffixHelper.getRarity(helmet));
            assertFalse(UnidentifiedHandler.isUnidentified(helmet));
        } finally {
            // Set back to false, the GarnovelConfig default, so later tests see the usual setting.
            ConfigManager.get().convertRawEquipmentToCommon = false;
        }
    }

    @Test
    void smithingOutputInheritsTheBaseRarityOrGetsAnUnidentifiedPendingRoll() {
        class_3222 player = GameTestSupport.newPlayer();
        // Opens a smithing handler whose slots 0 to 3 are template, base, addition and output.
        player.method_17355(new class_747((syncId, inventory, p) -> new class_4862(syncId, inventory), class_2561.method_43473()));
        class_1799 sword = stack("diamond_sword");
        AffixHelper.rollAffixes(sword, Rarity.MYTHIC);
        class_2499 affixes = AffixHelper.getAffixes(sword);

        List<class_1799> outputs = new ArrayList<>();
        for (class_1799 base : List.of(sword, stack("diamond_chestplate"))) {
            player.field_7512.method_7611(0).method_53512(stack("netherite_upgrade_smithing_template"));
            player.field_7512.method_7611(1).method_53512(base);
            player.field_7512.method_7611(2).method_53512(stack("netherite_ingot"));
            outputs.add(take(player, 3));
        }

        class_1799 netheriteSword = outputs.get(0);
        assertEquals(stack("netherite_sword").method_7909(), netheriteSword.method_7909());
        // A rolled base passes its rarity and its exact affix list to the upgraded item.
        assertEquals(Rarity.MYTHIC, AffixHelper.getRarity(netheriteSword));
        assertEquals(affixes, AffixHelper.getAffixes(netheriteSword));
        // The attack modifiers are rebuilt for the new item: the netherite defaults plus the rarity bonus.
        assertTrue(modifiers(netheriteSword).containsAll(modifiers(stack("netherite_sword"))));
        assertTrue(hasRarityAttackBonus(netheriteSword));

        class_1799 chestplate = outputs.get(1);
        // An unrolled base instead yields a pending roll on an unidentified output that has no
        // rarity yet.
        assertTrue(AffixHelper.isPendingRoll(chestplate));
        assertTrue(UnidentifiedHandler.isUnidentified(chestplate));
        assertNull(AffixHelper.getRarity(chestplate));
        // The pending rarity itself must be present, not only the pending flag.
        assertNotNull(AffixHelper.consumePendingRarity(chestplate));
    }

    @Test
    void tradedGearGetsARarityInTheTaggedRangeWhenTheOutputIsTaken() {
        // Each profession gets a fresh player and villager at level 4.
        for (class_3852 profession : List.of(class_3852.field_17065, class_3852.field_17052)) {
            class_3222 player = GameTestSupport.newPlayer();
            class_1646 villager = new class_1646(class_1299.field_6077, player.method_51469());
            villager.setProfession(profession, 4);
            // The interaction must succeed so that the player's open handler is the merchant
            // handler cast on the next line.
            assertEquals(class_1269.field_5812, player.useEntity(villager, class_1268.field_5808));
            StandInMerchantScreenHandler handler = (StandInMerchantScreenHandler) player.field_7512;

            List<class_1914> offers = villager.method_8264();
            for (int i = 0; i < offers.size(); i++) {
                class_1914 offer = offers.get(i);
                class_1799 sold = offer.method_8250();
                // Each offer is paid with its first buy item in slot 0, then selected, and its
                // output is taken from slot 2.
                handler.method_7611(0).method_53512(offer.method_8246());
                handler.selectOffer(i);
                class_1799 bought = take(player, 2);
                assertEquals(sold.method_7909(), bought.method_7909());
                if (!AffixHelper.isEligibleItem(sold)) {
                    // Items the affix core ignores come out identical to the offer, components
                    // included.
                    assertTrue(class_1799.method_31577(sold, bought));
                    continue;
                }
                // Rarity.valueOf throws on an absent tag, so every eligible offer must carry both
                // bounds on its sell item.
                Rarity min = Rarity.valueOf(AffixHelper.getRoot(sold).method_10558("garnovel_trade_min"));
                Rarity max = Rarity.valueOf(AffixHelper.getRoot(sold).method_10558("garnovel_trade_max"));
                assertRolled(bought);
                Rarity rarity = AffixHelper.getRarity(bought);
                assertTrue(rarity.ordinal() >= min.ordinal() && rarity.ordinal() <= max.ordinal(), rarity + " in " + min + ".." + max);
                // The bought item is rolled within the bounds yet left unidentified, and the
                // bounds are removed from it once used.
                assertTrue(UnidentifiedHandler.isUnidentified(bought));
                assertFalse(AffixHelper.getRoot(bought).method_10545("garnovel_trade_min"));
            }
        }
    }

    @Test
    void unidentifiedGearCannotBeDrawnBlockedOrChargedAndThePlayerIsWarned() {
        class_3222 player = GameTestSupport.newPlayer();
        String warning = class_2561.method_43471("message.garnovel_affixes.weapon_unidentified").getString();
        // Bow and crossbow go in the main hand and the shield in the off hand. Messages are
        // cleared before each use, so index 0 is that use's warning.
        for (String id : List.of("bow", "shield", "crossbow")) {
            class_1268 hand = id.equals("shield") ? class_1268.field_5810 : class_1268.field_5808;
            player.method_6122(hand, unidentified(id));
            player.overlayMessages.clear();
            player.useItem(hand);
            assertFalse(player.method_6115(), id);
            assertEquals(warning, player.overlayMessages.get(0).getString());
            player.method_6122(hand, class_1799.field_8037);
        }

        class_1799 greatsword = new class_1799(ModItems.BLACK_GOLD_GREATSWORD);
        UnidentifiedHandler.markUnidentified(greatsword);
        player.method_6122(class_1268.field_5808, greatsword);
        // The unidentified greatsword's use returns PASS and puts no cooldown on the item.
        assertEquals(class_1269.field_5811, player.useItem(class_1268.field_5808));
        assertFalse(player.method_7357().method_7904(ModItems.BLACK_GOLD_GREATSWORD));

        // Identified gear is drawn as usual.
        player.method_6122(class_1268.field_5808, stack("bow"));
        player.overlayMessages.clear();
        player.useItem(class_1268.field_5808);
        assertTrue(player.method_6115());
        assertTrue(player.overlayMessages.isEmpty());
    }

    @Test
    void usingATicketIdentifiesTheGearInTheOtherHand() {
        class_3222 player = GameTestSupport.newPlayer();
        // A dropped weapon: unidentified with a pending rarity, not yet rolled.
        class_1799 dropped = unidentified("diamond_sword");
        AffixHelper.markPendingRoll(dropped, Rarity.MYTHIC);
        player.method_6122(class_1268.field_5808, dropped);
        player.method_6122(class_1268.field_5810, IdentificationHelper.makeTicket(3));
        // The ticket is used from the off hand and acts on the main-hand sword. The pending MYTHIC
        // becomes a real roll, and the ticket stack drops from 3 to 2.
        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5810));
        assertFalse(UnidentifiedHandler.isUnidentified(dropped));
        assertFalse(AffixHelper.isPendingRoll(dropped));
        assertEquals(Rarity.MYTHIC, AffixHelper.getRarity(dropped));
        assertRolled(dropped);
        assertEquals(2, player.method_6079().method_7947());

        // A traded weapon: rolled but unidentified, so its rarity bonus is off until identified; the ticket in the main hand.
        class_1799 traded = stack("iron_sword");
        AffixHelper.rollAffixes(traded, Rarity.RARE);
        UnidentifiedHandler.markUnidentified(traded);
        // Marking a rolled item rebuilds its modifiers, so the rarity attack bonus is already gone
        // before identification.
        assertFalse(hasRarityAttackBonus(traded));
        player.method_6122(class_1268.field_5810, traded);
        player.method_6122(class_1268.field_5808, IdentificationHelper.makeTicket(1));
        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5808));
        assertFalse(UnidentifiedHandler.isUnidentified(traded));
        // Identifying rebuilds them again and the bonus returns; a one-ticket stack is used up,
        // leaving the main hand empty.
        assertTrue(hasRarityAttackBonus(traded));
        assertTrue(player.method_6047().method_7960());

        // Nothing unidentified in the other hand: the ticket is kept.
        player.method_6122(class_1268.field_5808, IdentificationHelper.makeTicket(1));
        // The off hand still holds the sword identified above, so the use passes and the ticket is
        // not spent.
        assertEquals(class_1269.field_5811, player.useItem(class_1268.field_5808));
        assertEquals(1, player.method_6047().method_7947());
    }

    // ── Rules ────────────────────────────────────────────────────────────

    @Test
    void rarityIsClampedToTheMaterialCapAndBoundedRollsStayInRange() {
        // Wooden and stone swords cap at EPIC and golden gear at LEGENDARY, while diamond reaches
        // UNRIVALED; a request at or under the cap comes back unchanged.
        assertEquals(Rarity.EPIC, EquipmentRules.clampRarityForItem(stack("wooden_sword"), Rarity.UNRIVALED));
        assertEquals(Rarity.EPIC, EquipmentRules.clampRarityForItem(stack("stone_sword"), Rarity.MYTHIC));
        assertEquals(Rarity.LEGENDARY, EquipmentRules.clampRarityForItem(stack("golden_helmet"), Rarity.BEYOND));
        assertEquals(Rarity.UNRIVALED, EquipmentRules.clampRarityForItem(stack("diamond_sword"), Rarity.UNRIVALED));
        assertEquals(Rarity.RARE, EquipmentRules.clampRarityForItem(stack("wooden_sword"), Rarity.RARE));
        // STRANGE on a wooden sword is returned as it is, while UNIQUE on an iron sword is lowered
        // to LEGENDARY.
        assertEquals(Rarity.STRANGE, EquipmentRules.clampRarityForItem(stack("wooden_sword"), Rarity.STRANGE));
        assertEquals(Rarity.LEGENDARY, EquipmentRules.clampRarityForItem(stack("iron_sword"), Rarity.UNIQUE));

        class_5819 random = class_5819.method_43047();
        Set<Rarity> seen = new HashSet<>();
        // With null weights, 300 draws over UNCOMMON to EPIC must stay in range and hit each of
        // the three rarities at least once.
        for (int i = 0; i < 300; i++) {
            // Swapped bounds are the same range.
            Rarity rolled = MobDropHooks.rollBoundedRarity(random, Rarity.EPIC, Rarity.UNCOMMON, null);
            assertTrue(rolled.ordinal() >= Rarity.UNCOMMON.ordinal() && rolled.ordinal() <= Rarity.EPIC.ordinal(), String.valueOf(rolled));
            seen.add(rolled);
        }
        assertEquals(Set.of(Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC), seen);
        // No weight inside the range: null, and the callers fall back to the lower bound.
        assertNull(MobDropHooks.rollBoundedRarity(random, Rarity.MYTHIC, Rarity.UNRIVALED, new double[]{1, 1, 1, 1, 1, 0, 0, 0}));
        // A range of a single rarity returns that rarity.
        assertEquals(Rarity.BEYOND, MobDropHooks.rollBoundedRarity(random, Rarity.BEYOND, Rarity.BEYOND, null));

        // Auto-roll clamps what it rolls: a wooden sword bought in the EPIC..UNRIVALED range stays at EPIC.
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 wooden = stack("wooden_sword");
        class_2487 root = AffixHelper.getRoot(wooden);
        // The trade bounds are written into the root by hand, in the same keys a trade offer
        // carries.
        root.method_10582("garnovel_trade_min", "MYTHIC");
        root.method_10582("garnovel_trade_max", "UNRIVALED");
        AffixHelper.setRoot(wooden, root);
        player.method_31548().method_5447(0, wooden);
        GameTestSupport.tick(1);
        // Whatever lands between MYTHIC and UNRIVALED is clamped to the wooden sword's EPIC cap,
        // and the bounds are removed after use.
        assertEquals(Rarity.EPIC, AffixHelper.getRarity(wooden));
        assertFalse(AffixHelper.getRoot(wooden).method_10545("garnovel_trade_min"));
    }

    @Test
    void aPendingRollIsConsumedOnceAndGivesItsRarity() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 pending = unidentified("diamond_sword"), bounded = stack("diamond_axe"), unknown = stack("diamond_boots");
        AffixHelper.markPendingRoll(pending, Rarity.BEYOND);
        // Trade bounds win over a pending rarity, which is consumed all the same.
        AffixHelper.markPendingRoll(bounded, Rarity.UNRIVALED);
        class_2487 root = AffixHelper.getRoot(bounded);
        root.method_10582("garnovel_trade_min", "COMMON");
        root.method_10582("garnovel_trade_max", "COMMON");
        AffixHelper.setRoot(bounded, root);
        // A pending roll without a rarity gets a fresh one.
        AffixHelper.markPendingRoll(unknown, null);
        for (int i = 0; i < 3; i++) player.method_31548().method_5447(i, List.of(pending, bounded, unknown).get(i));

        GameTestSupport.tick(1);
        // Affixes are captured after the first tick and compared after the second, showing that a
        // used pending roll is not rolled again.
        class_2499 affixes = AffixHelper.getAffixes(pending);
        GameTestSupport.tick(1);

        assertEquals(Rarity.BEYOND, AffixHelper.getRarity(pending));
        assertEquals(affixes, AffixHelper.getAffixes(pending));
        // Rolling from a pending rarity leaves the unidentified flag in place.
        assertTrue(UnidentifiedHandler.isUnidentified(pending));
        // The COMMON-to-COMMON bounds override the pending UNRIVALED.
        assertEquals(Rarity.COMMON, AffixHelper.getRarity(bounded));
        assertNotNull(AffixHelper.getRarity(unknown));
        // Afterwards none of the three is pending and nothing is left to consume.
        for (class_1799 gear : List.of(pending, bounded, unknown)) {
            assertFalse(AffixHelper.isPendingRoll(gear));
            assertNull(AffixHelper.consumePendingRarity(gear));
        }
    }

    @Test
    void theAffixPoolFollowsTheCategoryWhiteAndBlacklists() {
        Map<String, List<String>> white = ConfigManager.get().affixWhitelistByCategory, black = ConfigManager.get().affixBlacklistByCategory;
        // Entries are matched after the prefix, case and spaces are dropped, so these three name
        // crit_chance, lifesteal and bonus_damage.
        white.put("melee_weapon", List.of("Garnovel_Affixes:Crit_Chance", "lifesteal", " BONUS_DAMAGE"));
        // The blacklist removes bonus_damage even though the whitelist names it.
        black.put("melee_weapon", List.of("bonus_damage"));
        try {
            List<Affix> pool = new ArrayList<>(AffixRegistry.getAll());
            AffixRules.filterPool(pool, Category.MELEE_WEAPON);
            assertEquals(List.of("crit_chance", "lifesteal"), pool.stream().map(Affix::id).toList());

            // Rolling draws from the filtered pool only; other categories keep theirs.
            class_1799 sword = stack("diamond_sword");
            AffixHelper.rollAffixes(sword, Rarity.UNRIVALED);
            // An UNRIVALED roll on the sword gets only the two allowed affixes, so the filtered
            // pool's size limits the count.
            assertEquals(Set.of("crit_chance", "lifesteal"), affixIds(sword));
            class_1799 bow = stack("bow");
            AffixHelper.rollAffixes(bow, Rarity.UNRIVALED);
            // The bow falls outside the melee_weapon entry and gets the full UNRIVALED affix
            // count.
            assertEquals(AffixRegistry.affixCount(Rarity.UNRIVALED), affixIds(bow).size());
            white.remove("melee_weapon");
            pool = new ArrayList<>(AffixRegistry.getAll());
            AffixRules.filterPool(pool, Category.MELEE_WEAPON);
            // With the whitelist gone the blacklist still applies, while other affixes such as
            // true_sword come back.
            assertTrue(pool.stream().noneMatch(a -> a.id().equals("bonus_damage")));
            assertTrue(pool.stream().anyMatch(a -> a.id().equals("true_sword")));
        } finally {
            // These maps are the live config's own, so both keys are removed again for later
            // tests.
            white.remove("melee_weapon");
            black.remove("melee_weapon");
        }
    }
}

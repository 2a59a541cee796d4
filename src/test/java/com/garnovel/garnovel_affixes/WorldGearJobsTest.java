/*
 * Drives the mod's world-facing gear rules through the shared game server from GameTestSupport and
 * checks what comes out. It covers chest loot and open-screen scans that mark raw gear
 * unidentified, hostile mob drops, villager and wandering trader offers, and durability lost on
 * death or on kills. It also covers mastery gained from kills, enhancement stones applied by
 * inventory clicks, their success rates, and the first-join starter kit. All tests share one
 * world, so each one places its entities at a fresh x from spot() and collects drops only in a
 * narrow box around that x.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.garnovel_affixes.gem.GemItem;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** Loot, mob drops, trades, durability, mastery, enhancement stones and the starter kit, driven as the game drives them. */
class WorldGearJobsTest {
    /**
     * Static and only ever raised by 100 in spot(), so every spot handed out during one run is
     * distinct. Starting at 20000 keeps these spots apart from low coordinates.
     */
    private static int nextX = 20000;

    /** A fresh spot far from other tests' entities. */
    private static double spot() { return nextX += 100; }

    /**
     * Read from the shared server on each call, so every helper acts on the same world that
     * GameTestSupport ticks.
     */
    private static class_3218 world() { return GameTestSupport.server().method_30002(); }

    /**
     * Creates a mob of the given type, places it at (x, 64, 0) and adds it to the world. The y of
     * 64 lies inside the box that takeDrops(x) later searches.
     */
    private static <T extends class_1309> T spawn(class_1299<T> type, double x) {
        T mob = type.method_5883(world());
        mob.method_5814(x, 64, 0);
        world().method_8649(mob);
        return mob;
    }

    /** The player's finishing hit on a mob left with half a heart. */
    private static void kill(class_3222 player, class_1309 mob) {
        // Health of 0.5 means the attack step is expected to finish the mob. The assertion below
        // then proves the death came from this player's hit, which is what the drop and mastery
        // rules react to.
        mob.method_6033(0.5F);
        player.method_7324(mob);
        assertTrue(mob.method_29504());
    }

    /**
     * Gathers every item entity in the box from x-1 to x+1, y 60 to 70, z -1 to 1, and removes
     * each one after copying its stack. A second call at the same x therefore returns only drops
     * made since the first.
     */
    private static List<class_1799> takeDrops(double x) {
        List<class_1799> out = new ArrayList<>();
        for (class_1542 item : world().method_8390(class_1542.class, new class_238(x - 1, 60, -1, x + 1, 70, 1), e -> true)) {
            out.add(item.method_6983());
            item.method_31472();
        }
        return out;
    }

    /**
     * Returns the stack's modifier list, or the list of the DEFAULT instance when the stack has
     * none, so callers never handle null.
     */
    private static List<class_9285.class_9287> modifiers(class_1799 stack) {
        return stack.method_57825(class_9334.field_49636, class_9285.DEFAULT).comp_2393();
    }

    /**
     * Translates the key, strips every "%s" and counts overlay messages that start with what is
     * left. This only matches when the placeholders sit at the end of the translation. The count
     * covers the player's whole life, so repeated calls see running totals.
     */
    private static long messages(class_3222 player, String key) {
        String text = class_2561.method_43471(key).getString().replace("%s", "");
        return player.overlayMessages.stream().filter(m -> m.getString().startsWith(text)).count();
    }

    @Test
    void chestLootAndOpenContainersTurnRawGearUnidentified() {
        class_3222 player = GameTestSupport.newPlayer();
        class_2338 pos = new class_2338((int) spot(), 64, 0);
        world().method_8501(pos, class_2246.field_10034.method_9564());
        ((class_2595) world().method_8321(pos)).setLootTable(class_52.key("garnovel_test:chests/armory"), 7L);
        // Using the chest opens its screen, and the screen fills from the loot table and seed 7
        // set just above.
        player.useBlock(pos, class_1268.field_5808);
        // Converted as the table generates them, before any container scan has run.
        List<class_1799> loot = player.field_7512.field_7761.subList(0, 27).stream().map(class_1735::method_7677).filter(s -> !s.method_7960()).toList();
        // The seed fixes both which items come out and their order. The third item is a diamond,
        // which serves as the non-gear control.
        assertEquals(List.of(class_1802.field_8371, class_1802.field_8058, class_1802.field_8477), loot.stream().map(class_1799::method_7909).toList());
        assertTrue(UnidentifiedHandler.isUnidentified(loot.get(0)));
        assertTrue(UnidentifiedHandler.isUnidentified(loot.get(1)));
        assertFalse(UnidentifiedHandler.isUnidentified(loot.get(2)), "a diamond is no gear");
        // The chest screen is closed before another screen is opened for the same player.
        player.method_7346();

        // Raw gear put in a hopper is converted by the scan of the open screen; the player's own slots are not.
        class_1277 hopper = new class_1277(5);
        // Slot 0 holds raw gear and slot 1 holds a stick. Slot 2 holds gear that already has RARE
        // affixes, which counts as identified and must stay that way.
        hopper.method_5447(0, new class_1799(class_1802.field_8523));
        hopper.method_5447(1, new class_1799(class_1802.field_8600));
        class_1799 rolled = new class_1799(class_1802.field_8091);
        AffixHelper.rollAffixes(rolled, Rarity.RARE);
        hopper.method_5447(2, rolled);
        // Raw gear in the player's own slot 9 checks that the scan converts container slots but
        // not the player's inventory.
        player.method_31548().method_5447(9, new class_1799(class_1802.field_8371));
        // Opens a screen backed by the five-slot inventory above. One tick is then enough for the
        // scan to convert its contents.
        player.method_17355(new class_747((id, inv, p) -> new class_1722(id, inv, hopper), class_2561.method_43470("Hopper")));
        GameTestSupport.tick(1);
        assertTrue(UnidentifiedHandler.isUnidentified(hopper.method_5438(0)));
        assertFalse(UnidentifiedHandler.isUnidentified(hopper.method_5438(1)), "a stick is no gear");
        assertFalse(UnidentifiedHandler.isUnidentified(hopper.method_5438(2)), "rolled gear stays identified");
        assertFalse(UnidentifiedHandler.isUnidentified(player.method_31548().method_5438(9)));
        player.method_7346();
    }

    @Test
    void hostileMobsDropUnidentifiedWeaponsGemsAndStones() {
        class_3222 player = GameTestSupport.newPlayer();
        double zx = spot(), sx = spot(), wx = spot();
        // Drops are random, so 250 kills of each mob make it very likely that weapons, gems and
        // stones all appear. The wolves are the non-hostile control and must leave nothing.
        for (int i = 0; i < 250; i++) {
            kill(player, spawn(class_1299.field_6051, zx));
            kill(player, spawn(class_1299.field_6079, sx));
            kill(player, spawn(class_1299.field_6055, wx));
        }
        List<class_1799> zombies = takeDrops(zx), spiders = takeDrops(sx);
        assertFalse(zombies.isEmpty());
        assertFalse(spiders.isEmpty());
        assertTrue(takeDrops(wx).isEmpty(), "wolves are not hostile");
        List<class_1799> drops = new ArrayList<>(zombies);
        drops.addAll(spiders);
        int weapons = 0, gems = 0, stones = 0;
        for (class_1799 stack : drops) {
            if (AffixHelper.isWeapon(stack)) {
                weapons++;
                assertTrue(UnidentifiedHandler.isUnidentified(stack));
                assertNull(AffixHelper.getRarity(stack));
                // A dropped weapon has no rarity yet. It is either waiting on a roll or is not
                // eligible for one.
                assertTrue(AffixHelper.isPendingRoll(stack) || !AffixHelper.isEligibleWeapon(stack));
            } else if (stack.method_7909() instanceof GemItem) gems++;
            else if (stack.method_31574(ModItems.ENHANCEMENT_STONE)) stones++;
            else fail("unexpected drop " + stack);
        }
        // The message carries all three counts, so a failing run shows which kind of drop was
        // missing.
        assertTrue(weapons > 0 && gems > 0 && stones > 0, weapons + " weapons, " + gems + " gems, " + stones + " stones");
        GameTestSupport.tick(21);
    }

    @Test
    void villagersAndWanderingTradersSellTaggedUnidentifiedGearAndTickets() {
        class_1646 smith = class_1299.field_6077.method_5883(world());
        // A level 5 smith is expected to hold all five ticket offers and five gear offers, in the
        // order the arrays below follow.
        smith.setProfession(class_3852.field_17065, 5);
        List<class_1914> gear = new ArrayList<>();
        List<Integer> ticketPrices = new ArrayList<>();
        // Ticket offers are recognised by their result item. Their price is the count of the first
        // cost stack, and every other offer is treated as gear.
        for (class_1914 offer : smith.method_8264()) {
            if (offer.method_8250().method_31574(ModItems.IDENTIFICATION_TICKET)) ticketPrices.add(offer.method_8246().method_7947());
            else gear.add(offer);
        }
        assertEquals(List.of(1, 2, 2, 3, 5), ticketPrices);
        assertEquals(5, gear.size());
        // Row i holds the minimum and maximum rarity stored on the i-th gear offer under
        // KEY_TRADE_MIN and KEY_TRADE_MAX. Each row is one step above the last, e.g. offer 3 spans
        // RARE to EPIC for 32 of the first cost item.
        Rarity[][] bounds = {{Rarity.COMMON, Rarity.COMMON}, {Rarity.COMMON, Rarity.UNCOMMON}, {Rarity.UNCOMMON, Rarity.RARE},
                {Rarity.RARE, Rarity.EPIC}, {Rarity.EPIC, Rarity.LEGENDARY}};
        int[] emeralds = {4, 8, 16, 32, 48};
        for (int i = 0; i < 5; i++) {
            class_1799 sold = gear.get(i).method_8250();
            assertTrue(AffixHelper.isWeapon(sold) && UnidentifiedHandler.isUnidentified(sold));
            assertEquals(bounds[i][0].name(), AffixHelper.getRoot(sold).method_10558(VillagerTradeHooks.KEY_TRADE_MIN));
            assertEquals(bounds[i][1].name(), AffixHelper.getRoot(sold).method_10558(VillagerTradeHooks.KEY_TRADE_MAX));
            assertEquals(emeralds[i], gear.get(i).method_8246().method_7947());
        }

        class_1646 armorer = class_1299.field_6077.method_5883(world());
        armorer.setProfession(class_3852.field_17052, 1);
        // A level 1 armorer has two offers, and at least one of them is unidentified armour.
        assertEquals(2, armorer.method_8264().size());
        assertTrue(armorer.method_8264().stream().map(class_1914::method_8250).anyMatch(s -> AffixHelper.isArmorItem(s) && UnidentifiedHandler.isUnidentified(s)));

        class_3989 trader = class_1299.field_17713.method_5883(world());
        assertEquals(4, trader.method_8264().size());
        // Three of the wandering trader's four offers carry UNRIVALED as their maximum rarity.
        assertEquals(3, trader.method_8264().stream().filter(o -> Rarity.UNRIVALED.name().equals(AffixHelper.getRoot(o.method_8250()).method_10558(VillagerTradeHooks.KEY_TRADE_MAX))).count());

        // After the profession changes, the same villager's offer list is expected to be empty.
        smith.setProfession(class_3852.field_17051, 1);
        assertTrue(smith.method_8264().isEmpty(), "a villager without a profession sells nothing of the mod's");
    }

    @Test
    void deathCostsFifteenPercentOfEveryPieceButNeverBreaksIt() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 sword = new class_1799(class_1802.field_8371), chest = new class_1799(class_1802.field_8058), worn = new class_1799(class_1802.field_8091);
        // Leaves the worn piece 3 points from breaking, less than 15% of its maximum, so the loss
        // there is capped.
        worn.method_7974(worn.method_7936() - 3);
        class_1799 unique = new class_1799(ModItems.NONAME);
        unique.method_7974(10);
        player.method_5673(class_1304.field_6169, unique);
        player.method_6122(class_1268.field_5808, sword);
        player.method_6122(class_1268.field_5810, worn);
        player.method_5673(class_1304.field_6174, chest);
        // Keeping inventory leaves the same stack objects on the player after death, so their
        // damage can be read directly. The finally block restores the flag for the other tests on
        // the shared server.
        GameTestSupport.server().keepInventory = true;
        try {
            player.method_5768();
        } finally {
            GameTestSupport.server().keepInventory = false;
        }
        // The loss is 15% of the maximum rounded up; for a maximum of 250, ceil(37.5) gives 38
        // points of damage.
        assertEquals((int) Math.ceil(sword.method_7936() * 0.15), sword.method_7919());
        assertEquals((int) Math.ceil(chest.method_7936() * 0.15), chest.method_7919());
        // The worn piece ends at one point below its maximum, so death takes 2 of its 3 remaining
        // points and leaves it unbroken.
        assertEquals(worn.method_7936() - 1, worn.method_7919());
        assertFalse(worn.method_7960());
        assertEquals(10, unique.method_7919(), "unique gear is exempt");
    }

    @Test
    void hostileKillsCostOnePointAndVanillaWearIsRefunded() {
        class_3222 player = GameTestSupport.newPlayer();
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8371));
        double x = spot();
        class_1642 hit = spawn(class_1299.field_6051, x);
        // A plain hit on a full-health mob that survives. Removing the mob afterwards keeps it
        // from affecting later kills at the same x.
        player.method_7324(hit);
        hit.method_31472();
        assertEquals(1, player.method_6047().method_7919(), "the sword's own wear on a hit");
        GameTestSupport.tick(1);
        // One tick later, the ordinary wear from that hit has been given back.
        assertEquals(0, player.method_6047().method_7919());

        // A hostile kill still nets one point of wear once the tick has run.
        kill(player, spawn(class_1299.field_6051, x));
        GameTestSupport.tick(1);
        assertEquals(1, player.method_6047().method_7919());
        kill(player, spawn(class_1299.field_6055, x));
        GameTestSupport.tick(1);
        assertEquals(1, player.method_6047().method_7919(), "a wolf is no hostile kill");

        GameTestSupport.tick(21);
    }

    @Test
    void killsLevelUpEquippedGearWhichRepairsAndFeedsItsModifiers() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 chest = new class_1799(class_1802.field_8523);
        // The chest piece starts 50 points damaged so that the repair on level-up can be seen.
        EquipmentRules.damageStack(chest, 50);
        AffixHelper.setRarity(chest, Rarity.COMMON);
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8371));
        player.method_5673(class_1304.field_6174, chest);
        // The tick lets the armour value reflect the worn gear before it is read as the baseline.
        GameTestSupport.tick(1);
        double armor = player.method_45325(class_5134.field_23724);
        double x = spot();
        // Running exactly thresholds()[0] kills brings both the held sword and the worn chest to
        // level 1. Each kill therefore gives one xp to every equipped piece.
        int first = MasteryHelper.thresholds()[0];
        for (int i = 0; i < first; i++) kill(player, spawn(class_1299.field_6051, x));
        class_1799 sword = player.method_6047();
        assertEquals(1, MasteryHelper.getLevel(sword));
        assertEquals(1, MasteryHelper.getLevel(chest));
        assertEquals(0, chest.method_7919(), "a level-up repairs the item");
        // Two level-up messages, one for each item.
        assertEquals(2, messages(player, "message.garnovel_affixes.mastery_level_up"));
        // At level 1 the sword carries a modifier with id mastery_melee_bonus and an amount of
        // 1.0.
        assertTrue(modifiers(sword).stream().anyMatch(e -> e.comp_2395() == class_5134.field_23721
                && e.comp_2396().comp_2447().equals(GarnovelAffixesMod.id("mastery_melee_bonus")) && e.comp_2396().comp_2449() == 1.0));
        GameTestSupport.tick(1);
        assertEquals(armor + 1, player.method_45325(class_5134.field_23724), 1e-6, "worn armour's mastery is player armor");

        // A player kill gives no mastery.
        class_3222 other = GameTestSupport.newPlayer();
        kill(player, other);
        // Xp restarts at zero on level-up, so any gain from killing a player would show here.
        assertEquals(0, MasteryHelper.getXp(sword));

        // Level 4 is the last.
        class_2487 root = AffixHelper.getRoot(sword);
        // Sets level 3 with xp one short of the last threshold, then writes the root back with
        // setRoot so the kills see the change.
        root.method_10569(MasteryHelper.KEY_MASTERY_LEVEL, 3);
        root.method_10569(MasteryHelper.KEY_MASTERY_XP, MasteryHelper.thresholds()[3] - 1);
        AffixHelper.setRoot(sword, root);
        // The first kill reaches the threshold and gives level 4. The next two find no higher
        // level, so the message total only rises from 2 to 3.
        for (int i = 0; i < 3; i++) kill(player, spawn(class_1299.field_6051, x));
        assertEquals(4, MasteryHelper.getLevel(sword));
        assertEquals(3, messages(player, "message.garnovel_affixes.mastery_level_up"));
        GameTestSupport.tick(21);
    }

    /**
     * Potential is set before the RARE roll. The potential rank decides how far the stack can be
     * enhanced later.
     */
    private static class_1799 rolled(class_1792 item, PotentialRank potential) {
        class_1799 stack = new class_1799(item);
        PotentialHelper.setPotential(stack, potential);
        AffixHelper.rollAffixes(stack, Rarity.RARE);
        AffixHelper.applyRarityNameColor(stack, Rarity.RARE);
        return stack;
    }

    /**
     * Sums the amounts of every modifier with id rarity_attack_bonus, which enhancement raises by
     * one per level.
     */
    private static double attackBonus(class_1799 stack) {
        return modifiers(stack).stream().filter(e -> e.comp_2396().comp_2447().equals(GarnovelAffixesMod.id("rarity_attack_bonus")))
                .mapToDouble(e -> e.comp_2396().comp_2449()).sum();
    }

    @Test
    void clickingAStoneOntoGearTakesAnEnhancementStep() {
        class_3222 player = GameTestSupport.newClientPlayer();
        class_310 client = GameTestSupport.client();
        class_1661 inv = player.method_31548();
        inv.method_5447(9, new class_1799(ModItems.ENHANCEMENT_STONE, 3));
        inv.method_5447(10, rolled(class_1802.field_8371, PotentialRank.SSS));
        inv.method_5447(11, rolled(class_1802.field_8523, PotentialRank.SSS));
        inv.method_5447(12, new class_1799(ModItems.SUPREME_ENHANCEMENT_STONE, 2));
        class_1799 raw = new class_1799(class_1802.field_8091);
        UnidentifiedHandler.markUnidentified(raw);
        inv.method_5447(13, raw);
        double attack = attackBonus(inv.method_5438(10));

        // The first click lifts the stack of 3 stones onto the cursor, and the click on slot 10
        // applies one of them to the sword.
        client.field_1761.method_2906(0, 9, 0, class_1713.field_7790, client.field_1724);
        client.field_1761.method_2906(0, 10, 0, class_1713.field_7790, client.field_1724);
        class_1799 sword = inv.method_5438(10);
        assertEquals(1, EnhancementHelper.getEnhanceLevel(sword));
        // The display name gains a " [+N]" suffix for the current level.
        assertTrue(sword.method_7964().getString().endsWith(" [+1]"), sword.method_7964().getString());
        assertEquals(attack + 1, attackBonus(sword), 1e-9);
        assertEquals(2, player.field_7512.method_34255().method_7947(), "one stone is used");
        // Puts the 2 remaining stones back into slot 9.
        client.field_1761.method_2906(0, 9, 0, class_1713.field_7790, client.field_1724);

        // The supreme stone never fails, and the name keeps one suffix.
        client.field_1761.method_2906(0, 12, 0, class_1713.field_7790, client.field_1724);
        // Two clicks with the 2 supreme stones give two steps, taking the chest from 0 to 2 and
        // leaving the cursor empty.
        client.field_1761.method_2906(0, 11, 0, class_1713.field_7790, client.field_1724);
        client.field_1761.method_2906(0, 11, 0, class_1713.field_7790, client.field_1724);
        class_1799 chest = inv.method_5438(11);
        assertEquals(2, EnhancementHelper.getEnhanceLevel(chest));
        String name = chest.method_7964().getString();
        // The new suffix replaces the old one instead of being added after it.
        assertTrue(name.endsWith(" [+2]") && !name.contains("[+1]"), name);
        assertTrue(player.field_7512.method_34255().method_7960());

        // Unidentified gear is refused: the click swaps as usual.
        client.field_1761.method_2906(0, 9, 0, class_1713.field_7790, client.field_1724);
        // Clicking stones onto unidentified gear swaps them: the raw gear moves to the cursor and
        // slot 13 holds the 2 stones.
        client.field_1761.method_2906(0, 13, 0, class_1713.field_7790, client.field_1724);
        assertTrue(player.field_7512.method_34255().method_31574(class_1802.field_8091));
        assertEquals(0, EnhancementHelper.getEnhanceLevel(raw));
        assertEquals(2, inv.method_5438(13).method_7947());
    }

    @Test
    void enhancementRatesCapAndFailure() {
        // Success chance for a step from each level 0 to 5. With 800 tries and a margin of 0.07,
        // level 3 (0.4) accepts 264 to 376 successes.
        double[] rates = {1.0, 0.8, 0.6, 0.4, 0.2, 0.1};
        for (int level = 0; level < rates.length; level++) {
            class_1799 base = rolled(class_1802.field_8371, PotentialRank.SSS);
            class_2487 root = AffixHelper.getRoot(base);
            root.method_10569(EnhancementHelper.KEY_ENHANCE_LEVEL, level);
            AffixHelper.setRoot(base, root);
            int successes = 0;
            class_1799 failed = null;
            for (int i = 0; i < 800; i++) {
                // With false the step may fail; with true it is expected to succeed, as the check
                // on the next line of the loop shows.
                class_1799 out = EnhancementHelper.tryEnhance(base, false);
                if (EnhancementHelper.getEnhanceLevel(out) == level + 1) successes++;
                else failed = out;
            }
            assertEquals(rates[level], successes / 800.0, 0.07, "level " + level);
            assertEquals(0, EnhancementHelper.getEnhanceLevel(EnhancementHelper.tryEnhance(base, true)) - level - 1);
            // Level 0 has a rate of 1.0 and never fails, so there is nothing to inspect for it.
            if (failed == null) continue;
            // A failure keeps the level, flags the item and scales its affixes to 60%; the flag refuses further steps.
            assertTrue(EnhancementHelper.isFailed(failed));
            assertEquals(level, EnhancementHelper.getEnhanceLevel(failed));
            for (int i = 0; i < AffixHelper.getAffixes(base).size(); i++)
                assertEquals(AffixHelper.getAffixes(base).method_10602(i).method_10574("value") * 0.6,
                        AffixHelper.getAffixes(failed).method_10602(i).method_10574("value"), 1e-9);
            // A flagged item is refused even when success is forced, and an empty stack comes
            // back.
            assertTrue(EnhancementHelper.tryEnhance(failed, true).method_7960());
            // Clearing the flag also removes one affix.
            class_1799 cleared = EnhancementHelper.clearFailure(failed);
            assertFalse(EnhancementHelper.isFailed(cleared));
            assertEquals(AffixHelper.getAffixes(failed).size() - 1, AffixHelper.getAffixes(cleared).size());
        }

        // The potential rank caps the level: F stops at +1, B at +10.
        class_1799 f = rolled(class_1802.field_8371, PotentialRank.F);
        // Rank F allows one step, so a second forced step on +1 returns an empty stack.
        class_1799 once = EnhancementHelper.tryEnhance(f, true);
        assertEquals(1, EnhancementHelper.getEnhanceLevel(once));
        assertTrue(EnhancementHelper.tryEnhance(once, true).method_7960());
        class_1799 b = rolled(class_1802.field_8371, PotentialRank.B);
        // Rank B stops at +10; the eleventh forced step is refused.
        for (int i = 0; i < 10; i++) b = EnhancementHelper.tryEnhance(b, true);
        assertEquals(10, EnhancementHelper.getEnhanceLevel(b));
        assertTrue(EnhancementHelper.tryEnhance(b, true).method_7960());
        // A stack with no rarity cannot be enhanced at all.
        assertTrue(EnhancementHelper.tryEnhance(new class_1799(class_1802.field_8371), true).method_7960(), "no rarity yet");
    }

    @Test
    void aNewPlayerGetsTheStarterKitOnceAndThePatchouliBookWhenPatchouliIsLoaded() {
        class_3222 fresh = GameTestSupport.newPlayer();
        String name = fresh.method_5820();
        // The first-join kit is the only content of the main inventory: the mod's guide book
        // first, then a piece of gear rolled COMMON.
        List<class_1799> kit = fresh.method_31548().field_7547.stream().filter(s -> !s.method_7960()).toList();
        assertEquals(2, kit.size());
        assertTrue(kit.get(0).method_31574(ModItems.GUIDE_BOOK), "without Patchouli the mod's own book");
        assertTrue(kit.get(1).method_31574(class_1802.field_8091));
        assertEquals(Rarity.COMMON, AffixHelper.getRarity(kit.get(1)));
        assertEquals(2, fresh.messages.size());
        class_2995 scoreboard = GameTestSupport.server().method_3845();
        // A score of 1 in the garnovel_start objective records that this player has received the
        // kit.
        assertEquals(1, scoreboard.method_55430(fresh, scoreboard.method_1170("garnovel_start")).method_55397());

        // Joining again under the same name finds that record, so the player gets no items and no
        // messages.
        class_3222 back = GameTestSupport.server().addPlayer(name);
        assertTrue(back.method_31548().field_7547.stream().allMatch(class_1799::method_7960), "a returning player gets nothing");
        assertTrue(back.messages.isEmpty());
        // Another world opened in the same game has its own record: there the player is new.
        class_3222 elsewhere = new MinecraftServer(GameTestSupport.server().getRunDirectory().resolve("other_world")).addPlayer(name);
        assertEquals(2, elsewhere.method_31548().field_7547.stream().filter(s -> !s.method_7960()).count());

        // Registering the patchouli mod id makes the mod count as loaded, and the finally block
        // removes it so later players get the mod's own book again.
        StandInLoader.INSTANCE.mods().put("patchouli", new JsonObject());
        try {
            class_1799 book = GameTestSupport.newPlayer().method_31548().method_5438(0);
            // The kit's first slot then holds the patchouli guide book item. Its component read
            // through field_49628 names garnovel_affixes:guide_book under "patchouli:book".
            assertEquals(class_2960.method_60655("patchouli", "guide_book"), class_7923.field_41178.method_10221(book.method_7909()));
            assertEquals("garnovel_affixes:guide_book", book.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10558("patchouli:book"));
        } finally {
            StandInLoader.INSTANCE.mods().remove("patchouli");
        }
    }
}

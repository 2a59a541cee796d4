/*
 * Exercises the mod's gem behaviour end to end inside one booted game shared by every test. Each
 * test builds items through GemItem, GemHelper and AffixHelper, then acts either through client
 * clicks on an open container or through server ticks, and checks the stacks, their attribute
 * modifiers and the player's state. The helpers open a 27-slot chest for a fresh client player,
 * send left clicks, and read gem ids and named modifier values back, while spawn and shotDamage
 * set up combat. Each test takes a new player, but the config and the world are shared, so a test
 * that changes ConfigManager puts the old value back in finally.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.gem.GemEffects;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemItem;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.gem.GemRegistry;
import com.garnovel.garnovel_affixes.gem.GemSlotType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1639;
import net.minecraft.class_1642;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

/** The gem jobs: lore gems, socketing by click and its rules, unstable gems, gem stats and gem combat. */
class GemJobsTest {
    /**
     * Looked up once, when the class loads, by its registry id; tests compare item identity
     * against it with assertSame.
     */
    private static final class_1792 BOW = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "bow"));

    private static class_1799 gem(class_1792 item, String id, GemRarity rarity) {
        // Boots the game first, so tests that never create a player still have the mod loaded
        // before a gem stack is built.
        GameTestSupport.game();
        return GemItem.createStack(item, id, rarity);
    }

    /** Opens a chest holding the stacks for a new client player. */
    private static class_1703 openChest(class_1799... stacks) {
        // A client player is needed so that the clicks sent by click() reach this player's open
        // menu on the server.
        class_3222 player = GameTestSupport.newClientPlayer();
        // Sized to the 27 slots of the 9x3 menu built below, whose first 27 slots are this
        // container, so an argument's position is also its slot index in the handler.
        class_1277 chest = new class_1277(27);
        for (int i = 0; i < stacks.length; i++) chest.method_5447(i, stacks[i]);
        // Opening the menu makes it the player's current handler, and field_7512 is read straight
        // back as the handler the clicks go through.
        player.method_17355(new class_747((id, inv, p) -> class_1707.createGeneric9x3(id, inv, chest), class_2561.method_43470("Chest")));
        return player.field_7512;
    }

    /** A left click on a slot, sent by the client. */
    private static void click(class_1703 handler, int slot) {
        class_310 client = GameTestSupport.client();
        // Button 0 with the pickup action, sent under the handler's sync id so the server applies
        // it to this menu; a pair of calls lifts a stack onto the cursor and then puts it down on
        // another slot.
        client.field_1761.method_2906(handler.field_7763, slot, 0, class_1713.field_7790, client.field_1724);
    }

    private static List<String> gemIds(class_1799 stack) {
        List<String> ids = new ArrayList<>();
        // Empty sockets come back as "", so a two-socket item with one gem yields ["hex_radiance",
        // ""].
        for (GemHelper.GemEntry e : GemHelper.getGemEntries(stack)) ids.add(e.gemId());
        return ids;
    }

    /** The value of the item's attribute modifier with that id path, or null. */
    private static Double modifier(class_1799 stack, String path) {
        class_9285 component = stack.method_57824(class_9334.field_49636);
        for (class_9285.class_9287 e : component.comp_2393()) {
            // Matches on the path of each modifier's id, which the gem code builds from stat, gem
            // id and socket index, e.g. gem_melee_damage_hex_radiance_0 for socket 0.
            if (e.comp_2396().comp_2447().method_12832().equals(path)) return e.comp_2396().comp_2449();
        }
        return null;
    }

    @Test
    void loreGemNameAndTooltipComeFromTheRegistry() {
        class_1799 gem = gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.RARE);
        String name = gem.method_7964().getString();
        assertTrue(name.contains(class_2561.method_43471("gem.garnovel_affixes.barbadis_crystal").getString()), name);
        assertTrue(name.contains(class_2561.method_43471("tooltip.garnovel_affixes.gem.rarity.rare").getString()), name);

        List<class_2561> tooltip = new ArrayList<>();
        // Called with null context and flag, so the tooltip must not depend on either.
        gem.method_7909().method_7851(gem, null, tooltip, null);
        List<String> lines = tooltip.stream().map(class_2561::getString).toList();
        // Barbadis is an advanced gem, so the tooltip says it is restricted, and it lists its accessory effect.
        assertTrue(lines.contains(class_2561.method_43471("tooltip.garnovel_affixes.gem.restricted_once").getString()), lines::toString);
        String accessory = GemEffects.describe("barbadis_crystal", GemSlotType.ACCESSORY, GemRarity.RARE).getString();
        // Compared by suffix because the tooltip line carries more text before the effect
        // description.
        assertTrue(lines.stream().anyMatch(l -> l.endsWith(accessory)), lines::toString);
    }

    @Test
    void clickSocketsGemsIntoItemsOfTwoSlotTypes() {
        class_1799 hex = gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.CRAFTED);
        // Two gems, so after one is socketed exactly one should remain on the cursor.
        hex.method_7939(2);
        // Slot layout: 0 sword, 1 bow, 2 the pair of Hex gems, 3 Welt.
        class_1703 chest = openChest(new class_1799(class_1802.field_8371), new class_1799(BOW), hex, gem(ModItems.WELT_WRATH, "welt_wrath", GemRarity.RARE));
        // Kept so the next asserts can prove the gem goes into the same stack in place rather than
        // into a replacement.
        class_1799 sword = chest.method_7611(0).method_7677();

        // Gem on the cursor onto the sword: one gem goes in, the other stays on the cursor.
        click(chest, 2);
        click(chest, 0);
        assertSame(sword, chest.method_7611(0).method_7677());
        assertEquals(List.of("hex_radiance", ""), gemIds(sword));
        assertEquals(1, chest.method_34255().method_7947());
        assertEquals(1.5, modifier(sword, "gem_melee_damage_hex_radiance_0"));
        // Puts the leftover gem back in slot 2 to empty the cursor before the bow is picked up.
        click(chest, 2);

        // The bow on the cursor onto a gem in a slot: the gem goes into the bow, the slot is emptied.
        click(chest, 1);
        click(chest, 3);
        class_1799 bow = chest.method_34255();
        assertSame(BOW, bow.method_7909());
        assertEquals(List.of("welt_wrath", ""), gemIds(bow));
        assertTrue(chest.method_7611(3).method_7677().method_7960());
        // The base 0.08 scaled by 1.10 for the rare rarity gives 0.088.
        assertEquals(0.08 * 1.10, modifier(bow, "gem_ranged_damage_pct_welt_wrath_0"), 1e-9);
    }

    @Test
    void refusedSocketLeavesBothStacksAsTheyWere() {
        // The config is one shared object, so its socket count is saved here and restored in
        // finally for the other tests.
        int sockets = ConfigManager.get().socketMeleeWeapon;
        ConfigManager.get().socketMeleeWeapon = 1;
        try {
            // A full sword: the config gives melee weapons one socket.
            class_1703 chest = openChest(new class_1799(class_1802.field_8371), gem(ModItems.RAGNAROK, "ragnarok", GemRarity.CRAFTED),
                    gem(ModItems.AZKA_REMNANT, "azka_remnant", GemRarity.CRAFTED));
            click(chest, 1);
            click(chest, 0);
            class_1799 sword = chest.method_7611(0).method_7677();
            assertEquals(List.of("ragnarok"), gemIds(sword));
            click(chest, 2);
            // The sword's only socket already holds Ragnarok, so Azka is refused.
            click(chest, 0);
            // The vanilla click swaps them, each as it was.
            assertEquals(List.of("ragnarok"), gemIds(chest.method_34255()));
            assertSame(ModItems.AZKA_REMNANT, chest.method_7611(0).method_7677().method_7909());
            // A count of 1 shows no gem was consumed by the refused socket.
            assertEquals(1, chest.method_7611(0).method_7677().method_7947());
        } finally {
            ConfigManager.get().socketMeleeWeapon = sockets;
        }

        // A second restricted gem: the sword has a free socket, but already holds Barbadis.
        class_1703 chest = openChest(new class_1799(class_1802.field_8371), gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.CRAFTED),
                gem(ModItems.MERI_BLADE_SHARD, "meri_blade_shard", GemRarity.CRAFTED), gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.CRAFTED));
        // Slot layout: 0 sword, 1 Barbadis, 2 Meri, 3 Hex; Barbadis goes in first, and then the
        // attempt to add Meri is refused.
        click(chest, 1);
        click(chest, 0);
        click(chest, 2);
        click(chest, 0);
        assertEquals(List.of("barbadis_crystal", ""), gemIds(chest.method_34255()));
        // The refusal swapped them, so the sword is now on the cursor and Meri is back in slot 0.
        assertSame(ModItems.MERI_BLADE_SHARD, chest.method_7611(0).method_7677().method_7909());
        // A basic gem still fits beside it.
        click(chest, 3);
        assertEquals(List.of("barbadis_crystal", "hex_radiance"), gemIds(chest.method_34255()));
    }

    @Test
    void resultSlotsTakeNoGemAndGiveNoneUp() {
        class_3222 player = GameTestSupport.newClientPlayer();
        // In this handler slot 0 is the crafting result and slots 9 to 35 mirror inventory indices
        // 9 to 35, so inventory index 9 is handler slot 9.
        class_1723 handler = player.field_7498;
        class_1799 sword = new class_1799(class_1802.field_8371);
        handler.craftingResult.method_5447(0, sword);
        player.method_31548().method_5447(9, gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.CRAFTED));
        click(handler, 9);
        // Dropping the gem onto the result slot must neither socket it into the sword there nor
        // accept the gem, so the gem stays on the cursor.
        click(handler, 0);
        assertFalse(GemHelper.hasSocketedGems(sword));
        assertSame(ModItems.HEX_RADIANCE, handler.method_34255().method_7909());

        // A gem shown as the result stays there when a sword on the cursor is clicked onto it.
        click(handler, 9);
        handler.craftingResult.method_5447(0, gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.CRAFTED));
        player.method_31548().method_5447(10, new class_1799(class_1802.field_8371));
        click(handler, 10);
        // The sword is on the cursor here; clicking the gem shown as the result must not pull that
        // gem into it.
        click(handler, 0);
        assertFalse(GemHelper.hasSocketedGems(handler.method_34255()));
        assertSame(ModItems.HEX_RADIANCE, handler.craftingResult.method_5438(0).method_7909());
    }

    @Test
    void gemRefusedByTheUniqueRuleLeavesTheOldGemsEffects() {
        // No player is needed, only the booted mod.
        GameTestSupport.game();
        class_1799 sword = new class_1799(class_1802.field_8371);
        // The rarity is set to RARE before socketing and changed to UNIQUE afterwards, so the
        // unprecedented gem is already in place when the unique rule starts to apply.
        AffixHelper.setRarity(sword, Rarity.RARE);
        GemHelper.setGem(sword, 0, "hex_radiance", GemRarity.UNPRECEDENTED, 1);
        AffixHelper.setRarity(sword, Rarity.UNIQUE);
        // Snapshot of the affixes, including the old gem's effects, taken before the refused
        // socketing.
        String affixes = AffixHelper.getAffixes(sword).toString();
        GemHelper.setGem(sword, 0, "welt_wrath", GemRarity.CRAFTED, 1);
        assertEquals(affixes, AffixHelper.getAffixes(sword).toString());
        // The socket still holds the unprecedented gem, not the crafted Welt.
        assertEquals(GemRarity.UNPRECEDENTED, GemHelper.getGemEntries(sword).get(0).rarity());
    }

    @Test
    void uniqueItemTakesOnlyFadedGemsAtFiveTimesTheirEffect() {
        class_1703 chest = openChest(new class_1799(ModItems.SOUL_EATER), gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.CRAFTED),
                gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.FADED));
        class_1799 soulEater = chest.method_7611(0).method_7677();
        // A crafted gem is refused: the vanilla click swaps them.
        click(chest, 1);
        click(chest, 0);
        // The refused click swapped them, so the Soul Eater is on the cursor and the crafted gem
        // sits in slot 0.
        assertSame(soulEater, chest.method_34255());
        assertFalse(GemHelper.hasSocketedGems(soulEater));
        // Dropping the Soul Eater onto the crafted gem is refused again and swaps back, so the gem
        // ends up on the cursor and then returns to slot 1, leaving the cursor empty.
        click(chest, 0);
        click(chest, 1);

        click(chest, 2);
        click(chest, 0);
        assertEquals("hex_radiance", GemHelper.getGemEntries(soulEater).get(0).gemId());
        // Eight sockets, against two on a plain sword.
        assertEquals(8, GemHelper.getSocketCount(soulEater));
        // 1.5 attack damage, as a corrupted gem (x2), times 5.
        assertEquals(15.0, modifier(soulEater, "gem_melee_damage_hex_radiance_0"), 1e-9);
    }

    @Test
    void unstableBasicGemTurnsIntoABasicGem() {
        class_3222 player = GameTestSupport.newPlayer();
        // Index 5 is a main-inventory slot.
        player.method_31548().method_5447(5, new class_1799(ModItems.UNSTABLE_BASIC_GEM));
        // A single tick is enough for the inventory pass that turns unstable gems.
        GameTestSupport.tick(1);
        class_1799 result = player.method_31548().method_5438(5);
        GemItem gem = assertInstanceOf(GemItem.class, result.method_7909());
        assertTrue(GemRegistry.isBasic(gem.gemId()), gem.gemId());
        // The stack's stored gem id agrees with its item's, so both ways of reading the gem give
        // the same id.
        assertEquals(gem.gemId(), GemHelper.getGemItemId(result));

        // In the off-hand it turns there, and hotbar slot 0 keeps its item.
        class_1799 stick = new class_1799(class_1802.field_8600);
        player.method_31548().method_5447(0, stick);
        // Index 40 is the off-hand in the inventory's combined indexing; slot 0 holds a stick to
        // show the gem is not moved there.
        player.method_31548().method_5447(40, new class_1799(ModItems.UNSTABLE_BASIC_GEM));
        GameTestSupport.tick(1);
        assertSame(stick, player.method_31548().method_5438(0));
        assertInstanceOf(GemItem.class, player.method_31548().method_5438(40).method_7909());
    }

    @Test
    void unstableTierGemsTurnIntoTheirTierOrIntoAsh() {
        class_3222 player = GameTestSupport.newPlayer();
        // Each call turns a fresh full inventory, so earlier outcomes don't carry over.
        assertOutcomes(player, ModItems.UNSTABLE_ADVANCED_GEM, Set.of("barbadis_crystal", "ash"));
        assertOutcomes(player, ModItems.UNSTABLE_HIGH_GEM, Set.of("meri_blade_shard"));
        assertOutcomes(player, ModItems.UNSTABLE_SPECIAL_GEM, Set.of("elven_soulstone", "eternity", "ash"));

        // In an armour slot (list index 2) it turns there, and main slot 2 keeps its item.
        class_1799 stick = new class_1799(class_1802.field_8600);
        player.method_31548().method_5447(2, stick);
        // 38 is the 36 main slots plus armour index 2.
        player.method_31548().method_5447(38, new class_1799(ModItems.UNSTABLE_HIGH_GEM));
        GameTestSupport.tick(1);
        assertSame(stick, player.method_31548().method_5438(2));
        assertEquals("meri_blade_shard", GemHelper.getGemItemId(player.method_31548().method_5438(38)));
    }

    /** Fills the main inventory with the unstable gem, ticks once and checks that the outcomes are exactly these. */
    private static void assertOutcomes(class_3222 player, class_1792 unstable, Set<String> expected) {
        // Thirty-six draws per call; the exact-set check relies on them covering every outcome of
        // the unstable gem.
        for (int i = 0; i < 36; i++) player.method_31548().method_5447(i, new class_1799(unstable));
        GameTestSupport.tick(1);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // Results that are not gems, such as ash, are identified by their registry path.
            seen.add(stack.method_7909() instanceof GemItem g ? g.gemId() : class_7923.field_41178.method_10221(stack.method_7909()).method_12832());
        }
        assertEquals(expected, seen);
    }

    @Test
    void unstableEnergyStoneGlintsAndHasItsTooltip() {
        GameTestSupport.game();
        class_1799 stone = new class_1799(ModItems.UNSTABLE_ENERGY_STONE);
        // True means the stone is drawn with the enchantment glint.
        assertTrue(stone.method_7909().method_7886(stone));
        List<class_2561> tooltip = new ArrayList<>();
        stone.method_7909().method_7851(stone, null, tooltip, null);
        // Exactly these two lines, in order, with nothing else added.
        assertEquals(List.of(class_2561.method_43471("tooltip.garnovel_affixes.unstable_energy_stone.desc1").getString(),
                class_2561.method_43471("tooltip.garnovel_affixes.unstable_energy_stone.desc2").getString()),
                tooltip.stream().map(class_2561::getString).toList());
    }

    @Test
    void gemStatsShowInTheItemModifiersAndOnThePlayer() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 sword = new class_1799(class_1802.field_8371);
        // A rarity is set so the sword counts as rolled and gets sockets; ensureSocketsInitialized
        // then creates them before socket 1 is written.
        AffixHelper.setRarity(sword, Rarity.COMMON);
        GemHelper.ensureSocketsInitialized(sword);
        GemHelper.setGem(sword, 0, "welt_wrath", GemRarity.CRAFTED, 1);
        GemHelper.setGem(sword, 1, "bol_crystal", GemRarity.CRAFTED, 1);
        // The id suffixes show each stat is tied to its socket: Welt in 0, Bol in 1.
        assertEquals(0.12, modifier(sword, "gem_melee_crit_damage_welt_wrath_0"), 1e-9);
        assertEquals(0.05, modifier(sword, "gem_melee_crit_chance_bol_crystal_1"), 1e-9);

        // Held, the sword's crit stats reach the player.
        player.method_6122(net.minecraft.class_1268.field_5808, sword);
        // An accessory with Azka gives the player +10% attack damage through the accessory runtime.
        class_1799 crown = new class_1799(ModItems.NAMELESS_CROWN);
        // Equipped and ticked before the gem is set, then ticked again, so the accessory runtime
        // sees the socketing as a change to equipped gear.
        player.accessoriesCapability().equip(crown);
        GameTestSupport.tick(1);
        GemHelper.setGem(crown, 0, "azka_remnant", GemRarity.CRAFTED, 1);
        GameTestSupport.tick(1);
        // Checked first so the value asserts below don't read a missing attribute.
        assertNotNull(player.method_5996(GarnovelAttributes.CRIT_DAMAGE_ENTRY), "players carry crit_damage");
        assertEquals(0.12, player.method_45325(GarnovelAttributes.CRIT_DAMAGE_ENTRY), 1e-9);
        assertEquals(0.05, player.method_45325(GarnovelAttributes.CRIT_CHANCE_ENTRY), 1e-9);
        // 1 base plus the held sword's 5, times 1.10 for Azka's +10%, gives 6.6.
        assertEquals((1.0 + 5.0) * 1.10, player.method_45325(class_5134.field_23721), 1e-9);

        // A corrupted gem in the gear costs 80% of max health, as its tooltip says, until another gem takes its socket.
        GemHelper.setGem(crown, 0, "azka_remnant", GemRarity.CORRUPTED, 1);
        GameTestSupport.tick(1);
        // 80% off the default 20 leaves 4.
        assertEquals(20 * 0.2, player.method_6063(), 1e-4);
        GemHelper.setGem(crown, 0, "azka_remnant", GemRarity.CRAFTED, 1);
        GameTestSupport.tick(1);
        // Replacing the corrupted gem restores the full 20.
        assertEquals(20, player.method_6063(), 1e-4);
    }

    /** A mob of that type, spawned at the position. */
    private static <T extends class_1309> T spawn(class_1299<T> type, double x, double y, double z) {
        T mob = type.method_5883(GameTestSupport.server().method_30002());
        // Positioned before it is added, so it enters the world at these coordinates.
        mob.method_5814(x, y, z);
        mob.method_37908().method_8649(mob);
        return mob;
    }

    @Test
    void barbadisArmourReflectsASecondHitAndHealsHalfOfALoneOne() {
        class_3222 player = GameTestSupport.newPlayer();
        // One block from the player, so its attacks connect.
        class_1642 zombie = spawn(class_1299.field_6051, 0, 64, 1);
        class_1799 helmet = new class_1799(class_1802.field_8743);
        AffixHelper.setRarity(helmet, Rarity.COMMON);
        GemHelper.setGem(helmet, 0, "barbadis_crystal", GemRarity.CRAFTED, 1);
        player.method_5673(class_1304.field_6169, helmet);
        // Lets the equipment change take effect before the hits.
        GameTestSupport.tick(1);

        // Two hits within 40 ticks: the second sends the first one's 3 damage back, less the zombie's 2 armour.
        zombie.method_6121(player);
        GameTestSupport.tick(20);
        zombie.method_6121(player);
        // Armour 2 against 3 damage reduces it by max(2/5, 2 - 3/2) = 0.5 points out of 25, so the
        // zombie takes 3 × 0.98 = 2.94 and is left with 17.06.
        assertEquals(20 - 3 * (1 - 0.5F / 25), zombie.method_6032(), 1e-4);

        // A lone hit heals half of it once 40 ticks have passed.
        GameTestSupport.tick(20);
        zombie.method_6121(player);
        float health = player.method_6032();
        GameTestSupport.tick(40);
        // Half of the zombie's 3 damage, 1.5, is healed after 40 ticks.
        assertEquals(health + 1.5F, player.method_6032(), 1e-4);
    }

    @Test
    void meriAccessoryCancelsOneLethalHitPerCooldown() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1642 zombie = spawn(class_1299.field_6051, 0, 64, 1);
        class_1799 crown = new class_1799(ModItems.NAMELESS_CROWN);
        player.accessoriesCapability().equip(crown);
        GameTestSupport.tick(1);
        GemHelper.setGem(crown, 0, "meri_blade_shard", GemRarity.CRAFTED, 1);

        // Two health, so the zombie's hit would be lethal.
        player.method_6033(2.0F);
        zombie.method_6121(player);
        // The lethal hit is cancelled, leaving the player at 1 health, and the two effects are
        // applied.
        assertEquals(1.0F, player.method_6032());
        assertTrue(player.method_6059(class_1294.field_5924));
        assertTrue(player.method_6059(class_1294.field_5918));

        // Within the 120 s cooldown the next lethal hit goes through.
        GameTestSupport.tick(20);
        player.method_6012();
        player.method_6033(2.0F);
        zombie.method_6121(player);
        assertFalse(player.method_5805());
    }

    @Test
    void weaponGemsAddToThePlayersMeleeAndRangedHits() {
        // Meri on a sword with more than 3 enchantments adds half of each hit.
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 sword = new class_1799(class_1802.field_8371);
        AffixHelper.setRarity(sword, Rarity.COMMON);
        // Four fresh enchantment holders push the count past 3.
        for (int i = 0; i < 4; i++) sword.method_7978(class_6880.method_40223(new class_1887()), 1);
        GemHelper.setGem(sword, 0, "meri_blade_shard", GemRarity.CRAFTED, 1);
        player.method_6122(class_1268.field_5808, sword);
        // The tick lets the held sword's modifiers and gems take effect before the swing.
        GameTestSupport.tick(1);
        class_1639 target = spawn(class_1299.field_6076, 0, 64, 1);
        player.method_7324(target);
        // The target starts at 20; the hit deals 6 (1 base plus 5 from the sword) and Meri adds
        // half of that, 3.
        assertEquals(20 - 6 - 3, target.method_6032(), 1e-4);

        // Barbadis on a bow adds 35% to a shot from 8 blocks or more: the same shot with a plain bow is the measure.
        // Both bows have a rarity, so auto-roll gives neither random affixes.
        class_1799 bow = new class_1799(BOW);
        AffixHelper.setRarity(bow, Rarity.COMMON);
        // The plain bow is a copy taken before the gem is set; the two shots happen at x 100 and x
        // 200 so their players and targets stay apart.
        float plain = shotDamage(bow.method_7972(), 100), gem;
        GemHelper.setGem(bow, 0, "barbadis_crystal", GemRarity.CRAFTED, 1);
        gem = shotDamage(bow, 200);
        assertTrue(plain > 0);
        // Both shots travel 10 blocks, past the 8-block threshold, so the gem shot should be
        // exactly 1.35 times the plain one.
        assertEquals(plain * 1.35F, gem, 1e-4);
    }

    @Test
    void elvenCurseAfterFiveKillsReachesMobsSixBlocksAway() {
        class_3222 player = GameTestSupport.newPlayer();
        // Moved to x 300, away from mobs that other tests spawned near the origin.
        player.method_5808(300, 64, 0, 0, 0);
        class_1799 sword = new class_1799(class_1802.field_8371);
        AffixHelper.setRarity(sword, Rarity.COMMON);
        GemHelper.setGem(sword, 0, "elven_soulstone", GemRarity.CRAFTED, 1);
        player.method_6122(class_1268.field_5808, sword);
        GameTestSupport.tick(1);
        for (int i = 0; i < 5; i++) {
            class_1642 zombie = spawn(class_1299.field_6051, 300, 64, 1);
            // One health, so every swing kills and the kill count reaches five.
            zombie.method_6033(1.0F);
            player.method_7324(zombie);
            assertFalse(zombie.method_5805());
        }
        class_1642 target = spawn(class_1299.field_6051, 300, 64, 1);
        // At z 6 it is six blocks from the player at z 0 and five from the target, and it is never
        // hit itself.
        class_1642 near = spawn(class_1299.field_6051, 300, 64, 6);
        player.method_7324(target);
        // Both the struck target and the nearby mob carry the effect, so the curse spreads over
        // that distance.
        assertTrue(target.method_6059(class_1294.field_5909));
        assertTrue(near.method_6059(class_1294.field_5909));
    }

    /** A new player at (x, 64, 0) draws the bow fully and shoots a wither skeleton 10 blocks ahead; returns the health it lost. */
    private static float shotDamage(class_1799 bow, double x) {
        class_3222 player = GameTestSupport.newPlayer();
        player.method_5808(x, 64, 0, 0, 0);
        class_1639 target = spawn(class_1299.field_6076, x, 64, 10);
        player.method_6122(class_1268.field_5808, bow);
        // Starts drawing; 20 ticks is a full draw before the release below.
        player.useItem(class_1268.field_5808);
        GameTestSupport.tick(20);
        player.method_6075();
        // Ten ticks give the arrow time to cover the 10 blocks.
        GameTestSupport.tick(10);
        // Measured against the target's 20 starting health; each call spawns a fresh target.
        return 20 - target.method_6032();
    }
}

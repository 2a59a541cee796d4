/*
 * Tests the Sacrifice Altar both through its screen and through SacrificeAltarLogic directly. The
 * screen tests place an altar beside a fresh player, shift-click offerings into its four slots,
 * press the start button and advance server ticks until the ritual ends. The logic tests build
 * plain four-slot inventories in the order main item, animal, gem, material, and call
 * successChance, ritualTimeTicks, canStart or finish, with the player's random reseeded. Each new
 * player stands 40 blocks further along x inside AREA. clearArea runs after every test to remove
 * the entities that rituals spawned there and to release every unique claim the world state holds.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.gem.GemItem;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1493;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1628;
import net.minecraft.class_1639;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5134;
import net.minecraft.class_7260;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Sacrifice Altar, placed, opened and started from its screen, and the rules of its outcome. */
class SacrificeAltarJobsTest {
    /**
     * The box covers every spot player() uses, from the ground to y 320. Players stand at x 6000 +
     * 40n, so the box, which spans x 5900 to 7100, still holds the 27th player at x 7080 but not
     * the 28th.
     */
    private static final class_238 AREA = new class_238(5900, 0, 5900, 7100, 320, 6100);
    /**
     * Counts player() calls across all tests, giving each player a new spot 40 blocks further on.
     */
    private static int places;
    private class_3222 player;
    private SacrificeAltarScreenHandler handler;
    private SacrificeAltarScreen screen;
    private class_2338 pos;

    /** A fresh player, alone in a corner of the world. */
    private class_3222 player() {
        player = GameTestSupport.newClientPlayer();
        // The extra 0.5 centres the player on his block.
        player.method_5808(6000 + 40 * ++places + 0.5, 64, 6000.5, 0, 0);
        return player;
    }

    /** The player places an altar beside him and right-clicks it; the client shows its screen around the same handler. */
    private void open() {
        // The altar goes one block east of the block the player stands in.
        pos = player().method_24515().method_10069(1, 0, 0);
        player.method_51469().method_8501(pos, ModBlocks.SACRIFICE_ALTAR.method_9564());
        // Using the block opens the altar's handler on the server and its screen on the client,
        // and the assertSame checks that they share one handler.
        player.useBlock(pos, class_1268.field_5808);
        handler = (SacrificeAltarScreenHandler) player.field_7512;
        screen = (SacrificeAltarScreen) GameTestSupport.client().field_1755;
        assertSame(handler, screen.field_2797);
    }

    /** Shift-clicks each offering from the inventory into its altar slot. */
    private void offer(class_1799... stacks) {
        class_310 client = GameTestSupport.client();
        for (int i = 0; i < stacks.length; i++) {
            // Each stack is put at inventory index 9 + i and shift-clicked from handler slot 4 +
            // i, which shows that index because slots 0 to 3 belong to the altar. A stack no altar
            // slot accepts stays where it was, as the basic-gem case shows.
            player.method_31548().method_5447(9 + i, stacks[i]);
            client.field_1761.method_2906(handler.field_7763, 4 + i, 0, class_1713.field_7794, client.field_1724);
        }
        GameTestSupport.tick(1);
    }

    private class_4185 start() {
        // The start button is the first button among the screen's children.
        return (class_4185) screen.method_25396().stream().filter(c -> c instanceof class_4185).findFirst().orElseThrow();
    }

    private boolean pressStart() {
        // Returns whether the screen handled a click one pixel inside the button; it is false
        // while the button is inactive.
        return screen.method_25402(start().method_46426() + 1, start().method_46427() + 1, 0);
    }

    private static class_1799 gem(class_1792 item, String id, GemRarity rarity) {
        return GemItem.createStack(item, id, rarity);
    }

    private static class_1277 offerings(class_1792 main, class_1792 animal, class_1799 gem, class_1792 material) {
        // Slot order is the order the logic reads: 0 main item, 1 animal, 2 gem, 3 material. Slot
        // 0 is also where a success leaves its gear.
        class_1277 inv = new class_1277(4);
        inv.method_5447(0, new class_1799(main));
        inv.method_5447(1, new class_1799(animal));
        inv.method_5447(2, gem);
        inv.method_5447(3, new class_1799(material));
        return inv;
    }

    /** Finishes a ritual on these offerings with the player's random set so that the roll is 73.09 (seed 1). */
    private static void finish(class_3222 player, class_1277 inv) {
        // Seeding the player's random source right before the call makes every finish here draw
        // the same roll.
        player.method_59922().source().setSeed(1);
        SacrificeAltarLogic.finish(inv, player, false);
    }

    private <T extends class_1297> List<T> near(Class<T> type) {
        // Finds entities of the given type within 8 blocks of the player's bounding box on all
        // sides.
        return player.method_51469().method_8390(type, player.method_5829().method_1014(8), e -> true);
    }

    private static String text(String key) {
        return class_2561.method_43471(key).getString();
    }

    private String lastMessage() {
        return player.overlayMessages.get(player.overlayMessages.size() - 1).getString();
    }

    @AfterEach
    void clearArea() {
        class_3218 world = GameTestSupport.server().method_30002();
        // Removes every entity in AREA except players, such as the mobs, lightning and item drops
        // a ritual left, so each test counts only its own.
        world.method_8390(class_1297.class, AREA, e -> !(e instanceof class_1657)).forEach(class_1297::method_31472);
        UniqueWorldState state = UniqueWorldState.get(world);
        // Reads the unique world state in saved form and releases each claim listed under claims,
        // so a unique result from one test does not block the next.
        class_2487 claims = state.method_75(new class_2487(), null).method_10562("claims");
        for (String type : claims.method_10541()) state.releaseClaim(type, claims.method_10558(type));
    }

    @Test
    void ritualStartedFromTheScreenRunsToSuccessOrToAFailurePenalty() {
        open();
        // Echoing spirit, rabbit, the eternity gem and gem polymer: a sure success, in 160 ticks.
        offer(new class_1799(ModItems.ECHOING_SPIRIT), new class_1799(class_1802.field_8504),
                gem(ModItems.ETERNITY, "eternity", GemRarity.RARE), new class_1799(ModItems.GEM_POLYMER));
        // With these four offerings the handler reports a chance of 100 before the start.
        assertEquals(100, handler.successChance());
        screen.method_25394(new class_332(), 0, 0, 0);
        assertTrue(pressStart());
        assertTrue(handler.isRitualActive());
        // After 159 of the 160 ticks the ritual is still running; the next tick ends it.
        GameTestSupport.tick(159);
        assertTrue(handler.isRitualActive());
        // A frame draws the background once, and the nearly full progress fill stays on its track.
        List<int[]> fills = new ArrayList<>();
        // A one-element array lets the anonymous draw context count texture draws.
        int[] textures = {0};
        screen.method_25394(new class_332() {
            @Override public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x2, color}); }
            @Override public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int tw, int th) { textures[0]++; }
        }, 0, 0, 0);
        assertEquals(1, textures[0]);
        // Takes the first fill of each of the two colours as the track's right edge and the
        // progress fill's right edge. At 159 of 160 ticks the fill must end within 3 pixels of the
        // track's end and never past it.
        int trackEnd = fills.stream().filter(f -> f[1] == 0xFF101923).findFirst().orElseThrow()[0];
        int fillEnd = fills.stream().filter(f -> f[1] == 0xFF78D9FF).findFirst().orElseThrow()[0];
        assertTrue(fillEnd <= trackEnd && fillEnd > trackEnd - 3);
        GameTestSupport.tick(1);
        assertFalse(handler.isRitualActive());
        // The result replaces the main item in slot 0, and the other three slots are emptied.
        class_1799 result = handler.getInput().method_5438(0);
        assertTrue(result.method_31574(ModItems.SOUL_EATER) && UniqueItemHelper.isUnique(result));
        for (int i = 1; i < 4; i++) assertTrue(handler.getInput().method_5438(i).method_7960());
        assertEquals(text("message.garnovel_affixes.sacrifice.success"), lastMessage());

        // Quartz, chicken, a rare gem and ash: 10%, in 200 ticks; the roll fails and the rare gem's lightning strikes.
        handler.getInput().method_5447(0, class_1799.field_8037);
        // Slot 0 was emptied first, so the four new offerings can land in slots 0 to 3.
        offer(new class_1799(class_1802.field_8155), new class_1799(class_1802.field_8726),
                gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.RARE), new class_1799(ModItems.ASH));
        assertEquals(10, handler.successChance());
        // The preview lists one penalty line per risky offering, the chicken's and then the rare
        // gem's.
        assertEquals(List.of(text("screen.garnovel_affixes.sacrifice.penalty.chicken"), text("screen.garnovel_affixes.sacrifice.penalty.rare")),
                handler.failurePreviewLines().stream().map(class_2561::getString).toList());
        screen.method_25394(new class_332(), 0, 0, 0);
        assertTrue(pressStart());
        GameTestSupport.tick(199);
        assertTrue(handler.isRitualActive());
        float health = player.method_6032();
        // Reseeded right before the last tick, the roll is again 73.09, far above the 10% chance,
        // so the ritual fails.
        player.method_59922().source().setSeed(1);
        GameTestSupport.tick(1);
        assertFalse(handler.isRitualActive());
        assertTrue(handler.getInput().method_5442());
        assertEquals(text("message.garnovel_affixes.sacrifice.failure"), lastMessage());
        // The failure leaves one lightning entity nearby and costs the player at least 3 health.
        assertEquals(1, near(class_1538.class).size());
        assertTrue(player.method_6032() <= health - 3);
    }

    @Test
    void startNeedsFourValidOfferingsAndClosingTheScreenOrLeavingInterruptsTheRitual() {
        open();
        // On an empty altar the start button is inactive, a click on it is not handled, and a raw
        // button click with id 0 sent for this handler still starts nothing.
        assertFalse(start().field_22763);
        assertFalse(pressStart());
        GameTestSupport.client().field_1761.method_2900(handler.field_7763, 0);
        assertFalse(handler.isRitualActive());

        // A basic gem, or a restricted gem below RARE, is no offering.
        offer(new class_1799(class_1802.field_8155), new class_1799(class_1802.field_8504), gem(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.RARE),
                new class_1799(ModItems.ASH));
        // The basic gem stays out of slot 2, while the other three offerings go in.
        assertTrue(handler.getInput().method_5438(2).method_7960());
        // canStart is also false for a restricted gem at VIBRANT, checked on a plain inventory
        // without the screen.
        assertFalse(SacrificeAltarLogic.canStart(offerings(class_1802.field_8155, class_1802.field_8504,
                gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.VIBRANT), ModItems.ASH)));
        GameTestSupport.client().field_1761.method_2900(handler.field_7763, 0);
        assertFalse(handler.isRitualActive());

        // A single shift-click fills the empty gem slot with a RENOWNED shard, after which the
        // start button turns active.
        offer(gem(ModItems.MERI_BLADE_SHARD, "meri_blade_shard", GemRarity.RENOWNED));
        assertTrue(start().field_22763);
        assertTrue(pressStart());
        GameTestSupport.tick(50);
        // Closing the screen mid-ritual interrupts it: it fails, and the offerings are spent.
        screen.method_25419();
        assertFalse(handler.isRitualActive());
        assertTrue(handler.getInput().method_5442());
        assertEquals(text("message.garnovel_affixes.sacrifice.interrupted"), lastMessage());
        // Closing the menu closes the inventory it opened for the player.
        int[] viewers = {0};
        class_1277 counted = new class_1277(4) {
            @Override public void method_5435(class_1657 viewer) { viewers[0]++; }
            @Override public void method_5432(class_1657 viewer) { viewers[0]--; }
        };
        // A handler built over the counted inventory and then closed must leave the viewer count
        // at 0.
        new SacrificeAltarScreenHandler(1, player.method_31548(), counted).method_7595(player);
        assertEquals(0, viewers[0]);

        // So does leaving the game.
        open();
        offer(new class_1799(class_1802.field_8155), new class_1799(class_1802.field_8726),
                gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.CLEAR), new class_1799(ModItems.ASH));
        assertTrue(pressStart());
        GameTestSupport.tick(10);
        // Removing the player from the server's player list mid-ritual counts as leaving. The
        // offerings are spent and the interrupted message is sent.
        GameTestSupport.server().method_3760().remove(player);
        assertTrue(handler.getInput().method_5442());
        assertEquals(text("message.garnovel_affixes.sacrifice.interrupted"), lastMessage());
    }

    @Test
    void offeringsSurviveASaveAndReloadAndDropWhenTheAltarBreaks() {
        open();
        offer(new class_1799(class_1802.field_8137), new class_1799(class_1802.field_8752),
                gem(ModItems.ELVEN_SOULSTONE, "elven_soulstone", GemRarity.FLAWLESS), new class_1799(ModItems.GEM_POLYMER));
        SacrificeAltarBlockEntity altar = (SacrificeAltarBlockEntity) player.method_51469().method_8321(pos);
        // toNbt and fromNbt take the world's registry lookup. The loaded copy is a new block
        // entity built at the same position and state.
        class_2487 saved = altar.toNbt(player.method_51469().method_30349());
        SacrificeAltarBlockEntity loaded = new SacrificeAltarBlockEntity(pos, altar.method_11010());
        loaded.fromNbt(saved, player.method_51469().method_30349());
        for (int i = 0; i < 4; i++) assertTrue(class_1799.method_7973(altar.method_5438(i), loaded.method_5438(i)));
        // The reloaded offerings give the same chance of 65 as the originals.
        assertEquals(65, SacrificeAltarLogic.successChance(loaded));

        player.method_51469().method_22352(pos, false);
        // Breaking the altar's block leaves the four offerings as four item entities near the
        // player.
        assertEquals(4, near(class_1542.class).size());
    }

    @Test
    void successChanceAddsTheOfferingsUpAndIsWhatTheRitualRollsAgainst() {
        // The first and third cases differ only in the gem, a FLAWLESS barbadis crystal against a
        // CORRUPTED eternity, and that moves the chance from 65 to 100.
        assertEquals(65, SacrificeAltarLogic.successChance(offerings(class_1802.field_8155, class_1802.field_8504,
                gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.FLAWLESS), ModItems.GEM_POLYMER)));
        assertEquals(55, SacrificeAltarLogic.successChance(offerings(class_1802.field_8155, class_1802.field_8748,
                gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.CORRUPTED), ModItems.ASH)));
        assertEquals(100, SacrificeAltarLogic.successChance(offerings(class_1802.field_8155, class_1802.field_8504,
                gem(ModItems.ETERNITY, "eternity", GemRarity.CORRUPTED), ModItems.GEM_POLYMER)));
        // The same offerings with a RARE eternity take 160 ticks, the length the screen test
        // waits.
        assertEquals(160, SacrificeAltarLogic.ritualTimeTicks(offerings(class_1802.field_8155, class_1802.field_8504,
                gem(ModItems.ETERNITY, "eternity", GemRarity.RARE), ModItems.GEM_POLYMER)));

        // The same roll (73.09) fails at 65% and succeeds at 80%; a success gives unidentified gear of the offering's rarity.
        class_1277 low = offerings(class_1802.field_8207, class_1802.field_8504, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.FLAWLESS), ModItems.GEM_POLYMER);
        // The low and high inventories differ only in the gem's grade, so CORRUPTED is worth 15
        // points more than FLAWLESS: 80 against 65.
        finish(player(), low);
        assertEquals(text("message.garnovel_affixes.sacrifice.failure"), lastMessage());
        // Clears the first ritual's leftovers before the second ritual runs on a new player.
        clearArea();
        class_1277 high = offerings(class_1802.field_8207, class_1802.field_8504, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.CORRUPTED), ModItems.GEM_POLYMER);
        assertEquals(80, SacrificeAltarLogic.successChance(high));
        finish(player(), high);
        assertEquals(text("message.garnovel_affixes.sacrifice.success"), lastMessage());
        // The gear replaces the main offering in slot 0 of the inventory passed to finish.
        class_1799 gear = high.method_5438(0);
        assertEquals(EquipmentCategoryResolver.Category.MELEE_WEAPON, EquipmentCategoryResolver.resolve(gear));
        assertTrue(AffixHelper.isPendingRoll(gear) && UnidentifiedHandler.isUnidentified(gear));
        // The pending rarity is MYTHIC for this main offering, and the 15% bonus turns the default
        // 20 max health into the 23 checked next.
        assertEquals(Rarity.MYTHIC, AffixHelper.consumePendingRarity(gear));
        // barbadis crystal's success: +15% max health.
        assertEquals(23, player.method_5996(class_5134.field_23716).method_6201(), 1e-6);
    }

    @Test
    void failedRitualsWeakenStrikeAndCurseThePlayer() {
        // Each finish here runs on a fresh player(), so the penalties of one case do not stack on
        // the next.
        finish(player(), offerings(class_1802.field_8155, class_1802.field_8748, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.RARE), ModItems.ASH));
        // This failure brings max health from 20 to 16, puts health a further 2.4 below that, and
        // leaves one lightning entity nearby.
        assertEquals(16, player.method_6063(), 1e-6);
        assertEquals(16 - 2.4, player.method_6032(), 1e-4);
        assertEquals(1, near(class_1538.class).size());

        // The base movement speed is read before the ritual, so its 0.6 factor can be checked
        // afterwards.
        double speed = player().method_5996(class_5134.field_23719).method_6201();
        finish(player, offerings(class_1802.field_8155, class_1802.field_8046, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.CLEAR), ModItems.ASH));
        assertEquals(speed * 0.6, player.method_5996(class_5134.field_23719).method_6201(), 1e-9);
        // Twenty ticks later the effect is present; it is checked again after method_6012 clears
        // effects, and it is back twenty ticks on.
        GameTestSupport.tick(20);
        assertTrue(player.method_6059(class_1294.field_5920));
        // Milk or not, the curse comes back every second.
        player.method_6012();
        GameTestSupport.tick(20);
        assertTrue(player.method_6059(class_1294.field_5920));
    }

    @Test
    void failedRitualsSpawnMobsAgainstThePlayer() {
        // A FLAWLESS barbadis crystal with this animal spawns 5 to 10 wolves and 3 wardens. After
        // 40 ticks, each sampled mob has the player as its target.
        finish(player(), offerings(class_1802.field_8155, class_1802.field_8504, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.FLAWLESS), ModItems.ASH));
        List<class_1493> wolves = near(class_1493.class);
        assertTrue(wolves.size() >= 5 && wolves.size() <= 10);
        List<class_7260> wardens = near(class_7260.class);
        assertEquals(3, wardens.size());
        GameTestSupport.tick(40);
        for (class_1308 mob : List.<class_1308>of(wolves.get(0), wardens.get(0), wardens.get(2))) assertSame(player, mob.method_5968());

        // The UNPRECEDENTED grade instead spawns one class_1528 mob and 20 to 30 skeletons.
        finish(player(), offerings(class_1802.field_8155, class_1802.field_8726, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.UNPRECEDENTED), ModItems.ASH));
        assertEquals(1, near(class_1528.class).size());
        int skeletons = near(class_1639.class).size();
        assertTrue(skeletons >= 20 && skeletons <= 30);

        // The RARE eternity's failure spawns one class_1510 entity, searched in a 12-block range
        // wider than the one near() uses, plus one lightning entity.
        finish(player(), offerings(class_1802.field_8155, class_1802.field_8726, gem(ModItems.ETERNITY, "eternity", GemRarity.RARE), ModItems.ASH));
        assertEquals(1, player.method_51469().method_8390(class_1510.class, player.method_5829().method_1014(12), e -> true).size());
        assertEquals(1, near(class_1538.class).size());
    }

    @Test
    void failedRitualsTakeItemsOrTheLife() {
        // The player wears a stack in the field_6169 slot and carries one at inventory index 5.
        // The ANCIENT failure takes the worn stack and leaves the carried one.
        player().method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8371));
        finish(player, offerings(class_1802.field_8155, class_1802.field_8726, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.ANCIENT), ModItems.ASH));
        assertTrue(player.method_6118(class_1304.field_6169).method_7960());
        assertFalse(player.method_31548().method_5438(5).method_7960());

        player().method_31548().method_5447(5, new class_1799(class_1802.field_8371));
        // The RENOWNED grade empties the whole inventory and spawns 10 to 20 spiders.
        finish(player, offerings(class_1802.field_8155, class_1802.field_8726, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.RENOWNED), ModItems.ASH));
        assertTrue(player.method_31548().method_5442());
        int spiders = near(class_1628.class).size();
        assertTrue(spiders >= 10 && spiders <= 20);

        player().method_31548().method_5447(5, new class_1799(class_1802.field_8371));
        // The CORRUPTED grade empties the inventory, sets max health to 5 and kills the player.
        finish(player, offerings(class_1802.field_8155, class_1802.field_8726, gem(ModItems.BARBADIS_CRYSTAL, "barbadis_crystal", GemRarity.CORRUPTED), ModItems.ASH));
        assertTrue(player.method_31548().method_5442());
        assertEquals(5, player.method_6063(), 1e-6);
        assertFalse(player.method_5805());
    }
}

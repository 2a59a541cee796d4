/*
 * Drives the Infusion Station end to end in a running game. Each test places a fresh station,
 * opens it by using the block, and carries three stacks into its mold, equipment and material
 * slots with cursor clicks. It then presses the screen's option buttons by clicking where they are
 * drawn. Results are read back from the handler's input inventory, the player's inventory and the
 * overlay messages, and are checked against InfusionStationLogic.previewOptions and the affix,
 * inscription, wing, binding and gem helpers. The fields player, handler, screen and pos describe
 * the station opened last, so every instance helper acts on the most recent open() call.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4185;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** The Infusion Station, used from the block through the screen's buttons. */
class InfusionStationJobsTest {
    /**
     * Counts stations opened across all tests. The n-th station stands at x = 4000 + 10n, so
     * consecutive stations are 10 blocks apart and never share a block.
     */
    private static int stations;
    private class_3222 player;
    private InfusionStationScreenHandler handler;
    private InfusionStationScreen screen;
    private class_2338 pos;

    /** A fresh player right-clicks a new station; the client shows its screen around the server's handler. */
    private void open() {
        player = GameTestSupport.newClientPlayer();
        // The pre-increment puts the first station at x 4010 and the third at x 4030; y 64 and z
        // 4000 stay fixed.
        pos = new class_2338(4000 + 10 * ++stations, 64, 4000);
        // Stands the player one block past the station on x and centred on its z. That keeps him
        // near enough, since the walk-away test shows that moving 20 blocks off closes the menu.
        player.method_5808(pos.method_10263() + 1.5, 64, pos.method_10260() + 0.5, 0, 0);
        player.method_51469().method_8501(pos, ModBlocks.INFUSION_STATION.method_9564());
        player.useBlock(pos, class_1268.field_5808);
        // Using the block replaces the player's open handler with the station's. The test takes
        // that handler and the client's current screen, and the assertSame confirms that both
        // views share one handler object.
        handler = (InfusionStationScreenHandler) player.field_7512;
        screen = (InfusionStationScreen) GameTestSupport.client().field_1755;
        assertSame(handler, screen.field_2797);
    }

    /** Opens a station and carries each stack with the cursor from the inventory into slot 0 (mold), 1 or 2. */
    private void open(class_1799 mold, class_1799 equipment, class_1799 material) {
        open();
        // Array order fixes the target slot: the mold goes to 0, the equipment to 1 and the
        // material to 2.
        class_1799[] stacks = {mold, equipment, material};
        class_310 client = GameTestSupport.client();
        for (int i = 0; i < 3; i++) {
            // Each stack is first put at inventory index 9 + i. Because slots 0 to 2 belong to the
            // station, handler slot 3 + i shows that same inventory index. The first click lifts
            // the stack onto the cursor and the second drops it into station slot i.
            player.method_31548().method_5447(9 + i, stacks[i]);
            client.field_1761.method_2906(handler.field_7763, 3 + i, 0, class_1713.field_7790, client.field_1724);
            client.field_1761.method_2906(handler.field_7763, i, 0, class_1713.field_7790, client.field_1724);
        }
        // Advances one game tick after the moves, before any test reads labels or presses buttons.
        GameTestSupport.tick(1);
    }

    /**
     * Keeps only the button children, in the screen's own order, so index i here is the same
     * button that press(i) and labels() refer to.
     */
    private List<class_4185> buttons() {
        List<class_4185> out = new ArrayList<>();
        screen.method_25396().forEach(c -> { if (c instanceof class_4185 b) out.add(b); });
        return out;
    }

    private List<String> labels() {
        return buttons().stream().map(b -> b.method_25369().getString()).toList();
    }

    /** Clicks option button i where it is drawn. */
    private boolean press(int i) {
        class_4185 b = buttons().get(i);
        // Clicks one pixel inside the button's top-left corner with mouse button 0. The screen
        // returns false when nothing handles the click, and the tests read that as a refused
        // press, as on an empty-choice button.
        return screen.method_25402(b.method_46426() + 1, b.method_46427() + 1, 0);
    }

    private class_1799 input(int slot) {
        return handler.getInput().method_5438(slot);
    }

    private void assertLastMessage(String key) {
        // Compares against the newest overlay message only. The index is out of range, and the
        // call fails, when no message was ever sent.
        assertEquals(text(key), player.overlayMessages.get(player.overlayMessages.size() - 1).getString());
    }

    private static String text(String key) {
        return class_2561.method_43471(key).getString();
    }

    private static class_1799 item(String id) {
        // Looks items up by path in the minecraft namespace, for the cases the tests name by id,
        // such as bow and iron_axe.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", id)));
    }

    private int count(class_1792 item) {
        int n = 0;
        // Walks every inventory slot and adds up the sizes of all stacks of that item, so split
        // stacks are counted together.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_31574(item)) n += player.method_31548().method_5438(i).method_7947();
        }
        return n;
    }

    private static class_1799 rare(class_1799 stack, Rarity rarity) {
        // Changes and returns the same stack, which lets the other builders chain on it.
        AffixHelper.setRarity(stack, rarity);
        return stack;
    }

    private static class_1799 proof(String type, String id) {
        // A proof starts from the same base item that the proof-forging test leaves blank in the
        // equipment slot. It then gets its type and id and the unidentified mark.
        class_1799 proof = new class_1799(class_1802.field_8894);
        InscriptionHelper.setInscription(proof, type, id);
        UnidentifiedHandler.markUnidentified(proof);
        return proof;
    }

    private static class_1799 staff(Rarity rarity) {
        class_1799 staff = rare(new class_1799(class_1802.field_8600), rarity);
        // The category override makes the stack count as a staff, which the inscription tests rely
        // on when they pick the staff pool.
        EquipmentCategoryOverride.set(staff, EquipmentCategoryResolver.Category.STAFF);
        return staff;
    }

    private static class_1799 replica(class_1799 stack, Rarity rarity) {
        // The rarity is set first, so the root read here already carries it. The is_replica flag
        // is then added and the whole root is written back with setRoot.
        class_2487 root = AffixHelper.getRoot(rare(stack, rarity));
        root.method_10556("is_replica", true);
        AffixHelper.setRoot(stack, root);
        return stack;
    }

    private static class_1799 socketed(class_1799 stack, String... gems) {
        rare(stack, Rarity.RARE);
        // Sockets are initialized before filling. Gems then fill sockets in argument order from
        // socket 0, each with GemRarity.RARE and a last argument of 1; the unsocket test relies on
        // that order when it removes only the first gem.
        GemHelper.ensureSocketsInitialized(stack);
        for (int i = 0; i < gems.length; i++) GemHelper.setGem(stack, i, gems[i], GemRarity.RARE, 1);
        return stack;
    }

    @Test
    void affixOptionInfusesTheChosenAffixAndClosingReturnsTheItems() {
        // Runs the same flow for two gear items, each on a new station.
        for (class_1792 gear : List.of(class_1802.field_8371, class_1802.field_8523)) {
            // Two molds and 35 material are used, so the counts after one infusion show exactly
            // one mold and LAPIS_COST material spent.
            open(new class_1799(ModItems.INFUSION_MOLD, 2), new class_1799(gear), new class_1799(class_1802.field_8759, 35));
            List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(handler.getInput());
            // Only the first options.size() labels are compared with previewOptions in order,
            // since the screen can show more buttons than there are options.
            assertEquals(options.stream().map(o -> o.label().getString()).toList(), labels().subList(0, options.size()));
            assertTrue(press(1));

            class_1799 out = input(1);
            // Reads the infused_affixes list of compound tags (type 10) from the item's root, and
            // checks that its first entry's id is the option that press(1) chose.
            assertEquals(options.get(1).id(), AffixHelper.getRoot(out).method_10554("infused_affixes", 10).method_10602(0).method_10558("id"));
            assertEquals(1, AffixHelper.getInfusedAffixCount(out));
            // Plain gear, made without rare(), comes out with COMMON rarity.
            assertEquals(Rarity.COMMON, AffixHelper.getRarity(out));
            assertEquals(1, input(0).method_7947());
            assertEquals(35 - InfusionStationLogic.LAPIS_COST, input(2).method_7947());
            assertLastMessage("message.garnovel_affixes.infusion.affix_success");

            // Closing the screen must restore field_7498 as the open handler and hand every input
            // back. That leaves 2 − 1 = 1 mold and 35 − LAPIS_COST material, and the expected 5
            // pins LAPIS_COST at 30.
            screen.method_25419();
            assertSame(player.field_7498, player.field_7512);
            assertTrue(handler.getInput().method_5442());
            assertEquals(List.of(1, 1, 5), List.of(count(gear), count(ModItems.INFUSION_MOLD), count(class_1802.field_8759)));
        }
    }

    @Test
    void menuClosesAndReturnsTheItemsWhenThePlayerLeavesOrTheStationIsBroken() {
        // Tries both ways of losing the station: moving away, and replacing the station's block.
        for (boolean walkAway : new boolean[] {true, false}) {
            open(new class_1799(ModItems.INFUSION_MOLD), new class_1799(class_1802.field_8371), new class_1799(class_1802.field_8759, 35));
            assertSame(handler, player.field_7512);
            // A move 20 blocks from the station, or setting its position to another block state,
            // must each close the menu within one tick.
            if (walkAway) player.method_5808(pos.method_10263() + 20.5, 64, pos.method_10260() + 0.5, 0, 0);
            else player.method_51469().method_8501(pos, class_2246.field_10124.method_9564());
            GameTestSupport.tick(1);
            assertSame(player.field_7498, player.field_7512);
            // Nothing was spent, so the inventory gets all three inputs back in full, with all 35
            // material.
            assertEquals(List.of(1, 1, 35), List.of(count(ModItems.INFUSION_MOLD), count(class_1802.field_8371), count(class_1802.field_8759)));
        }
    }

    @Test
    void proofOptionForgesAnUnidentifiedProofFromOutlandOrSecretMaterial() {
        // The equipment is the blank base item of proof(), and the two materials cover one forge
        // with one left over.
        open(new class_1799(ModItems.INFUSION_MOLD), new class_1799(class_1802.field_8894), new class_1799(class_1802.field_38746, 2));
        // This material offers two outland proofs, for melee and for staff, followed by an empty
        // choice button.
        assertEquals(List.of(text("item.garnovel_affixes.inscription_proof_outland_melee"),
                text("item.garnovel_affixes.inscription_proof_outland_staff"),
                text("screen.garnovel_affixes.infusion.empty_choice")), labels());
        // Button 1 is the staff proof, so the forged proof's id must come from the outland staff
        // pool.
        assertTrue(press(1));
        class_1799 proof = input(1);
        assertTrue(InscriptionHelper.isInscriptionProof(proof) && UnidentifiedHandler.isUnidentified(proof));
        assertEquals("outland", InscriptionHelper.getProofType(proof));
        assertTrue(InscriptionHelper.getPoolForTarget("outland", "staff").contains(InscriptionHelper.getProofId(proof)));
        assertTrue(input(0).method_7960());
        // The mold is used up completely, while the material goes from 2 to 1.
        assertEquals(1, input(2).method_7947());
        assertLastMessage("message.garnovel_affixes.infusion.proof_success");

        // A single stack of a different material offers only the secret staff proof, and the
        // second button's field_22763 is false.
        open(new class_1799(ModItems.INFUSION_MOLD), new class_1799(class_1802.field_8894), new class_1799(class_1802.field_8449));
        assertEquals(text("item.garnovel_affixes.inscription_proof_secret_staff"), labels().get(0));
        assertFalse(buttons().get(1).field_22763);
        assertTrue(press(0));
        assertEquals("secret", InscriptionHelper.getProofType(input(1)));
        // Either id passes, so the test does not depend on which one the forge picks.
        assertTrue(List.of("kirin", "raiun").contains(InscriptionHelper.getProofId(input(1))));
        assertTrue(input(2).method_7960());
    }

    @Test
    void inscriptionOptionWritesTheProofOntoALegendaryOrBetterWeapon() {
        // LEGENDARY is the lowest rarity given an inscription here; the wrong-input cases show
        // that an EPIC weapon gets no option.
        class_1799 sword = rare(new class_1799(class_1802.field_8371), Rarity.LEGENDARY);
        open(new class_1799(ModItems.INFUSION_MOLD), sword, proof("outland", "blossom"));
        // The option's label is the inscription's own name, keyed by its type and id.
        assertEquals(text("inscription.garnovel_affixes.outland.blossom"), labels().get(0));
        assertTrue(press(0));
        // The weapon ends up with exactly this one inscription, read back as the id of each
        // inscription tag.
        assertEquals(List.of("blossom"), InscriptionHelper.getInscriptions(input(1)).stream().map(t -> t.method_10558("id")).toList());
        assertTrue(input(0).method_7960() && input(2).method_7960());
        assertLastMessage("message.garnovel_affixes.infusion.inscription_success");

        // A staff at UNRIVALED with a secret proof covers the other proof type and the other
        // target.
        open(new class_1799(ModItems.INFUSION_MOLD), staff(Rarity.UNRIVALED), proof("secret", "kirin"));
        assertEquals(1, GameTestSupport.texturesDrawn(screen, buttons().get(0).method_46426() + 1, buttons().get(0).method_46427() + 1));    // the background is drawn once a frame
        assertTrue(press(0));
        assertTrue(InscriptionHelper.hasInscriptionId(input(1), "kirin"));
        assertEquals("secret", InscriptionHelper.getInscriptions(input(1)).get(0).method_10558("type"));
    }

    @Test
    void wingOptionAwakensAReplicaWithTheChosenEffect() {
        // A BEYOND replica with one enhancement stone yields three wing effects to choose from.
        open(new class_1799(ModItems.INFUSION_MOLD), replica(new class_1799(class_1802.field_8371), Rarity.BEYOND), new class_1799(ModItems.ENHANCEMENT_STONE));
        List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(handler.getInput());
        assertEquals(3, options.size());
        assertTrue(press(2));
        assertEquals(options.get(2).id(), WingInfusionHelper.getEffect(input(1)));
        // Awakening raises the rarity to STRANGE and clears the replica flag.
        assertEquals(Rarity.STRANGE, AffixHelper.getRarity(input(1)));
        assertFalse(ReplicaHelper.isReplica(input(1)));
        assertTrue(input(0).method_7960() && input(2).method_7960());
        assertLastMessage("message.garnovel_affixes.infusion.wing_success");

        // The bow at UNRIVALED takes the supreme stone, and its first option's label is the wing
        // key followed by the effect id.
        open(new class_1799(ModItems.INFUSION_MOLD), replica(item("bow"), Rarity.UNRIVALED), new class_1799(ModItems.SUPREME_ENHANCEMENT_STONE));
        String effect = InfusionStationLogic.previewOptions(handler.getInput()).get(0).id();
        assertEquals(text("wing.garnovel_affixes." + effect), labels().get(0));
        assertTrue(press(0));
        assertEquals(effect, WingInfusionHelper.getEffect(input(1)));
        // The pool is asked of a freshly built replica, because the awakened item is no longer
        // one. The chosen effect must belong to that pool.
        assertTrue(WingInfusionHelper.poolFor(replica(item("bow"), Rarity.UNRIVALED)).contains(new WingInfusionHelper.WingEffect(effect)));
    }

    @Test
    void bindingOptionBindsTheItem() {
        class_1799 sword = rare(new class_1799(class_1802.field_8371), Rarity.RARE);
        // This material offers the three binding kinds in the order enhancement, socketing,
        // transfer.
        open(new class_1799(ModItems.INFUSION_MOLD), sword, new class_1799(class_1802.field_8613));
        assertEquals(List.of(text("binding.garnovel_affixes.enhancement"), text("binding.garnovel_affixes.socketing"),
                text("binding.garnovel_affixes.transfer")), labels());
        assertTrue(press(0));
        assertTrue(BindingHelper.isEnhancementBound(input(1)));
        // A plain RARE sword with initialized sockets gives the base count, and the enhancement
        // binding adds exactly 3 sockets to it.
        class_1799 plain = rare(new class_1799(class_1802.field_8371), Rarity.RARE);
        GemHelper.ensureSocketsInitialized(plain);
        assertEquals(GemHelper.getSocketCount(plain) + 3, GemHelper.getSocketCount(input(1)));
        assertTrue(input(0).method_7960() && input(2).method_7960());
        assertLastMessage("message.garnovel_affixes.infusion.binding_success");

        // The third button, transfer, on an EPIC item raises its inscription cap to 2.
        open(new class_1799(ModItems.INFUSION_MOLD), rare(new class_1799(class_1802.field_8523), Rarity.EPIC), new class_1799(class_1802.field_8613));
        assertTrue(press(2));
        assertTrue(BindingHelper.isTransferBound(input(1)));
        assertEquals(2, BindingHelper.inscriptionCap(input(1)));
    }

    @Test
    void unsocketOptionTakesGemsOutAndGivesThemToThePlayer() {
        // Two socketed gems with ash as material; the second button is labelled as taking all gems
        // out.
        open(new class_1799(ModItems.INFUSION_MOLD), socketed(new class_1799(class_1802.field_8371), "hex_radiance", "ragnarok"), new class_1799(ModItems.ASH));
        assertEquals(text("unsocket.garnovel_affixes.all"), labels().get(1));
        assertTrue(press(1));
        assertFalse(GemHelper.hasSocketedGems(input(1)));
        // Each removed gem arrives in the player's inventory as its own item, one of each.
        assertTrue(count(ModItems.HEX_RADIANCE) == 1 && count(ModItems.RAGNAROK) == 1);
        assertTrue(input(0).method_7960() && input(2).method_7960());
        assertLastMessage("message.garnovel_affixes.infusion.unsocket_success");

        // With two gems, the third button removes only welt_wrath from socket 0. Blank ids mark
        // empty sockets and are filtered out before the comparison.
        open(new class_1799(ModItems.INFUSION_MOLD), socketed(item("iron_axe"), "welt_wrath", "earth_breath"), new class_1799(ModItems.ASH));
        assertTrue(press(2));
        assertEquals(List.of("earth_breath"), GemHelper.getGemEntries(input(1)).stream().map(GemHelper.GemEntry::gemId).filter(id -> !id.isBlank()).toList());
        assertEquals(1, count(ModItems.WELT_WRATH));
    }

    @Test
    void wrongInputsOfferNoOptionAndKeepEveryInput() {
        // Each case has one flaw: material one below LAPIS_COST, a proof on an EPIC weapon below
        // LEGENDARY, and an enhancement stone on a BEYOND item that is not a replica.
        class_1799[][] cases = {
                {new class_1799(ModItems.INFUSION_MOLD), new class_1799(class_1802.field_8371), new class_1799(class_1802.field_8759, InfusionStationLogic.LAPIS_COST - 1)},
                {new class_1799(ModItems.INFUSION_MOLD), rare(new class_1799(class_1802.field_8371), Rarity.EPIC), proof("outland", "blossom")},
                {new class_1799(ModItems.INFUSION_MOLD), rare(new class_1799(class_1802.field_8371), Rarity.BEYOND), new class_1799(ModItems.ENHANCEMENT_STONE)},
        };
        for (class_1799[] stacks : cases) {
            // The case arrays are kept for the comparison afterwards, and open() gets the
            // method_7972 results of each stack.
            open(stacks[0].method_7972(), stacks[1].method_7972(), stacks[2].method_7972());
            String empty = text("screen.garnovel_affixes.infusion.empty_choice");
            // All three buttons show the empty choice, and the screen does not handle a press on
            // the first one.
            assertEquals(List.of(empty, empty, empty), labels());
            assertFalse(press(0));
            // A click the screen would not send, sent anyway, is refused by the server.
            GameTestSupport.client().field_1761.method_2900(handler.field_7763, 0);
            // Every slot must still hold a stack equal to its original under method_7973, and no
            // overlay message may have been sent.
            for (int i = 0; i < 3; i++) assertTrue(class_1799.method_7973(stacks[i], input(i)));
            assertTrue(player.overlayMessages.isEmpty());
        }
    }

    @Test
    void inscriptionsFollowTheTargetPoolsRefuseDuplicatesAndStopAtTheCap() {
        // Pools are per target: a staff inscription does not go on a sword, and ranged weapons have none.
        open(new class_1799(ModItems.INFUSION_MOLD), rare(new class_1799(class_1802.field_8371), Rarity.MYTHIC), proof("outland", "chibaku_tensei"));
        // Even a MYTHIC weapon gets no option when the proof's id is outside its target's pool.
        assertTrue(InfusionStationLogic.previewOptions(handler.getInput()).isEmpty());
        open(new class_1799(ModItems.INFUSION_MOLD), rare(item("bow"), Rarity.MYTHIC), proof("outland", "blossom"));
        assertTrue(InfusionStationLogic.previewOptions(handler.getInput()).isEmpty());
        // Both proof types have empty ranged pools, which is why the bow gets nothing.
        assertTrue(InscriptionHelper.getPoolForTarget("outland", "ranged").isEmpty() && InscriptionHelper.getPoolForTarget("secret", "ranged").isEmpty());

        // One inscription is the cap of an unbound weapon.
        class_1799 staff = staff(Rarity.LEGENDARY);
        InscriptionHelper.addInscription(staff, "outland", "chibaku_tensei", 1);
        // A copy goes in, because the staff itself is bound and reused below.
        open(new class_1799(ModItems.INFUSION_MOLD), staff.method_7972(), proof("outland", "wanci"));
        assertTrue(InfusionStationLogic.previewOptions(handler.getInput()).isEmpty());

        // A transfer binding raises it to two; the same id twice is refused and the inputs stay.
        BindingHelper.apply(staff, BindingHelper.TRANSFER);
        // Three molds show what is spent. With the duplicate id the press is handled, but the
        // count stays 1, all three molds stay and the proof stays in its slot.
        open(new class_1799(ModItems.INFUSION_MOLD, 3), staff, proof("outland", "chibaku_tensei"));
        assertTrue(press(0));
        assertEquals(1, InscriptionHelper.getInscriptionCount(input(1)));
        assertEquals(3, input(0).method_7947());
        assertFalse(input(2).method_7960());
        // Replacing the proof directly in the station's inventory, without clicks, is enough for
        // the next press to use it.
        handler.getInput().method_5447(2, proof("outland", "wanci"));
        assertTrue(press(0));
        assertEquals(2, InscriptionHelper.getInscriptionCount(input(1)));
        // A valid second inscription costs one mold, taking the count from 3 to 2.
        assertEquals(2, input(0).method_7947());
        handler.getInput().method_5447(2, proof("secret", "kirin"));
        // With two inscriptions the transfer cap is reached, so even a secret proof gets no
        // option.
        assertTrue(InfusionStationLogic.previewOptions(handler.getInput()).isEmpty());
    }
}

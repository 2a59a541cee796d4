/*
 * Drives the Construction Cube, Structure Analyzer and Remodeling Table through their client
 * screens, clicking buttons, canvas cells and slots the way a player would. open() places a block
 * at a new spot, has a new client player use it, and stores player, screen and pos in fields that
 * every helper then reads, so open must come first in each test (constructedWeaponItems sets
 * player itself). open() also checks that the screen's handler is the player's open handler, so
 * handler getters show server state once a tick has passed. Coordinates in the helpers are
 * relative to the screen's origin fields, field_2776 and field_2800.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;
import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.bettercombat.api.component.BetterCombatDataComponents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The Construction Cube, Structure Analyzer and Remodeling Table driven through their screens. */
class ConstructionJobsTest {
    /**
     * The colour that line() paints and that the renderer test counts on the front faces.
     */
    private static final int CRYSTAL = 0xFF8EDCFF;
    /**
     * This counter is static, so every block opened during the run, in any test, gets a new x
     * position.
     */
    private static int blocks;
    private class_3222 player;
    private class_465<?> screen;
    private class_2338 pos;

    /** A fresh player (creative if asked) right-clicks a new block; the client shows its screen around the server's handler. */
    @SuppressWarnings("unchecked")
    private <T extends class_465<?>> T open(class_2248 block, boolean creative) {
        player = GameTestSupport.newClientPlayer();
        player.method_31549().field_7477 = creative;
        // ++blocks runs before the multiply: the first block goes to x 6010, the next to 6020,
        // which keeps workstations from earlier opens apart.
        pos = new class_2338(6000 + 10 * ++blocks, 64, 6000);
        // The player stands one and a half blocks along x from the block's corner, next to it and
        // within reach.
        player.method_5808(pos.method_10263() + 1.5, 64, pos.method_10260() + 0.5, 0, 0);
        player.method_51469().method_8501(pos, block.method_9564());
        player.useBlock(pos, class_1268.field_5808);
        screen = (class_465<?>) GameTestSupport.client().field_1755;
        // Same object, not just equal: the screen wraps the very handler the player has open.
        assertSame(player.field_7512, screen.field_2797);
        return (T) screen;
    }

    private static String tr(String key, Object... args) {
        // Resolves a translation key with its arguments to the text the screens and messages show.
        return class_2561.method_43469(key, args).getString();
    }

    /** Clicks the n-th visible, active button showing this text (or the text of this key); a tick passes. */
    private void press(String key, int n) {
        // n counts down over matching buttons only; because the decrement is postfix, n = 1 skips
        // the first match and clicks the second.
        for (var child : screen.method_25396()) {
            if (child instanceof class_4185 b && b.field_22764 && b.field_22763
                    && (b.method_25369().getString().equals(key) || b.method_25369().getString().equals(tr(key))) && n-- == 0) {
                // The click lands one pixel inside the button's corner, and the screen must report
                // it handled.
                assertTrue(screen.method_25402(b.method_46426() + 1, b.method_46427() + 1, 0));
                GameTestSupport.tick(1);
                return;
            }
        }
        // Reached only when fewer than n + 1 visible, active buttons match.
        fail("No button " + key);
    }

    private void press(String key) { press(key, 0); }

    private void click(double x, double y) {
        // Press and release at the same point, both offset by the screen's origin.
        screen.method_25402(screen.field_2776 + x, screen.field_2800 + y, 0);
        screen.method_25406(screen.field_2776 + x, screen.field_2800 + y, 0);
    }

    /** A mouse stroke over canvas cells (x0, y0) to (x1, y1) of a canvas at (ox, oy) drawn at this scale. */
    private void stroke(int ox, int oy, int scale, int x0, int y0, int x1, int y1) {
        // n is the longer axis distance, so the stroke visits n + 1 cells. For (3,3) to (3,27), n
        // = 24 and y runs 3 to 27 one cell at a time.
        int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int i = 0; i <= n; i++) {
            // Integer division places the cell, and adding half the scale aims at its centre; on
            // the scale-3 canvas cell 5 is 22 + 15 + 1.5 from the origin in x.
            double x = screen.field_2776 + ox + (x0 + (n == 0 ? 0 : (x1 - x0) * i / n)) * scale + scale / 2.0;
            double y = screen.field_2800 + oy + (y0 + (n == 0 ? 0 : (y1 - y0) * i / n)) * scale + scale / 2.0;
            // The first point presses, later points drag, and the last one also releases; with n =
            // 0 one cell is pressed and released.
            if (i == 0) screen.method_25402(x, y, 0);
            else screen.method_25403(x, y, 0, scale, scale);
            if (i == n) screen.method_25406(x, y, 0);
        }
    }

    /** On the cube's draw page: a stroke over cells of the 32×32 (scale 3) or 64×64 (scale 1) canvas. */
    private void draw(int x0, int y0, int x1, int y1) {
        // The canvas sits at (22, 40) on the draw page; a 32-cell canvas gets 3 screen pixels per
        // cell and any other size gets 1.
        stroke(22, 40, ((ConstructionCubeScreenHandler) screen.field_2797).canvasSize() == 32 ? 3 : 1, x0, y0, x1, y1);
    }

    /**
     * Tool buttons start at x 22 and are 30 pixels apart on row 146; the click lands 2 pixels in.
     */
    private void cubeTool(int tool) { click(22 + tool * 30 + 2, 146 + 2); }

    private void typeName(String name) {
        // Clicking the name field focuses it, and 30 backspaces clear up to 30 characters of any
        // earlier name before typing.
        click(176 + 2, 52 + 2);
        for (int i = 0; i < 30; i++) screen.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : name.toCharArray()) screen.method_25400(c, 0);
    }

    private void clickSlot(int index) {
        // Uses the slot's own position, so the click follows wherever the handler placed it.
        class_1735 slot = screen.field_2797.field_7761.get(index);
        assertTrue(screen.method_25402(screen.field_2776 + slot.field_7873 + 1, screen.field_2800 + slot.field_7872 + 1, 0));
    }

    /** Carries a stack with the cursor from inventory slot 9 (the handler's first player slot) into the handler's slot. */
    private void put(class_1799 stack, int into) {
        // Two clicks: the first picks the whole stack up onto the cursor and the second drops it
        // into the target slot; the tick lets the server apply the move.
        player.method_31548().method_5447(9, stack);
        clickSlot(screen.field_2797.field_7761.size() - 36);
        clickSlot(into);
        GameTestSupport.tick(1);
    }

    private int count(class_1792 item) {
        int n = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // Adds the stack counts of every inventory slot holding this item, so stacks split
            // across slots still add up.
            if (player.method_31548().method_5438(i).method_31574(item)) n += player.method_31548().method_5438(i).method_7947();
        }
        return n;
    }

    private class_1799 weapon() {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // The first constructed stack in inventory order is returned; callers use the
            // empty-stack result to assert that nothing was made.
            if (ConstructedWeaponHelper.isConstructed(player.method_31548().method_5438(i))) return player.method_31548().method_5438(i);
        }
        return class_1799.field_8037;
    }

    private String lastMessage() {
        // Workstation results are read from the overlay messages, not the chat list that run() in
        // the other tests uses.
        return player.overlayMessages.get(player.overlayMessages.size() - 1).getString();
    }

    /**
     * Builds a size × size ARGB array, zero everywhere except a vertical bar of the given width
     * from row y0 to y1 inclusive. line(32, 5, 4, 28, 1) sets 25 pixels, at index y * 32 + 5.
     */
    private static int[] line(int size, int x, int y0, int y1, int width) {
        int[] pixels = new int[size * size];
        for (int y = y0; y <= y1; y++) for (int dx = 0; dx < width; dx++) pixels[y * size + x + dx] = CRYSTAL;
        return pixels;
    }

    private static int filled(ConstructionCubeScreenHandler handler) {
        // Counts the canvas cells that are not zero.
        return (int) Arrays.stream(handler.pixelsCopy()).filter(p -> p != 0).count();
    }

    private void toMaterialsPage() {
        // Three Next presses move from the draw page to the materials page.
        for (int i = 0; i < 3; i++) press("screen.garnovel_affixes.construction.next");
    }

    private class_1799 sample(String type, String attack, class_3222 creator) {
        class_1799 stack = ConstructedWeaponHelper.createSample(type, attack, "Sample");
        // Setting the creator makes the sample count as this player's own weapon.
        ConstructedWeaponHelper.setCreator(stack, creator);
        return stack;
    }

    /** A 32×32 weapon drawn with each tool, set up, named and constructed. */
    @Test
    void cubeDrawsA32CanvasAndConfirmConstructsTheWeapon() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, false)).field_2797;
        // Five levels: two of them pay for the one surplus shard, leaving three.
        player.field_7520 = 5;
        // A crystal line down column 5, rows 4 to 28, 25 cells.
        draw(5, 4, 5, 28);
        click(184 + 2, 58 + 63);    // colour picker, bottom row: white (a metal colour)
        // Tool 3 is the picker; using it on a crystal cell brings back the crystal colour after
        // white was chosen.
        cubeTool(3);
        draw(5, 10, 5, 10);    // the picker takes the crystal colour back
        cubeTool(0);
        draw(6, 4, 6, 4);
        int[] drawn = line(32, 5, 4, 28, 1);
        drawn[4 * 32 + 6] = CRYSTAL;
        // Tool 1 on the cell tool 0 just painted sets it back to zero, as the check after the tick
        // shows.
        cubeTool(1);
        draw(6, 4, 6, 4);
        GameTestSupport.tick(1);
        assertEquals(0, handler.pixel(4 * 32 + 6));
        // Control is held only while Z is sent, so the screen reads the key as undo and the erased
        // cell comes back.
        GameTestSupport.client().keysDown.add(GLFW.GLFW_KEY_LEFT_CONTROL);
        screen.method_25404(GLFW.GLFW_KEY_Z, 0, 0);
        GameTestSupport.client().keysDown.remove(GLFW.GLFW_KEY_LEFT_CONTROL);
        // Tool 2 at an empty cell colours the whole canvas: all 1024 cells end up non-zero.
        cubeTool(2);
        draw(20, 20, 20, 20);
        GameTestSupport.tick(1);
        assertEquals(1024, filled(handler));
        // Undo reverts the fill, clear empties the canvas, and a second undo brings back the
        // drawing as it was before clear.
        press("screen.garnovel_affixes.construction.undo");
        press("screen.garnovel_affixes.construction.clear");
        assertEquals(0, filled(handler));
        press("screen.garnovel_affixes.construction.undo");
        // With set grip active, the next canvas click sets the grip, here at the line's lowest
        // cell instead of painting.
        press("screen.garnovel_affixes.construction.set_grip");
        draw(5, 28, 5, 28);
        GameTestSupport.tick(1);
        assertArrayEquals(drawn, handler.pixelsCopy());
        assertEquals(List.of(5, 28), List.of(handler.getHandleX(), handler.getHandle()));

        press("screen.garnovel_affixes.construction.next");
        press("tooltip.garnovel_affixes.constructed.attack.single_sword");
        // The second + button raises thickness from 3 to 4, which the finished weapon reports.
        press("+", 1);
        press("screen.garnovel_affixes.construction.next");
        assertEquals(1, GameTestSupport.texturesDrawn(screen, 0, 0));    // the 3-D preview, then the held one
        press("screen.garnovel_affixes.construction.preview_held");
        screen.method_25394(new class_332(), 0, 0, 0);
        press("screen.garnovel_affixes.construction.next");
        // Three of the crystal material: the 25 crystal cells need two (one per started 24), so
        // one is surplus.
        put(new class_1799(class_1802.field_27063, 3), 0);
        typeName("Blade");
        // Calling init again after setup checks that a rebuilt screen keeps the handler's costs
        // and state.
        screen.method_25423(GameTestSupport.client(), screen.field_22789, screen.field_22790);    // a window resize re-runs init
        assertEquals(2, handler.requiredMaterial(0));
        // The one surplus shard costs two levels, so 5 levels become 3 below.
        assertEquals(2, handler.boostXpCost());
        press("screen.garnovel_affixes.construction.confirm");

        assertNull(GameTestSupport.client().field_1755);
        // After confirming, the player's open handler is field_7498 again, the same one the close
        // tests expect once a workstation closes.
        assertSame(player.field_7498, player.field_7512);
        assertEquals(tr("message.garnovel_affixes.construction.created"), lastMessage());
        class_1799 weapon = weapon();
        // A single_sword attack at this size builds CONSTRUCTED_TWO_HANDED.
        assertSame(ModItems.CONSTRUCTED_TWO_HANDED, weapon.method_7909());
        assertEquals("Blade", weapon.method_7964().getString());
        assertTrue(ConstructedWeaponHelper.canPlayerModify(weapon, player));
        // Only the creator may modify; a different new player may not.
        assertFalse(ConstructedWeaponHelper.canPlayerModify(weapon, GameTestSupport.newPlayer()));
        assertArrayEquals(drawn, ConstructedWeaponHelper.pixels(weapon));
        assertEquals(List.of(5, 28, 4), List.of(ConstructedWeaponHelper.handleX(weapon), ConstructedWeaponHelper.handleY(weapon), ConstructedWeaponHelper.thickness(weapon)));
        assertEquals(0, count(class_1802.field_27063));    // 2 needed and the surplus one
        assertEquals(3, player.field_7520);
    }

    /** A 64×64 canvas reaches the server whole (the codec's cap) with its grip, and its metal pixels cost iron. */
    @Test
    void cubeConstructsFromAFull64Canvas() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, false)).field_2797;
        // The button labelled with the current size switches the canvas to 64 × 64.
        press("32×32");
        assertEquals(64, handler.canvasSize());
        click(22 + 70 + 2 * 22 + 2, 146 + 22 + 2);    // brush size 2: 3×3
        click(184 + 2, 58 + 63);    // white
        // With the 3 × 3 brush each cell also paints its neighbours, so the column covers x 39 to
        // 41 and y 9 to 61: 3 × 53 = 159 pixels.
        draw(40, 10, 40, 60);
        int[] drawn = new int[4096];
        for (int y = 9; y <= 61; y++) for (int x = 39; x <= 41; x++) drawn[y * 64 + x] = 0xFFFFFFFF;
        press("screen.garnovel_affixes.construction.set_grip");
        draw(40, 60, 40, 60);
        toMaterialsPage();
        assertArrayEquals(drawn, handler.pixelsCopy());
        // 159 / 24 is 6.625, which rounds up to 7 ingots, exactly what is put in; none are left
        // afterwards.
        put(new class_1799(class_1802.field_8620, 7), 0);
        assertEquals(7, handler.requiredMaterial(1));    // 159 pixels, 24 per ingot
        press("screen.garnovel_affixes.construction.confirm");

        class_1799 weapon = weapon();
        assertSame(ModItems.CONSTRUCTED_WEAPON, weapon.method_7909());
        assertArrayEquals(drawn, ConstructedWeaponHelper.pixels(weapon));
        assertEquals(List.of(40, 60), List.of(ConstructedWeaponHelper.handleX(weapon), ConstructedWeaponHelper.handleY(weapon)));
        assertEquals(0, count(class_1802.field_8620));
    }

    /** Too few materials or too little XP for the surplus is refused with the code's message, and nothing is taken. */
    @Test
    void cubeRefusesTooFewMaterialsOrTooLittleXp() {
        // Each case opens a new cube and player. With 1 shard and 50 levels the materials check
        // fails; with 4 shards and 4 levels the materials suffice but the 2 surplus shards need 5
        // levels.
        for (int[] shardsAndLevels : new int[][] {{1, 50}, {4, 4}}) {
            open(ModBlocks.CONSTRUCTION_CUBE, false);
            player.field_7520 = shardsAndLevels[1];
            draw(5, 4, 5, 28);
            toMaterialsPage();
            put(new class_1799(class_1802.field_27063, shardsAndLevels[0]), 0);
            press("screen.garnovel_affixes.construction.confirm");
            // The materials message carries the group's label, the 2 needed and the 1 given.
            assertEquals(shardsAndLevels[0] == 1
                    ? tr("message.garnovel_affixes.construction.not_enough_mapped_materials", ConstructionCubeScreenHandler.materialLabel(0), 2, 1)
                    : tr("message.garnovel_affixes.construction.not_enough_xp", 5), lastMessage());
            // A refusal makes no weapon and leaves the shards in the input slot and the level
            // count untouched.
            assertTrue(weapon().method_7960());
            assertEquals(shardsAndLevels[0], count(class_1802.field_27063));
            assertEquals(shardsAndLevels[1], player.field_7520);
        }
    }

    /** Material cost: each colour group pays per started 24 pixels, items count by group, a surplus costs XP but covers no other group. */
    @Test
    void materialCostFollowsColourGroups() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, false)).field_2797;
        toMaterialsPage();
        // Material 0 needs one even when nothing is drawn.
        assertEquals(1, handler.requiredMaterial(0));    // an empty canvas still costs a crystal
        int[] canvas = new int[1024];
        for (int i = 0; i < 24; i++) canvas[i] = 0xFF747E84;    // stone grey
        for (int i = 100; i < 125; i++) canvas[i] = 0xFFC9D2D7;    // bright metal
        // The canvas is sent straight as a payload rather than drawn, giving exact counts: 24
        // pixels of one group and 25 of another.
        ClientPlayNetworking.send(new ConstructionPayloads.CanvasData(canvas));
        GameTestSupport.tick(1);
        // Group 0 needs nothing now that no crystal is drawn; the 25 pixels need 2 and the 24 need
        // 1, one per started 24.
        assertEquals(List.of(0, 2, 1), List.of(handler.requiredMaterial(0), handler.requiredMaterial(1), handler.requiredMaterial(2)));
        put(new class_1799(class_1802.field_8620, 3), 0);
        put(new class_1799(item("netherite_ingot")), 1);
        put(new class_1799(class_1802.field_8600), 2);
        put(new class_1799(class_1802.field_8894), 3);
        // Items are counted by group, not slot: three iron and one netherite add up to 4 for group
        // 1, the item in slot 2 adds 1 to group 3, and group 2 gets nothing.
        assertEquals(List.of(4, 0, 1), List.of(handler.submittedMaterial(1), handler.submittedMaterial(2), handler.submittedMaterial(3)));
        // With integer division this is 6 + 2 = 8 levels for the surplus.
        assertEquals(3 * 2 + 9 / 4, handler.boostXpCost());
        player.field_7520 = 100;
        press("screen.garnovel_affixes.construction.confirm");
        // The surplus in group 1 does not cover group 2's need of 1, so confirm is refused and no
        // levels are spent despite 100 being available.
        assertEquals(tr("message.garnovel_affixes.construction.not_enough_mapped_materials", ConstructionCubeScreenHandler.materialLabel(2), 1, 0), lastMessage());
        assertEquals(100, player.field_7520);
    }

    private static class_1792 item(String id) {
        // Looks up an item in the game registry under the minecraft namespace by its path.
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", id));
    }

    /** Edit page: pick an owned weapon from the gallery, change its geometry and Save for 50 levels. */
    @Test
    void cubeEditSavesGeometryFor50Levels() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, false)).field_2797;
        // The dagger sample sits in inventory slot 3, and picking the gallery entry makes slot 3
        // the edit target.
        player.method_31548().method_5447(3, sample("melee", "dagger", player));
        press("screen.garnovel_affixes.construction.edit");
        click(16 + 2, 140 + 2);    // the first gallery entry
        assertEquals(3, handler.editSlotIndex());
        press("+", 1);    // thickness 3 -> 4
        player.field_7520 = 49;
        press("screen.garnovel_affixes.construction.edit_save");
        // At 49 levels the save is refused with the 50-level cost and the stack keeps thickness 3.
        assertEquals(tr("message.garnovel_affixes.construction.not_enough_xp", 50), lastMessage());
        assertEquals(3, ConstructedWeaponHelper.thickness(player.method_31548().method_5438(3)));
        player.field_7520 = 50;
        press("screen.garnovel_affixes.construction.edit_save");
        assertEquals(4, ConstructedWeaponHelper.thickness(player.method_31548().method_5438(3)));
        // Saving spends all 50 levels.
        assertEquals(0, player.field_7520);
    }

    /** Edit page: opened with no weapon picked it leaves the drawing as it is; a picked 64×64 weapon's art replaces it, undo history and all. */
    @Test
    void cubeEditPageLeavesTheDrawingUntilAWeaponIsPicked() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, false)).field_2797;
        draw(5, 4, 5, 28);
        press("screen.garnovel_affixes.construction.edit");
        // Going to the edit page and back with no weapon picked keeps the line, and the draw page
        // still takes new strokes.
        press("screen.garnovel_affixes.construction.previous");
        draw(6, 4, 6, 4);
        GameTestSupport.tick(1);
        int[] drawn = line(32, 5, 4, 28, 1);
        drawn[4 * 32 + 6] = CRYSTAL;
        assertArrayEquals(drawn, handler.pixelsCopy());

        // Built directly on a 64 canvas with its grip at (40, 60), then placed in slot 3 for the
        // gallery.
        player.method_31548().method_5447(3, ConstructedWeaponHelper.create("Big", "melee", "single_sword", 40, 60, 3, 100, line(64, 40, 10, 60, 1)));
        press("screen.garnovel_affixes.construction.edit");
        click(16 + 2, 140 + 2);    // the first gallery entry
        GameTestSupport.tick(1);
        GameTestSupport.client().keysDown.add(GLFW.GLFW_KEY_LEFT_CONTROL);
        // Undo after the pick still leaves the picked weapon's art, so the earlier drawing is no
        // longer in the undo history.
        screen.method_25404(GLFW.GLFW_KEY_Z, 0, 0);
        GameTestSupport.client().keysDown.remove(GLFW.GLFW_KEY_LEFT_CONTROL);
        GameTestSupport.tick(1);
        assertArrayEquals(line(64, 40, 10, 60, 1), handler.pixelsCopy());
    }

    /** A single painted pixel reaches the open cube's canvas, made opaque. */
    @Test
    void paintPixelPayloadSetsOnePixel() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, false)).field_2797;
        // The colour has a zero alpha byte; the stored pixel at index 70 comes back with full
        // alpha.
        ClientPlayNetworking.send(new ConstructionPayloads.PaintPixel(70, 0x00123456));
        GameTestSupport.tick(1);
        assertEquals(0xFF123456, handler.pixel(70));
    }

    /** Analyze rolls +15% failure per material and always takes one of each; a success applies each kind's effect. The i button hides the info panel. */
    @Test
    void analyzerConsumesMaterialsAndAppliesTheirEffects() {
        StructureAnalyzerScreen analyzer = open(ModBlocks.STRUCTURE_ANALYZER, false);
        // A point inside the info panel, used to test whether the panel takes scroll events.
        double infoX = analyzer.field_2776 + 20, infoY = analyzer.field_2800 + 40;
        assertEquals(1, GameTestSupport.texturesDrawn(screen, 0, 0));
        // While the panel is open it handles the scroll; after the i button hides it, the same
        // scroll is not handled.
        assertTrue(analyzer.method_25401(infoX, infoY, 0, -1));    // the open panel scrolls
        press("i");
        assertFalse(analyzer.method_25401(infoX, infoY, 0, -1));
        put(sample("melee", "single_sword", player), 0);
        put(new class_1799(class_1802.field_8620, 30), 1);
        put(new class_1799(class_1802.field_33400, 30), 2);
        class_1263 input = analyzer.field_2797.getInput();
        // attempt counts the materials left; every press, failed or not, takes one from each
        // material slot, so the loop has to succeed before both stacks of 30 run out.
        for (int attempt = 30; ; attempt--) {
            assertTrue(attempt > 0);
            press("screen.garnovel_affixes.analyzer.confirm");
            assertEquals(attempt - 1, input.method_5438(1).method_7947());
            assertEquals(attempt - 1, input.method_5438(2).method_7947());
            if (lastMessage().equals(tr("message.garnovel_affixes.analyzer.failed"))) {
                // A failed roll leaves the weapon's damage value at 0.
                assertEquals(0, input.method_5438(0).method_7919());
                continue;
            }
            assertEquals(tr("message.garnovel_affixes.analyzer.success"), lastMessage());
            assertEquals(1, AffixHelper.getRoot(input.method_5438(0)).method_10550(ConstructedWeaponHelper.KEY_AFFIX_ROLLS));
            // Success stores one affix roll and sets the damage value to 625.
            assertEquals(625, input.method_5438(0).method_7919());    // raw ore: 5% structure
            break;
        }
        // An unrecognised item costs 1,000 XP: without it the attempt is refused, and neither materials nor weapon change.
        class_1799 before = input.method_5438(0).method_7972();
        int left;
        do {
            // The extra item is put back only when its slot is empty, since each failed attempt
            // uses it up along with the materials.
            if (input.method_5438(3).method_7960()) put(new class_1799(class_1802.field_8687), 3);
            // left is recorded before each press, so after a refusal the material slot must still
            // hold exactly that count.
            left = input.method_5438(1).method_7947();
            assertTrue(left > 0);
            press("screen.garnovel_affixes.analyzer.confirm");
        } while (lastMessage().equals(tr("message.garnovel_affixes.analyzer.failed")));
        assertEquals(tr("message.garnovel_affixes.analyzer.not_enough_xp", 1000), lastMessage());
        assertEquals(left, input.method_5438(1).method_7947());
        assertTrue(class_1799.method_7973(before, input.method_5438(0)));
    }

    /** The creator adds skills (searched, at most 5, each costing a shard), removes one, and adds, reorders and removes inscriptions. */
    @Test
    void remodelSkillsAndInscriptionsByTheCreator() {
        TranscendentRemodelingScreen table = open(ModBlocks.TRANSCENDENT_REMODELING_TABLE, false);
        put(sample("spell", "default_spell", player), 0);
        // Six shards go into inventory index 20; each skill added costs one.
        player.method_31548().method_5447(20, new class_1799(class_1802.field_27063, 6));
        press("screen.garnovel_affixes.remodel.open");
        assertEquals(1, GameTestSupport.texturesDrawn(screen, 0, 0));
        press("screen.garnovel_affixes.remodel.skill_header");
        click(108 + 2, 56 + 2);
        for (char c : "cleave".toCharArray()) table.method_25400(c, 0);
        // Typing into the search box and clicking the first result row adds the cleave skill.
        click(112, 72 + 2);
        for (int i = 0; i < 6; i++) table.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        table.method_25401(table.field_2776 + 112, table.field_2800 + 80, 1, 0);    // a sideways swipe leaves the list in place
        // Rows are 21 pixels apart. After cleave, four clicks fill the five skill slots and the
        // fifth click gets the full message, so 5 of the 6 shards are spent.
        for (int row = 0; row < 5; row++) click(112, 72 + row * 21 + 2);
        assertEquals(tr("message.garnovel_affixes.remodel.skill_full"), lastMessage());
        class_1799 stack = table.field_2797.getInput().method_5438(0);
        List<String> skills = ConstructedCompat.selectedSkillIds(stack);
        assertEquals(List.of("garnovel_affixes:soul_eater_cleave", "garnovel_affixes:bg_charge_slash", "garnovel_affixes:bg_charge_slash_finisher",
                "garnovel_affixes:bg_spinning_slash", "garnovel_affixes:bg_spinning_slash_finisher"), skills);
        assertEquals(1, count(class_1802.field_27063));
        // The Spell Engine container on the stack holds the same ids in the same order.
        assertEquals(skills, stack.method_57824(SpellDataComponents.SPELL_CONTAINER).spell_ids());
        click(266, 66 + 2);    // x on the first current skill
        assertEquals(tr("message.garnovel_affixes.remodel.skill_removed"), lastMessage());
        // Removing the first skill leaves the other four in order.
        assertEquals(skills.subList(1, 5), ConstructedCompat.selectedSkillIds(stack));

        press("screen.garnovel_affixes.remodel.back");
        press("screen.garnovel_affixes.remodel.inscription_header");
        // Inscription rows are 17 pixels apart: rows 0 and 2 add chibaku_tensei and then kirin.
        click(112, 66 + 2);    // chibaku_tensei
        click(112, 66 + 2 * 17 + 2);    // kirin
        click(266, 66 + 2);    // v: move the first down
        assertEquals(tr("message.garnovel_affixes.remodel.inscription_order"), lastMessage());
        // After the move down, kirin is first, so removing the second entry drops chibaku_tensei
        // and leaves kirin.
        click(210, 66 + 17 + 2);    // remove the second
        click(112, 66 + 5 * 17 + 2);    // an empty row below the four available ones adds nothing
        assertEquals(List.of(new TranscendentRemodelingLogic.InscriptionEntry("secret", "kirin")), TranscendentRemodelingLogic.currentInscriptions(stack));
        assertEquals(1, InscriptionHelper.getInscriptionCount(stack));
    }

    /** The category page loads a 64×64 weapon with its grip, and the grip can be set anywhere on that canvas. */
    @Test
    void remodelCategoryTakesTheGripOfA64Canvas() {
        TranscendentRemodelingScreenHandler handler = ((TranscendentRemodelingScreen) open(ModBlocks.TRANSCENDENT_REMODELING_TABLE, false)).field_2797;
        class_1799 big = ConstructedWeaponHelper.create("Big", "melee", "single_sword", 40, 60, 3, 100, line(64, 40, 10, 60, 1));
        ConstructedWeaponHelper.setCreator(big, player);
        put(big, 0);
        press("screen.garnovel_affixes.remodel.open");
        press("screen.garnovel_affixes.remodel.category");
        // The category page loads the 64 canvas with the stored grip at (40, 60).
        assertEquals(List.of(64, 40, 60), List.of(handler.canvasSize(), handler.getHandleX(), handler.getHandle()));
        // Setting the grip to (50, 62) is accepted because it lies inside the 64 × 64 canvas.
        ClientPlayNetworking.send(new ConstructionPayloads.SetGrip(50, 62));
        GameTestSupport.tick(1);
        assertEquals(List.of(50, 62), List.of(handler.getHandleX(), handler.getHandle()));
    }

    /** The three workstations' menus close once their block is broken or the player walks away. */
    @Test
    void workstationMenusCloseWhenTheBlockGoesOrThePlayerLeaves() {
        for (class_2248 block : List.of(ModBlocks.CONSTRUCTION_CUBE, ModBlocks.STRUCTURE_ANALYZER, ModBlocks.TRANSCENDENT_REMODELING_TABLE)) {
            // Each block is tested both ways: the player moved 20 blocks away along x, and the
            // block replaced while the player stays put.
            for (boolean walkAway : new boolean[] {true, false}) {
                open(block, false);
                // One tick first confirms the menu is still open on the server before the block or
                // player changes.
                GameTestSupport.tick(1);
                assertSame(screen.field_2797, player.field_7512);
                if (walkAway) player.method_5808(pos.method_10263() + 20.5, 64, pos.method_10260() + 0.5, 0, 0);
                else player.method_51469().method_8501(pos, class_2246.field_10124.method_9564());
                GameTestSupport.tick(1);
                assertSame(player.field_7498, player.field_7512);
            }
        }
    }

    /** A spectator's right-click opens none of the workstations. */
    @Test
    void spectatorsOpenNoWorkstation() {
        // The anonymous player overrides method_7325 to return true, which is what makes it the
        // spectator for this test.
        class_3222 spectator = new class_3222(GameTestSupport.server(), GameTestSupport.server().method_30002(), new GameProfile(UUID.randomUUID(), "Spectator")) {
            @Override public boolean method_7325() { return true; }
        };
        for (class_2248 block : List.of(ModBlocks.CONSTRUCTION_CUBE, ModBlocks.STRUCTURE_ANALYZER, ModBlocks.TRANSCENDENT_REMODELING_TABLE, ModBlocks.INFUSION_STATION)) {
            // Shares the static counter, so these blocks get new positions too, away from every
            // other test's blocks.
            class_2338 at = new class_2338(6000 + 10 * ++blocks, 64, 6000);
            spectator.method_5808(at.method_10263() + 1.5, 64, at.method_10260() + 0.5, 0, 0);
            spectator.method_51469().method_8501(at, block.method_9564());
            spectator.useBlock(at, class_1268.field_5808);
            // The open handler stays at field_7498, so using the block opened nothing.
            assertSame(spectator.field_7498, spectator.field_7512);
        }
    }

    /** Another player's weapon does not open. */
    @Test
    void remodelIsRefusedToAnotherPlayer() {
        class_3222 creator = GameTestSupport.newPlayer();
        TranscendentRemodelingScreen table = open(ModBlocks.TRANSCENDENT_REMODELING_TABLE, false);
        put(sample("melee", "single_sword", creator), 0);
        press("screen.garnovel_affixes.remodel.open");
        assertEquals(tr("message.garnovel_affixes.remodel.not_creator"), lastMessage());
        // A refused open leaves the table on its insert page.
        assertEquals(TranscendentRemodelingScreenHandler.PAGE_INSERT, table.field_2797.page());
    }

    /** Redraws the category canvas as a 25-pixel crystal line, switches melee to ranged and applies. */
    private void remodelCategory(TranscendentRemodelingScreen table) {
        press("screen.garnovel_affixes.remodel.open");
        press("screen.garnovel_affixes.remodel.category");
        GameTestSupport.tick(1);
        // Clear empties the loaded art; the stroke on the scale-4 canvas at (22, 42) then draws
        // column 3, rows 3 to 27, which is 25 cells.
        press("screen.garnovel_affixes.construction.clear");
        stroke(22, 42, 4, 3, 3, 3, 27);
        press("screen.garnovel_affixes.construction.type");
        press("screen.garnovel_affixes.remodel.category_apply");
    }

    /** Rules: in survival each Apply takes the redrawn canvas's materials; 10% succeed and add a class profile, a failure destroys the weapon. */
    @Test
    void categoryRemodelInSurvivalSucceedsRarelyAndFailureDestroys() {
        TranscendentRemodelingScreen table = open(ModBlocks.TRANSCENDENT_REMODELING_TABLE, false);
        boolean failed = false, succeeded = false;
        // The loop runs until at least one failure and one success have been seen, with 300
        // attempts as the bound.
        for (int attempt = 0; !(failed && succeeded); attempt++) {
            assertTrue(attempt < 300);
            // A weapon left in slot 0 by a success is moved to slot 1 with two slot clicks, so the
            // next sample can go into slot 0.
            if (!table.field_2797.getInput().method_5438(0).method_7960()) {
                press("screen.garnovel_affixes.remodel.back");
                clickSlot(0);
                clickSlot(1);
            }
            put(sample("melee", "single_sword", player), 0);
            player.method_31548().method_5447(20, new class_1799(class_1802.field_27063, 3));
            remodelCategory(table);
            // Each Apply uses 2 of the 3 shards for the 25 redrawn cells, whatever the outcome.
            assertEquals(1, count(class_1802.field_27063));
            class_1799 out = table.field_2797.getInput().method_5438(0);
            if (out.method_7960()) {
                // The failure message goes to chat messages, not to the overlay that lastMessage
                // reads.
                assertEquals(tr("message.garnovel_affixes.remodel.category_failed"), player.messages.get(player.messages.size() - 1).getString());
                failed = true;
                continue;
            }
            assertEquals(2, ConstructedWeaponHelper.profileCount(out));
            // The ranged class is added as a second profile and made the active one, so the item
            // becomes CONSTRUCTED_BOW with the redrawn art.
            assertEquals(1, ConstructedWeaponHelper.activeProfile(out));
            assertSame(ModItems.CONSTRUCTED_BOW, out.method_7909());
            assertArrayEquals(line(32, 3, 3, 27, 1), ConstructedWeaponHelper.pixels(out));
            succeeded = true;
        }
    }

    /** G sends CycleClass and the held two-profile weapon switches class; a one-profile weapon sends nothing. */
    @Test
    void switchClassKeyCyclesAWeaponWithTwoProfiles() {
        TranscendentRemodelingScreen table = open(ModBlocks.TRANSCENDENT_REMODELING_TABLE, true);
        class_1799 single = sample("melee", "single_sword", player);
        player.method_31548().method_5447(0, single);
        class_310 client = GameTestSupport.client();
        table.method_25419();
        client.pressKey(GLFW.GLFW_KEY_G);
        GameTestSupport.tick(2);
        // A weapon with one profile sends no switch, so no overlay message appears.
        assertTrue(player.overlayMessages.isEmpty());

        // Opening again gives a new player; the table is in creative, and the held bow check below
        // shows the apply succeeded.
        open(ModBlocks.TRANSCENDENT_REMODELING_TABLE, true);
        put(sample("melee", "single_sword", player), 0);
        remodelCategory((TranscendentRemodelingScreen) screen);
        screen.method_25419();
        // Selects the last hotbar slot, of the first nine, that holds a constructed weapon, so the
        // player holds it.
        for (int i = 0; i < 9; i++) if (ConstructedWeaponHelper.isConstructed(player.method_31548().method_5438(i))) player.method_31548().field_7545 = i;
        assertSame(ModItems.CONSTRUCTED_BOW, player.method_6047().method_7909());
        client.pressKey(GLFW.GLFW_KEY_G);
        GameTestSupport.tick(2);
        // The switch moves to profile 0, the melee item, and the message reports profile 1 of 2
        // with the melee class name.
        assertSame(ModItems.CONSTRUCTED_WEAPON, player.method_6047().method_7909());
        assertEquals(0, ConstructedWeaponHelper.activeProfile(player.method_6047()));
        assertEquals(tr("message.garnovel_affixes.remodel.class_switched", 1, 2, ConstructedWeaponHelper.className("melee", "single_sword")), lastMessage());
        client.pressKey(GLFW.GLFW_KEY_G);
        GameTestSupport.tick(2);
        // A second press cycles back to the bow.
        assertSame(ModItems.CONSTRUCTED_BOW, player.method_6047().method_7909());
    }

    /** A constructed weapon is named from its data, cannot be enchanted, takes no wear and carries the stats create derived. */
    @Test
    void constructedWeaponItems() {
        // Set directly; this test never opens a workstation.
        player = GameTestSupport.newPlayer();
        class_1799 weapon = ConstructedWeaponHelper.create("Edge", "melee", "axe", 6, 26, 3, 100, line(32, 4, 2, 29, 2));
        assertSame(ModItems.CONSTRUCTED_AXE, weapon.method_7909());
        assertEquals("Edge", weapon.method_7964().getString());
        // The constructed item refuses enchanting, while the vanilla item checked next accepts it
        // in the same call.
        assertFalse(weapon.method_7909().method_7870(weapon));
        assertTrue(class_1802.field_8371.method_7870(new class_1799(class_1802.field_8371)));
        double damage = AffixHelper.getRoot(weapon).method_10574(ConstructedWeaponHelper.KEY_DAMAGE);
        // The art is 28 rows × 2 columns, 56 pixels, on a 1024-cell canvas, so damage is 7 + 56 ×
        // 6.3 / 1024, about 7.34.
        assertEquals(7.0 + 56 / (1024 / 6.3), damage, 1e-9);
        class_9285.class_9287 attack = weapon.method_57824(class_9334.field_49636).comp_2393().stream()
                .filter(e -> e.comp_2396().comp_2447().equals(GarnovelAffixesMod.id("constructed_melee_damage"))).findFirst().orElseThrow();
        assertEquals(damage, attack.comp_2396().comp_2449(), 1e-9);
        player.method_6122(class_1268.field_5808, weapon);
        class_1642 zombie = class_1299.field_6051.method_5883(player.method_37908());
        zombie.method_5814(player.method_23317() + 1, 64, player.method_23321());
        player.method_37908().method_8649(zombie);
        player.method_7324(zombie);
        // Hitting the zombie lowers its health below the maximum, while the weapon's damage value
        // stays at 0.
        assertTrue(zombie.method_6032() < zombie.method_6063());
        assertEquals(0, weapon.method_7919());
        // A blank canvas of side 2 to 4 still gets the fallback blade.
        for (int side = 2; side <= 4; side++) {
            // Canvases of 4, 9 and 16 empty cells must still produce a constructed stack.
            assertTrue(ConstructedWeaponHelper.isConstructed(ConstructedWeaponHelper.create("Tiny", "melee", "dagger", 0, 0, 3, 100, new int[side * side])));
        }
    }

    /** The renderer registered for each constructed item draws the stored pixels as cubes, 24 vertices each, in their colours; held poses mirror. */
    @Test
    void itemRendererDrawsOneCubePerPixel() {
        GameTestSupport.game();
        // The art is column 8, rows 4 to 13, 10 pixels in all.
        class_1799 weapon = ConstructedWeaponHelper.create("Voxel", "ranged", "crossbow", 6, 26, 3, 100, line(32, 8, 4, 13, 1));
        int[] vertices = new int[2];
        class_4588 consumer = new class_4588() {
            @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { vertices[0]++; return this; }
            // Only colour calls with exactly the crystal value are counted.
            @Override public class_4588 method_39415(int argb) { if (argb == CRYSTAL) vertices[1]++; return this; }
        };
        class_4587 matrices = new class_4587();
        for (class_811 mode : List.of(class_811.field_4317, class_811.field_4322)) {
            vertices[0] = vertices[1] = 0;
            BuiltinItemRendererRegistry.INSTANCE.get(ModItems.CONSTRUCTED_CROSSBOW).render(weapon, mode, matrices, layer -> consumer, 15728880, 0);
            // Ten cubes at 24 vertices each, 6 faces of 4, gives 240 in both display modes.
            assertEquals(10 * 24, vertices[0]);
            // Only one face of 4 vertices per cube carries the crystal colour: 40.
            assertEquals(10 * 4, vertices[1]);    // the front face keeps the pixel's colour
        }
        // Stored art of a length that is no square, shorter than 32×32, still draws its cubes.
        class_2487 root = AffixHelper.getRoot(weapon);
        // A 1000-long array is not a square, but it still holds every pixel of the line, the last
        // at index 13 × 32 + 8 = 424.
        root.method_10539(ConstructedWeaponHelper.KEY_PIXELS, Arrays.copyOf(line(32, 8, 4, 13, 1), 1000));
        AffixHelper.setRoot(weapon, root);
        vertices[0] = 0;
        BuiltinItemRendererRegistry.INSTANCE.get(ModItems.CONSTRUCTED_CROSSBOW).render(weapon, class_811.field_4317, matrices, layer -> consumer, 15728880, 0);
        assertEquals(10 * 24, vertices[0]);

        // A crossbow held in the left hand is the mirror image of one in the right (two columns either side of the grip).
        int[] art = line(32, 7, 4, 13, 2);
        class_1799 crossbow = ConstructedWeaponHelper.create("Voxel", "ranged", "crossbow", 8, 13, 3, 100, art);
        List<List<Vector3f>> held = new ArrayList<>();
        for (class_811 mode : List.of(class_811.field_4322, class_811.field_4321)) {
            List<Vector3f> points = new ArrayList<>();
            class_4588 recorder = new class_4588() {
                // Each vertex is transformed by its matrix, so the two lists can be compared in
                // the same space.
                @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { points.add(matrix.transformPosition(new Vector3f(x, y, z))); return this; }
            };
            BuiltinItemRendererRegistry.INSTANCE.get(ModItems.CONSTRUCTED_CROSSBOW).render(crossbow, mode, matrices, layer -> recorder, 15728880, 0);
            held.add(points);
        }
        for (Vector3f right : held.get(0)) {
            // Every right-hand vertex must have a left-hand vertex at x mirrored to 1 − x with y
            // and z the same.
            assertTrue(held.get(1).stream().anyMatch(left -> new Vector3f(1 - left.x, left.y, left.z).distance(right) < 1e-4f));
        }

        // The GUI drawing of a weapon keeps the darker lower part of each pixel's side in view.
        List<int[]> fills = new ArrayList<>();
        ConstructedWeaponVisuals.drawWeapon(new class_332() {
            @Override public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }
        }, art, 0, 0, 64, 64, 8, 13, 3, 100, false);
        int[] dark = fills.get(0);    // the side of the lowest pixel comes first
        // Takes the last fill that covers the dark fill's lower-right pixel; sharing its colour
        // shows nothing drawn later painted over that part.
        int[] last = fills.stream().filter(f -> f[0] <= dark[2] - 1 && dark[2] - 1 < f[2] && f[1] <= dark[3] - 1 && dark[3] - 1 < f[3]).reduce((a, b) -> b).orElseThrow();
        assertEquals(dark[4], last[4]);
    }

    /** The Better Combat preset and the Spell Engine container follow the weapon's type and skills; the cube's basic spell goes into it. */
    @Test
    void compatPresetAndSpellContainer() {
        ConstructionCubeScreenHandler handler = ((ConstructionCubeScreen) open(ModBlocks.CONSTRUCTION_CUBE, true)).field_2797;
        draw(5, 4, 5, 28);
        press("screen.garnovel_affixes.construction.next");
        // Pressing the melee and then the ranged type button leaves the handler's type at spell.
        press("tooltip.garnovel_affixes.constructed.type.melee");
        press("tooltip.garnovel_affixes.constructed.type.ranged");
        assertEquals("spell", handler.type());
        String spell = ConstructedCompat.basicAttackSpells(player.method_37908()).get(1);
        // The button shows the value string for the basic spell, the one at index 1 of the list
        // read above.
        press(tr("screen.garnovel_affixes.construction.basic_spell_value", "bg charge slash"));
        press("screen.garnovel_affixes.construction.next");
        press("screen.garnovel_affixes.construction.next");
        // Opened in creative, the cube confirms here with no materials put in.
        press("screen.garnovel_affixes.construction.confirm");
        class_1799 staff = weapon();
        assertSame(ModItems.CONSTRUCTED_STAFF, staff.method_7909());
        assertEquals(class_2960.method_60654("bettercombat:staff"), staff.method_57824(BetterCombatDataComponents.WEAPON_PRESET_ID));
        SpellContainer container = staff.method_57824(SpellDataComponents.SPELL_CONTAINER);
        assertEquals(List.of(spell), container.spell_ids());
        // The container lists only the chosen basic spell and has MAGIC content.
        assertSame(SpellContainer.ContentType.MAGIC, container.content());
        class_1799 sword = sample("melee", "polearm", player);
        assertEquals(GarnovelAffixesMod.id("constructed_polearm"), sword.method_57824(BetterCombatDataComponents.WEAPON_PRESET_ID));
        // A melee polearm gets the mod's own constructed_polearm preset and no spell container.
        assertNull(sword.method_57824(SpellDataComponents.SPELL_CONTAINER));
    }
}

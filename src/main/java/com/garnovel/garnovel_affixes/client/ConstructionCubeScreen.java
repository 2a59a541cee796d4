/*
 * A pixel-art weapon editor screen for a construction container, with one screen page per step.
 * The canvas is held locally in localPixels, and every change is mirrored to the server through
 * ConstructionPayloads packets. Page, type, attack, grip, thickness, scale and material counts are
 * read back from the menu. Buttons are registered per page in pageButtons, and updateWidgets, run
 * at init and on every tick, shows only the current page's group; on the edit page it also reloads
 * the canvas from the chosen inventory weapon. Page switches, stat steps and gallery picks go to
 * the server as numbered inventory button clicks.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.ConstructedCompat;
import com.garnovel.garnovel_affixes.ConstructedWeaponHelper;
import com.garnovel.garnovel_affixes.ConstructedWeaponVisuals;
import com.garnovel.garnovel_affixes.ConstructionCubeScreenHandler;
import com.garnovel.garnovel_affixes.ConstructionPayloads;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class ConstructionCubeScreen extends AbstractContainerScreen<ConstructionCubeScreenHandler> {
    /**
     * Offsets are relative to leftPos/topPos; mouseClicked and handleCanvas hit-test with these
     * same values, so moving the canvas or palette means changing only these constants.
     */
    private static final int CANVAS_X = 18;
    private static final int CANVAS_Y = 42;
    private static final int CANVAS_SCALE = 5;
    private static final int PALETTE_X = 198;
    private static final int PALETTE_Y = 52;
    private static final int PALETTE_W = 92;
    private static final int PALETTE_H = 52;
    /**
     * The brightness strip sits 4 px right of the palette: 198 + 92 + 4 = 294.
     */
    private static final int BRIGHT_X = PALETTE_X + PALETTE_W + 4;
    private static final int BRIGHT_W = 8;

    /**
     * ARGB cells in row-major order, index y * canvasSize + x; 0 means an empty cell, which
     * drawCanvas skips and the picker ignores.
     */
    private int[] localPixels = new int[32 * 32];
    /**
     * Follows the server size through syncCanvasSize, or the weapon art in loadEditArt, which
     * forces 32 or 64; localPixels is always reallocated together with it.
     */
    private int canvasSize = 32;
    // "page()" 4 = página de edición (reinsertar arte de un arma existente).
    private static final int PAGE_EDIT = 4;
    private static final int EDIT_GALLERY_MAX = 24;
    /**
     * Last key built by loadEditArt; while it matches, the per-tick reload is skipped.
     */
    private int editArtHash;
    /**
     * Snapshots taken before each stroke, fill or clear, capped at 16 by saveUndo.
     */
    private final List<int[]> undoStack = new ArrayList<>();
    /**
     * Each button is paired with the page it belongs to; page -1 marks a button shown on every
     * page.
     */
    private final List<PageButton> pageButtons = new ArrayList<>();
    private EditBox nameField;
    private Button basicSpellButton;
    /**
     * Alpha is always forced to 0xff when a colour is chosen, so painted cells never collide with
     * the empty value 0.
     */
    private int selectedColor = 0xff8edcff;
    /**
     * 92 x 52 opaque colours (hue by column, saturation by row), rebuilt only when brightness
     * differs from paletteCacheBrightness; the initial -1 forces the first build.
     */
    private int[] paletteCache;
    private float paletteCacheBrightness = -1f;
    private float hue = 0.52f;
    private float saturation = 0.42f;
    private float brightness = 1.0f;
    /**
     * 0 paints, 1 paints 0 (erase), 2 fills the whole canvas, 3 picks a colour; the value also
     * indexes the "BEFP" label on the draw page.
     */
    private int tool;
    /**
     * Sets a square of side 2 * brush - 1 in paint: 1, 3 or 5 cells.
     */
    private int brush = 1;
    /**
     * While set, the next canvas click sends a grip position instead of painting and then clears
     * the flag.
     */
    private boolean selectingGrip;
    private boolean previewHeld;
    /**
     * -1 so the first cycle lands on index 0.
     */
    private int starterIndex = -1;
    private String starterSpell = "";

    /**
     * Fixes the panel at 320 x 222, which every offset in the draw and hit-test code assumes.
     */
    public ConstructionCubeScreen(ConstructionCubeScreenHandler menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 320;
        imageHeight = 222;
        titleLabelX = 10;
        titleLabelY = 8;
        inventoryLabelY = 116;
    }

    @Override
    protected void init() {
        super.init();
        pageButtons.clear();
        // Tab buttons are not tracked in pageButtons, so they stay visible; each sends 50 + page
        // to the server.
        addPageButton(16, 20, "Draw", 0);
        addPageButton(88, 20, "Setup", 1);
        addPageButton(160, 20, "Preview", 2);
        addPageButton(232, 20, "Materials", 3);

        // Tool and brush buttons change only local state, with no server call.
        addClientButton(198, 112, 30, 18, "B", () -> tool = 0, 0);
        addClientButton(232, 112, 30, 18, "E", () -> tool = 1, 0);
        addClientButton(266, 112, 30, 18, "F", () -> tool = 2, 0);
        addClientButton(198, 134, 30, 18, "P", () -> tool = 3, 0);
        addClientButton(232, 160, 24, 18, "1", () -> brush = 1, 0);
        addClientButton(260, 160, 24, 18, "2", () -> brush = 2, 0);
        addClientButton(288, 160, 24, 18, "3", () -> brush = 3, 0);
        addClientButton(18, 204, 58, 16, "Undo", this::undo, 0);
        addClientButton(82, 204, 58, 16, "Clear", this::clearCanvas, 0);

        // Grip, thickness and scale steppers for the edit page reuse the ids and positions of the
        // setup page steppers; only the current page's copy is visible.
        addServerButton(192, 86, 22, 18, "-", 3, 4);
        addServerButton(284, 86, 22, 18, "+", 4, 4);
        addServerButton(192, 114, 22, 18, "-", 5, 4);
        addServerButton(284, 114, 22, 18, "+", 6, 4);
        addServerButton(192, 142, 22, 18, "-", 7, 4);
        addServerButton(284, 142, 22, 18, "+", 8, 4);
        addClientButton(192, 170, 114, 18, "Set grip on canvas", () -> selectingGrip = !selectingGrip, 4);
        addServerButton(192, 192, 114, 18, "Save Edit (50 XP)", 12, 4);

        // Botón de entrada a edición (visible en todas las páginas).
        addClientButton(244, 4, 64, 14, "Edit", () -> clickServer(54), -1);

        // Setup page controls: type, attack, then paired -/+ steppers whose ids 3 to 8 go to the
        // server, and the grip and starter toggles.
        addServerButton(190, 52, 52, 18, "Type", 1, 1);
        addServerButton(248, 52, 58, 18, "Attack", 2, 1);
        addServerButton(192, 86, 22, 18, "-", 3, 1);
        addServerButton(284, 86, 22, 18, "+", 4, 1);
        addServerButton(192, 114, 22, 18, "-", 5, 1);
        addServerButton(284, 114, 22, 18, "+", 6, 1);
        addServerButton(192, 142, 22, 18, "-", 7, 1);
        addServerButton(284, 142, 22, 18, "+", 8, 1);
        addClientButton(192, 172, 114, 18, "Set grip on canvas", () -> selectingGrip = !selectingGrip, 1);
        basicSpellButton = addClientButton(192, 194, 114, 18, "Starter: none", this::cycleStarterSpell, 1);

        addClientButton(42, 202, 68, 18, "Weapon", () -> previewHeld = false, 2);
        addClientButton(116, 202, 68, 18, "Held", () -> previewHeld = true, 2);

        // A re-run of init (a window resize) keeps the typed name.
        String name = nameField == null ? "Nameless Exclusive Weapon" : nameField.getValue();
        // Recreated on every init because the widget list is rebuilt, with the previous value
        // carried over from the old field.
        nameField = new EditBox(font, leftPos + 184, topPos + 176, 116, 16, Component.literal("Name"));
        nameField.setMaxLength(24);
        nameField.setValue(name);
        addRenderableWidget(nameField);
        addClientButton(184, 198, 116, 18, "Confirm Export", this::exportWeapon, 3);
        // Applies visibility at once, so buttons of other pages are not drawn before the first
        // tick.
        updateWidgets();
    }

    private Button addServerButton(int x, int y, int w, int h, String text, int id, int page) {
        return addTrackedButton(x, y, w, h, text, () -> clickServer(id), page);
    }

    private Button addClientButton(int x, int y, int w, int h, String text, Runnable action, int page) {
        return addTrackedButton(x, y, w, h, text, action, page);
    }

    /**
     * Rebuilds absolute bounds from panel offsets on each init and records the page for
     * updateWidgets; the result is returned so callers such as basicSpellButton can keep a
     * reference.
     */
    private Button addTrackedButton(int x, int y, int w, int h, String text, Runnable action, int page) {
        Button button = Button.builder(Component.literal(text), b -> action.run())
                .bounds(leftPos + x, topPos + y, w, h).build();
        pageButtons.add(new PageButton(button, page));
        return addRenderableWidget(button);
    }

    /**
     * Page n sends click id 50 + n; for example Materials sends 53.
     */
    private void addPageButton(int x, int y, String text, int page) {
        addRenderableWidget(Button.builder(Component.literal(text), b -> clickServer(50 + page))
                .bounds(leftPos + x, topPos + y, 66, 18).build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateWidgets();
    }

    /**
     * Runs every tick, so a page change pushed by the server shows up here within a tick without
     * any extra event.
     */
    private void updateWidgets() {
        int page = menu.page();
        if (page == PAGE_EDIT) {
            // El lienzo en edición se obtiene del arma seleccionada (no del servidor).
            loadEditArt();
        } else {
            syncCanvasSize();
        }
        for (PageButton tracked : pageButtons) {
            // Page -1 = botón global (p.ej. "Edit"); visible en todas las páginas.
            tracked.button.visible = tracked.page < 0 || tracked.page == page;
        }
        if (nameField != null) {
            nameField.visible = page == 3;
        }
        if (basicSpellButton != null) {
            // The starter button exists only for the "spell" type, and its label is refreshed
            // every tick so cycling shows at once.
            basicSpellButton.visible = page == 1 && "spell".equals(menu.type());
            basicSpellButton.setMessage(Component.literal("Starter: " + shortSpell(starterSpell)));
        }
    }

    private void clickServer(int id) {
        // Goes through the vanilla container button channel, which carries only the id; both the
        // menu id and a game mode are needed.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    private void exportWeapon() {
        // The full canvas is sent ahead of the export request, so the export follows the drawing
        // as shown here; clone keeps later edits out of the queued payload.
        PacketDistributor.sendToServer(new ConstructionPayloads.CanvasData(localPixels.clone()));
        String spell = "spell".equals(menu.type()) ? starterSpell : "";
        PacketDistributor.sendToServer(new ConstructionPayloads.ExportWeapon(nameField == null ? "" : nameField.getValue(), spell));
    }

    private void clearCanvas() {
        // The snapshot is taken first so Clear can be undone.
        saveUndo();
        for (int i = 0; i < localPixels.length; i++) localPixels[i] = 0;
        PacketDistributor.sendToServer(new ConstructionPayloads.CanvasData(localPixels.clone()));
    }

    /** Escala de render del lienzo en modo dibujo (bloques completos por píxel). */
    private int canvasScale() {
        // A 32 canvas at 5 px per cell is 160 px wide; a 64 canvas at 2 px is 128 px.
        return canvasSize <= 32 ? CANVAS_SCALE : 2;
    }

    /** Escala menor para el lienzo de las páginas de setup y edición. */
    private int editCanvasScale() {
        // 32 cells at 3 px give 96 px, 64 cells at 1 px give 64 px, which fits beside the setup
        // and edit controls.
        return canvasSize <= 32 ? 3 : 1;
    }

    private void syncCanvasSize() {
        int serverSize = menu.canvasSize();
        // A size change discards the local drawing and the undo history, since snapshots of the
        // old length could not be restored; a size of 0 or less is ignored.
        if (serverSize != canvasSize && serverSize > 0) {
            canvasSize = serverSize;
            localPixels = new int[canvasSize * canvasSize];
            undoStack.clear();
        }
    }

    /** Arma del inventario seleccionada para editar, o EMPTY. */
    private ItemStack editWeapon() {
        int idx = menu.editSlotIndex();
        // A negative or out-of-range slot from the menu yields EMPTY, and so does a missing
        // player.
        if (minecraft == null || minecraft.player == null || idx < 0
                || idx >= minecraft.player.getInventory().getContainerSize()) {
            return ItemStack.EMPTY;
        }
        return minecraft.player.getInventory().getItem(idx);
    }

    /** Carga el lienzo local con el arte actual del arma seleccionada. */
    private void loadEditArt() {
        ItemStack weapon = editWeapon();
        boolean constructed = ConstructedWeaponHelper.isConstructed(weapon);
        // With no constructed weapon the drawing is kept, as the server keeps it.
        int[] art = constructed ? ConstructedWeaponHelper.pixels(weapon) : localPixels;
        // The key mixes slot and pixel contents, so changing either the selected slot or the art
        // triggers a reload. With no constructed weapon the key is -1, so the drawing is reloaded
        // once and not on every tick.
        int hash = constructed ? menu.editSlotIndex() * 31 + Arrays.hashCode(art) : -1;
        if (hash == editArtHash) {
            return;
        }
        editArtHash = hash;
        // Square side derived from length: 1024 gives 32 and 4096 gives 64; any other side, for
        // example 40 from 1600, falls back to 32.
        int size = (int) Math.round(Math.sqrt(Math.max(1, art.length)));
        if (size != 32 && size != 64) {
            size = 32;
        }
        canvasSize = size;
        // Art whose length does not match the chosen side is replaced by a blank canvas of that
        // side.
        localPixels = art.length == size * size ? art.clone() : new int[size * size];
    }

    /** Slots del inventario con armas personalizadas (para seleccionar qué reinsertar). */
    private List<Integer> editGallerySlots() {
        List<Integer> out = new ArrayList<>();
        if (minecraft == null || minecraft.player == null) {
            return out;
        }
        Inventory inv = minecraft.player.getInventory();
        // Scans every inventory slot in order, so gallery position i maps to the i-th constructed
        // weapon, not to slot i.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (ConstructedWeaponHelper.isConstructed(inv.getItem(i))) {
                out.add(i);
            }
        }
        return out;
    }

    private void saveUndo() {
        undoStack.add(localPixels.clone());
        // Drops the oldest snapshot, keeping at most 16.
        if (undoStack.size() > 16) undoStack.remove(0);
    }

    private void undo() {
        if (undoStack.isEmpty()) return;
        int[] prev = undoStack.remove(undoStack.size() - 1);
        // The popped snapshot is discarded without restoring if the canvas size changed since it
        // was taken.
        if (prev.length != localPixels.length) return;
        System.arraycopy(prev, 0, localPixels, 0, localPixels.length);
        PacketDistributor.sendToServer(new ConstructionPayloads.CanvasData(localPixels.clone()));
    }

    private void cycleStarterSpell() {
        List<String> spells = minecraft == null ? List.of() : ConstructedCompat.basicAttackSpells(minecraft.level);
        if (spells.isEmpty()) {
            starterSpell = "";
            starterIndex = -1;
            return;
        }
        // floorMod wraps the index: with 3 spells, index 2 becomes 0; if the list shrank, the
        // index still lands in range.
        starterIndex = Math.floorMod(starterIndex + 1, spells.size());
        starterSpell = spells.get(starterIndex);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xf0101c2b);
        graphics.renderOutline(x, y, imageWidth, imageHeight, 0xff6fdfff);
        graphics.fill(x + 4, y + 4, x + imageWidth - 4, y + 5, 0xff5bd8f0);

        // Pages outside 0 to 4 draw only the frame above.
        switch (menu.page()) {
            case 0 -> drawPaintPage(graphics);
            case 1 -> drawSetupPage(graphics);
            case 2 -> drawPreviewPage(graphics);
            case 3 -> drawMaterialsPage(graphics);
            case PAGE_EDIT -> drawEditPage(graphics);
            default -> { }
        }
    }

    private void drawEditPage(GuiGraphics graphics) {
        ItemStack weapon = editWeapon();
        boolean hasWeapon = ConstructedWeaponHelper.isConstructed(weapon);
        if (hasWeapon) {
            // The edit canvas shares the draw page origin, so handleCanvas uses CANVAS_X/CANVAS_Y
            // for the grip there.
            drawCanvas(graphics, leftPos + CANVAS_X, topPos + CANVAS_Y, editCanvasScale(), true);
            int rx = leftPos + 192;
            graphics.drawString(font, "Grip " + menu.getHandleX() + "," + menu.getHandle(), rx, topPos + 90, 0xd8f6ff, false);
            graphics.drawString(font, "Thickness " + menu.getThickness(), rx, topPos + 118, 0xd8f6ff, false);
            graphics.drawString(font, "Scale " + menu.getScale() + "%", rx, topPos + 146, 0xd8f6ff, false);
            graphics.drawString(font, Component.translatable("screen.garnovel_affixes.construction.edit_cost", 50),
                    rx, topPos + 164, 0xffffd27a, false);
        } else {
            graphics.drawString(font, Component.translatable("screen.garnovel_affixes.construction.edit_insert"),
                    leftPos + CANVAS_X, topPos + CANVAS_Y + 2, 0xffffd27a, false);
        }
        drawEditGallery(graphics);
    }

    /** Galería de armas del inventario para escoger cuál reinsertar en el cubo. */
    private void drawEditGallery(GuiGraphics graphics) {
        graphics.drawString(font, Component.translatable("screen.garnovel_affixes.construction.edit_gallery"),
                leftPos + CANVAS_X, topPos + 116, 0xffafc7d8, false);
        if (minecraft == null || minecraft.player == null) {
            return;
        }
        Inventory inv = minecraft.player.getInventory();
        List<Integer> slots = editGallerySlots();
        // At most 24 entries in rows of 8 at an 18 px pitch; mouseClicked repeats this exact
        // layout, so both must change together.
        for (int i = 0; i < slots.size() && i < EDIT_GALLERY_MAX; i++) {
            int slot = slots.get(i);
            // Example: i = 10 sits in column 2, row 1, so it is drawn at CANVAS_X + 36, 128 + 18.
            int gx = leftPos + CANVAS_X + (i % 8) * 18;
            int gy = topPos + 128 + (i / 8) * 18;
            boolean sel = slot == menu.editSlotIndex();
            graphics.fill(gx, gy, gx + 16, gy + 16, sel ? 0xff2a6a8a : 0xff18222f);
            graphics.renderOutline(gx, gy, 16, 16, sel ? 0xff6fdfff : 0xff3c5566);
            graphics.renderItem(inv.getItem(slot), gx, gy);
        }
        if (slots.isEmpty()) {
            graphics.drawString(font, Component.translatable("screen.garnovel_affixes.construction.edit_none"),
                    leftPos + CANVAS_X, topPos + 130, 0xffff8c88, false);
        }
    }

    private void drawPaintPage(GuiGraphics graphics) {
        drawCanvas(graphics, leftPos + CANVAS_X, topPos + CANVAS_Y, canvasScale(), true);
        drawPalette(graphics, leftPos + PALETTE_X, topPos + PALETTE_Y);
        // charAt(tool) needs tool to stay within 0 to 3, which the four tool buttons ensure.
        graphics.drawString(font, "Tool " + "BEFP".charAt(tool) + "  Brush " + brush, leftPos + PALETTE_X, topPos + 184, 0xd8f6ff, false);
        if (selectingGrip) {
            graphics.drawString(font, "Click canvas to set grip", leftPos + CANVAS_X, topPos + 190, 0xffe8a0ff, false);
        }
    }

    private void drawSetupPage(GuiGraphics graphics) {
        drawCanvas(graphics, leftPos + 20, topPos + 48, editCanvasScale(), true);
        int rx = leftPos + 190;
        int ry = topPos + 78;
        graphics.drawString(font, Component.literal("Current: " + menu.type() + " / " + menu.attack()).withStyle(ChatFormatting.AQUA), rx, topPos + 38, 0xd8f6ff, false);
        graphics.drawString(font, "Grip " + menu.getHandleX() + "," + menu.getHandle(), rx + 34, ry + 10, 0xe2f3ff, false);
        graphics.drawString(font, "Thickness " + menu.getThickness(), rx + 34, ry + 38, 0xe2f3ff, false);
        graphics.drawString(font, "Scale " + menu.getScale() + "%", rx + 34, ry + 66, 0xe2f3ff, false);
    }

    private void drawPreviewPage(GuiGraphics graphics) {
        int px = leftPos + 18;
        int py = topPos + 44;
        graphics.fill(px, py, px + 160, py + 150, 0xc8081422);
        graphics.renderOutline(px, py, 160, 150, 0xff3f6078);
        if (previewHeld) {
            // The held preview also takes the grip, scale and attack so the weapon is posed in
            // hand; the plain preview uses only pixels and thickness.
            ConstructedWeaponItemRenderer.drawHeldPreview(graphics, localPixels, menu.getThickness(),
                    menu.getHandleX(), menu.getHandle(), menu.getScale(), menu.attack(),
                    px + 80, py + 92, -18.0f, 8.0f);
        } else {
            ConstructedWeaponItemRenderer.drawPreview(graphics, localPixels, menu.getThickness(),
                    px + 80, py + 78, 58.0f, -22.0f, 12.0f);
        }
        int sx = leftPos + 196;
        graphics.drawString(font, "Type: " + menu.type(), sx, topPos + 62, 0xd8f6ff, false);
        graphics.drawString(font, "Attack: " + menu.attack(), sx, topPos + 82, 0xd8f6ff, false);
        graphics.drawString(font, "Grip: " + menu.getHandleX() + "," + menu.getHandle(), sx, topPos + 112, 0xafc7d8, false);
        graphics.drawString(font, "Thickness: " + menu.getThickness(), sx, topPos + 130, 0xafc7d8, false);
        graphics.drawString(font, "Scale: " + menu.getScale() + "%", sx, topPos + 148, 0xafc7d8, false);
    }

    private void drawMaterialsPage(GuiGraphics graphics) {
        int px = leftPos + 18;
        int py = topPos + 44;
        ConstructedWeaponVisuals.drawWeapon(graphics, localPixels, px, py, 120, 110,
                menu.getHandleX(), menu.getHandle(), menu.getThickness(), menu.getScale(), false);
        int tx = leftPos + 184;
        int ty = topPos + 48;
        graphics.drawString(font, "Required / Submitted", tx, ty, 0xd8f6ff, false);
        // Six material rows 15 px apart; the count turns green once submitted reaches required.
        for (int i = 0; i < 6; i++) {
            int y = ty + 16 + i * 15;
            graphics.fill(tx, y + 1, tx + 8, y + 9, ConstructionCubeScreenHandler.materialColor(i));
            graphics.drawString(font, ConstructionCubeScreenHandler.materialLabel(i), tx + 12, y, 0xcdeeff, false);
            int need = menu.requiredMaterial(i);
            int submitted = menu.submittedMaterial(i);
            graphics.drawString(font, submitted + " / " + need, tx + 80, y, submitted >= need ? 0xff8ce0a0 : 0xffff8c88, false);
            graphics.renderItem(new ItemStack(ConstructionCubeScreenHandler.exampleMaterial(i)), tx + 112, y - 4);
        }
        graphics.drawString(font, "Boost XP: " + menu.boostXpCost(), tx, ty + 112, 0xffe0a84e, false);
    }

    private void drawCanvas(GuiGraphics graphics, int ox, int oy, int scale, boolean grid) {
        int size = canvasSize;
        graphics.fill(ox, oy, ox + size * scale, oy + size * scale, 0xff07101b);
        if (grid) {
            // size + 1 lines close both edges; every fourth line uses the brighter colour to mark
            // blocks of 4 cells.
            for (int i = 0; i <= size; i++) {
                int color = i % 4 == 0 ? 0x2e3f5e74 : 0x12203038;
                graphics.fill(ox + i * scale, oy, ox + i * scale + 1, oy + size * scale, color);
                graphics.fill(ox, oy + i * scale, ox + size * scale, oy + i * scale + 1, color);
            }
        }
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int argb = localPixels[y * size + x];
                // Empty cells are left unfilled so the dark background and grid show through.
                if (argb != 0) {
                    graphics.fill(ox + x * scale, oy + y * scale, ox + (x + 1) * scale, oy + (y + 1) * scale, argb);
                }
            }
        }
        graphics.renderOutline(ox - 1, oy - 1, size * scale + 2, size * scale + 2, 0xff6b8aa0);
        // Outlines the grip cell one pixel outside its bounds, using the same scale as the canvas.
        int gx = ox + menu.getHandleX() * scale;
        int gy = oy + menu.getHandle() * scale;
        graphics.renderOutline(gx - 1, gy - 1, scale + 2, scale + 2, 0xffb3ff2b);
    }

    private void drawPalette(GuiGraphics graphics, int ox, int oy) {
        // HSBtoRGB runs 4784 times per rebuild, so the cache avoids repeating that on every frame.
        if (paletteCache == null || paletteCacheBrightness != brightness) {
            paletteCache = new int[PALETTE_W * PALETTE_H];
            for (int px = 0; px < PALETTE_W; px++) {
                for (int py = 0; py < PALETTE_H; py++) {
                    paletteCache[py * PALETTE_W + px] = 0xff000000 | (Color.HSBtoRGB(px / (float) PALETTE_W, 1f - py / (float) PALETTE_H, brightness) & 0xffffff);
                }
            }
            paletteCacheBrightness = brightness;
        }
        // Draws 2 x 2 blocks sampled at their top-left colour, a quarter of the fills; Math.min
        // trims a block at the far edge.
        for (int px = 0; px < PALETTE_W; px += 2) {
            for (int py = 0; py < PALETTE_H; py += 2) {
                graphics.fill(ox + px, oy + py, ox + px + Math.min(2, PALETTE_W - px), oy + py + Math.min(2, PALETTE_H - py), paletteCache[py * PALETTE_W + px]);
            }
        }
        for (int y = 0; y < PALETTE_H; y++) {
            // Gray ramp from 255 at the top row to 0 at row 51, dividing by H - 1 so the last row
            // reaches 0 exactly.
            int v = 255 - (int) (255f * (y / (float) Math.max(1, PALETTE_H - 1)));
            int color = 0xff000000 | (v << 16) | (v << 8) | v;
            graphics.fill(ox + PALETTE_W + 4, oy + y, ox + PALETTE_W + 4 + BRIGHT_W, oy + y + 1, color);
        }
        graphics.renderOutline(ox - 1, oy - 1, PALETTE_W + 2, PALETTE_H + 2, 0xff6b8aa0);
        graphics.renderOutline(ox + PALETTE_W + 3, oy - 1, BRIGHT_W + 2, PALETTE_H + 2, 0xff6b8aa0);
        // Swatch of the current colour placed to the right of the brightness strip.
        graphics.fill(ox + PALETTE_W + 18, oy + 6, ox + PALETTE_W + 42, oy + 30, selectedColor);
        graphics.renderOutline(ox + PALETTE_W + 18, oy + 6, 24, 24, 0xffbeefff);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Gallery clicks are tested first and send 60 + inventory slot, for example 72 for slot
        // 12.
        if (menu.page() == PAGE_EDIT) {
            List<Integer> slots = editGallerySlots();
            for (int i = 0; i < slots.size() && i < EDIT_GALLERY_MAX; i++) {
                int gx = leftPos + CANVAS_X + (i % 8) * 18;
                int gy = topPos + 128 + (i / 8) * 18;
                if (mouseX >= gx && mouseX < gx + 16 && mouseY >= gy && mouseY < gy + 16) {
                    clickServer(60 + slots.get(i));
                    return true;
                }
            }
        }
        // Canvas hits win over palette hits; only an unhandled click reaches the widgets.
        if (handleCanvas(mouseX, mouseY, button, true) || handlePalette(mouseX, mouseY)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags pass record = false, so a whole stroke is undone by the single snapshot its
        // initial click saved.
        if (handleCanvas(mouseX, mouseY, button, false) || handlePalette(mouseX, mouseY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    private boolean handleCanvas(double mouseX, double mouseY, int button, boolean record) {
        int page = menu.page();
        boolean draw = page == 0;
        // Grip picking applies on setup and edit pages, and a pending grip flag also takes over
        // draw page clicks, since its branch below runs before any tool.
        boolean grip = selectingGrip && (page == 1 || page == PAGE_EDIT);
        if (!draw && !grip) return false;
        // Scale and origin must match the draw method of the current page, or clicks would land on
        // the wrong cell.
        int scale = draw ? canvasScale() : editCanvasScale();
        int ox = leftPos + (page == 1 ? 20 : CANVAS_X);
        int oy = topPos + (page == 1 ? 48 : CANVAS_Y);
        // Flooring maps points just left of or above the canvas to cell -1, which the range check
        // rejects.
        int cx = (int) Math.floor((mouseX - ox) / scale);
        int cy = (int) Math.floor((mouseY - oy) / scale);
        if (cx < 0 || cy < 0 || cx >= canvasSize || cy >= canvasSize) return false;
        // Any mouse button sets the grip, because the left-button check comes after this branch.
        if (selectingGrip) {
            PacketDistributor.sendToServer(new ConstructionPayloads.SetGrip(cx, cy));
            selectingGrip = false;
            return true;
        }
        if (button != 0) return false;
        // Fill overwrites every cell with the selected colour and sends the whole canvas in one
        // packet; dragging refills on each event without adding snapshots.
        if (tool == 2) {
            if (record) saveUndo();
            for (int i = 0; i < localPixels.length; i++) localPixels[i] = selectedColor;
            PacketDistributor.sendToServer(new ConstructionPayloads.CanvasData(localPixels.clone()));
            return true;
        }
        // Picking does not change the canvas, so no undo or packet; an empty cell leaves the
        // colour unchanged.
        if (tool == 3) {
            int color = localPixels[cy * canvasSize + cx];
            if (color != 0) selectedColor = color;
            return true;
        }
        // On the first click a snapshot is saved, then a brush square is stamped; erasing stamps
        // 0.
        if (record) saveUndo();
        paint(cx, cy, tool == 1 ? 0 : selectedColor);
        return true;
    }

    private boolean handlePalette(double mouseX, double mouseY) {
        if (menu.page() != 0) return false;
        int ox = leftPos + PALETTE_X;
        int oy = topPos + PALETTE_Y;
        if (mouseX >= ox && mouseX < ox + PALETTE_W && mouseY >= oy && mouseY < oy + PALETTE_H) {
            // Hue runs from 0 at the left edge to about 0.99 at column 91; saturation is 1 at the
            // top row.
            hue = (float) ((mouseX - ox) / PALETTE_W);
            saturation = 1f - (float) ((mouseY - oy) / PALETTE_H);
            // Recomputed from all three components, so the other two keep their last values.
            selectedColor = 0xff000000 | (Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff);
            return true;
        }
        if (mouseX >= ox + PALETTE_W + 4 && mouseX < ox + PALETTE_W + 4 + BRIGHT_W && mouseY >= oy && mouseY < oy + PALETTE_H) {
            // Brightness runs from 1 at the top to about 0.02 at the bottom row.
            brightness = 1f - (float) ((mouseY - oy) / PALETTE_H);
            selectedColor = 0xff000000 | (Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff);
            return true;
        }
        return false;
    }

    private void paint(int cx, int cy, int color) {
        // Example: brush 2 at (0,0) covers -1..1 in each axis, clipped to the 4 cells of (0..1,
        // 0..1).
        int radius = Math.max(0, brush - 1);
        for (int y = cy - radius; y <= cy + radius; y++) {
            for (int x = cx - radius; x <= cx + radius; x++) {
                if (x >= 0 && y >= 0 && x < canvasSize && y < canvasSize) {
                    int index = y * canvasSize + x;
                    localPixels[index] = color;
                    // One packet per cell changed, so a 5 x 5 stamp sends 25 packets.
                    PacketDistributor.sendToServer(new ConstructionPayloads.PaintPixel(index, color));
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after the screen so it stays on top of the widgets.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are panel-relative, so imageWidth / 2 centres the title.
        graphics.drawCenteredString(font, title, imageWidth / 2, titleLabelY, 0xc7f4ff);
        if (menu.page() == 3) {
            graphics.drawString(font, playerInventoryTitle, inventoryLabelX + 78, inventoryLabelY, 0xc8d5e0, false);
        }
    }

    private static String shortSpell(String id) {
        // Strips a namespace before the colon and cuts to 18 characters, for example
        // "mod:fire_bolt" becomes "fire_bolt"; null or blank gives "none".
        if (id == null || id.isBlank()) return "none";
        int colon = id.indexOf(':');
        String value = colon >= 0 ? id.substring(colon + 1) : id;
        return value.length() > 18 ? value.substring(0, 18) : value;
    }

    /**
     * Pairs a button with its page for updateWidgets.
     */
    private record PageButton(Button button, int page) {
    }
}

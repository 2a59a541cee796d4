/*
 * Client screen for a multi-page remodeling menu, where the menu's page() value picks what is
 * drawn and which controls react: 0 asks for an item, 1 is the main menu, 2 and 3 edit skill and
 * inscription lists, and 4 edits a pixel canvas plus shape settings. Every button is built once in
 * init, tagged with a page, and shown or hidden each tick to match the current page. Most actions
 * reach the server as numeric inventory button clicks, with list clicks encoding their row index
 * into a per-action id range. Canvas edits live in a local pixel array that is mirrored to the
 * server with payloads as the player paints, clears or applies.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.ConstructedCompat;
import com.garnovel.garnovel_affixes.ConstructedWeaponHelper;
import com.garnovel.garnovel_affixes.ConstructionPayloads;
import com.garnovel.garnovel_affixes.TranscendentRemodelingLogic;
import com.garnovel.garnovel_affixes.TranscendentRemodelingScreenHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class TranscendentRemodelingScreen extends AbstractContainerScreen<TranscendentRemodelingScreenHandler> {
    /**
     * Canvas origin, as offsets from leftPos/topPos. With scale 4 a 32-cell canvas covers 128 px,
     * and canvasScale drops to 2 for 64 cells, so the drawn area stays 128 px square.
     */
    private static final int CANVAS_X = 104;
    private static final int CANVAS_Y = 50;
    private static final int CANVAS_SCALE = 4;
    /**
     * Row-major ARGB cells, indexed y * canvasSize + x, with length canvasSize squared (1024 for
     * the default 32). A value of 0 counts as empty and is not drawn.
     */
    private int[] localPixels = new int[1024];
    private int canvasSize = 32;
    /**
     * Starts at -1 so the first tick on page 4 counts as entering the page and loads the item's
     * art.
     */
    private int lastPage = -1;
    private final List<PageButton> pageButtons = new ArrayList<>();
    /**
     * Index of the first visible row in the filtered skill list. It is clamped in drawSkills and
     * mouseScrolled and reset to 0 whenever the search text changes.
     */
    private int skillScroll;
    private int inscriptionScroll;
    /**
     * ARGB value written into each painted cell and sent with each PaintPixel payload.
     */
    private int color = -7414529;
    /**
     * While true, the next click on the canvas sets the grip cell instead of painting, and the
     * flag then clears itself.
     */
    private boolean selectingGrip;
    /**
     * Cached preview item for page 4, rebuilt only when categoryPreviewSig no longer matches the
     * current design.
     */
    private ItemStack categoryPreview = ItemStack.EMPTY;
    private String categoryPreviewSig = "";
    private EditBox skillSearch;

    /**
     * Skill rows start every 20 px but are 18 px tall, which leaves a 2 px gap that rowAtStrided
     * treats as a miss.
     */
    private static final int SKILL_VISIBLE_ROWS = 7;
    private static final int SKILL_ROW_STRIDE = 20;
    private static final int SKILL_ROWS_TOP = 54;

    /**
     * Sets a 320x240 panel and label positions, all relative to leftPos/topPos, before init runs.
     */
    public TranscendentRemodelingScreen(TranscendentRemodelingScreenHandler menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 320;
        this.imageHeight = 240;
        this.titleLabelX = 10;
        this.titleLabelY = 8;
        this.inventoryLabelX = 69;
        this.inventoryLabelY = 162;
    }

    @Override
    protected void init() {
        super.init();
        // init can run again, for example on a window resize, and the widgets are rebuilt then.
        // Clearing here keeps the list in step with the widgets added below.
        pageButtons.clear();
        // Arguments are panel offset, size, label, server button id and the page the button
        // belongs to. Back (id 2) is added once for each of pages 1 to 4 because every button has
        // exactly one page.
        addTracked(120, 96, 80, 18, "Remodel", 1, 0);
        addTracked(110, 52, 122, 22, "Skill Remodel", 21, 1);
        addTracked(110, 86, 122, 22, "Inscription Remodel", 22, 1);
        addTracked(110, 120, 122, 22, "Category Remodel", 10, 1);
        addTracked(18, 214, 68, 18, "Back", 2, 1);
        addTracked(18, 214, 68, 18, "Back", 2, 2);
        addTracked(18, 214, 68, 18, "Back", 2, 3);
        addTracked(18, 214, 68, 18, "Back", 2, 4);
        addTracked(238, 44, 34, 18, "Type", 11, 4);
        addTracked(276, 44, 34, 18, "Atk", 12, 4);
        addTracked(238, 76, 20, 16, "-", 15, 4);
        addTracked(290, 76, 20, 16, "+", 16, 4);
        addTracked(238, 104, 20, 16, "-", 17, 4);
        addTracked(290, 104, 20, 16, "+", 18, 4);
        addTracked(238, 132, 20, 16, "-", 19, 4);
        addTracked(290, 132, 20, 16, "+", 20, 4);
        // These two act only on the client and send no button click.
        addClient(238, 158, 72, 16, "Set grip", () -> selectingGrip = !selectingGrip, 4);
        addClient(238, 178, 34, 16, "Clear", this::clearCanvas, 4);
        addTracked(276, 178, 34, 16, "Apply", 13, 4);

        // Skill search box is a real widget so keyboard input typing goes
        // straight into the client-side filter, not the server menu. Hidden
        // except on the skill remodel page.
        skillSearch = new EditBox(font, leftPos + 108, topPos + 38, 92, 12,
                Component.translatable("screen.garnovel_affixes.remodel.skill_search"));
        skillSearch.setMaxLength(48);
        skillSearch.setHint(Component.translatable("screen.garnovel_affixes.remodel.skill_search"));
        // Any edit sends the list back to its top so the new matches are in view.
        skillSearch.setResponder(text -> skillScroll = 0);
        addRenderableWidget(skillSearch);

        // Sets visibility now so the first frame doesn't show the buttons of every page at once.
        updateButtons();
    }

    /**
     * Positions are fixed from leftPos/topPos at the time init runs, which is why init must
     * rebuild all buttons.
     */
    private Button addTracked(int x, int y, int w, int h, String text, int id, int page) {
        Button button = Button.builder(Component.literal(text), b -> {
            // Apply sends the local canvas first so the server uses the current drawing
            if (id == 13) {
                PacketDistributor.sendToServer(new ConstructionPayloads.CanvasData(localPixels.clone()));
            }
            clickServer(id);
        }).bounds(leftPos + x, topPos + y, w, h).build();
        // Record the page so updateButtons can toggle this button's visibility.
        pageButtons.add(new PageButton(button, page));
        addRenderableWidget(button);
        return button;
    }

    private void addClient(int x, int y, int w, int h, String text, Runnable action, int page) {
        Button button = Button.builder(Component.literal(text), b -> action.run())
                .bounds(leftPos + x, topPos + y, w, h).build();
        pageButtons.add(new PageButton(button, page));
        addRenderableWidget(button);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Canvas sync runs before visibility updates, so both see the same page value on a tick.
        syncCategoryCanvas();
        updateButtons();
    }

    private int canvasScale() {
        // 32 or fewer cells draw at 4 px each, anything larger at 2 px; both give 128 px for the
        // two supported sizes.
        return canvasSize <= 32 ? CANVAS_SCALE : 2;
    }

    /**
     * On entering page 4 the canvas is loaded from the input item: the side is the rounded square
     * root of the pixel count, and any side other than 32 or 64 falls back to 32. For example 4096
     * pixels give 64 and keep the art, 1000 pixels round to 32 but don't match 1024 and give a
     * blank canvas, and an empty array also ends blank at 32. While staying on the page, a
     * differing positive size from the menu replaces the drawing with a blank canvas of that size.
     */
    private void syncCategoryCanvas() {
        int page = menu.page();
        if (page == 4) {
            if (lastPage != 4) {
                int[] art = ConstructedWeaponHelper.pixels(menu.getInput().getItem(0));
                int size = (int) Math.round(Math.sqrt(Math.max(1, art.length)));
                if (size != 32 && size != 64) size = 32;
                canvasSize = size;
                localPixels = art.length == size * size ? art.clone() : new int[size * size];
            } else if (menu.canvasSize() != canvasSize && menu.canvasSize() > 0) {
                canvasSize = menu.canvasSize();
                localPixels = new int[canvasSize * canvasSize];
            }
        }
        // Updated every tick, so leaving page 4 and coming back reloads the art from the item.
        lastPage = page;
    }

    /**
     * Only buttons tagged with the current page are visible, so a page outside 0 to 4 hides all of
     * them. The search box is shown and editable only on page 2 and loses focus elsewhere, which
     * stops keyPressed from routing keys into it.
     */
    private void updateButtons() {
        int page = menu.page();
        for (PageButton tracked : pageButtons) {
            tracked.button.visible = tracked.page == page;
        }
        if (skillSearch != null) {
            boolean onSkills = page == 2;
            skillSearch.visible = onSkills;
            skillSearch.setEditable(onSkills);
            if (!onSkills && skillSearch.isFocused()) skillSearch.setFocused(false);
        }
    }

    /**
     * Sends the id through the game mode's container button click for this menu. If the client or
     * its game mode is null the click is dropped without notice.
     */
    private void clickServer(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    /**
     * Zeroes every cell, which drawCanvas treats as empty, and then sends the whole cleared array
     * so the server's copy matches.
     */
    private void clearCanvas() {
        for (int i = 0; i < localPixels.length; i++) localPixels[i] = 0;
        PacketDistributor.sendToServer(new ConstructionPayloads.CanvasData(localPixels.clone()));
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        // Dark panel fill, outline and two accent lines come first, so the page drawing below
        // paints over them.
        graphics.fill(x, y, x + imageWidth, y + imageHeight, -267382752);
        graphics.renderOutline(x, y, imageWidth, imageHeight, -6593537);
        graphics.fill(x + 4, y + 4, x + imageWidth - 4, y + 5, -10757904);
        graphics.fill(x + 6, y + 6, x + imageWidth - 6, y + 7, -7584769);
        switch (menu.page()) {
            case 0 -> drawInsert(graphics);
            case 1 -> drawMenu(graphics);
            case 2 -> drawSkills(graphics);
            case 3 -> drawInscriptions(graphics);
            case 4 -> drawCategory(graphics);
            default -> {
            }
        }
    }

    private void drawInsert(GuiGraphics graphics) {
        graphics.drawCenteredString(font, "Insert exclusive gear to begin transcendent remodeling", leftPos + imageWidth / 2, topPos + 30, 14219007);
        // Frame around the area where the input slot sits.
        graphics.renderOutline(leftPos + 141 - 4, topPos + 58 - 4, 24, 24, -4949761);
    }

    private void drawMenu(GuiGraphics graphics) {
        ItemStack stack = menu.getInput().getItem(0);
        drawPreviewPanel(graphics, stack);
        int rx = leftPos + 238;
        graphics.drawString(font, "Cost", rx, topPos + 54, 14219007, false);
        graphics.drawString(font, "Skill: 20% durability", rx, topPos + 72, 13809663, false);
        graphics.drawString(font, "Inscription: 50%", rx, topPos + 90, 13809663, false);
        graphics.drawString(font, "Category: 10% success", rx, topPos + 108, 16742263, false);
    }

    /**
     * Draws the filtered available skills on the left and up to five installed skills on the
     * right, using the same offsets that clickSkills tests.
     */
    private void drawSkills(GuiGraphics graphics) {
        ItemStack stack = menu.getInput().getItem(0);
        drawPreviewPanel(graphics, stack);
        int x = leftPos + 108;
        int y = topPos + 28;
        graphics.drawString(font, "Available Skills", x, y, 14219007, false);
        List<SkillRow> rows = filteredSkillRows(stack);
        // Clamp the offset so the last page of rows stays full. With 10 rows the maximum is 3; if
        // the filter cuts the list to 4, the offset becomes 0.
        skillScroll = Math.max(0, Math.min(skillScroll, Math.max(0, rows.size() - SKILL_VISIBLE_ROWS)));
        // Shows matches over the unfiltered total, so 3/12 means the search hides 9 rows.
        graphics.drawString(font, rows.size() + "/" + skillRows(stack).size(), x + 64, y, -8218456, false);
        int rowsTop = topPos + SKILL_ROWS_TOP;
        for (int v = 0; v < SKILL_VISIBLE_ROWS && skillScroll + v < rows.size(); v++) {
            SkillRow row = rows.get(skillScroll + v);
            int ry = rowsTop + v * SKILL_ROW_STRIDE;
            // Fill color marks installed skills and the outline color marks class skills.
            graphics.fill(x, ry, x + 92, ry + 18, row.entry.installed() ? -2008728993 : -2011154876);
            graphics.renderOutline(x, ry, 92, 18, row.entry.classSkill() ? -9056257 : -4949761);
            graphics.drawString(font, shortId(row.entry.id()), x + 4, ry + 2, 15136767, false);
            drawSkillTags(graphics, row.entry.id(), x + 4, ry + 10);
        }
        int cx = leftPos + 214;
        graphics.drawString(font, "Current", cx, y, 14219007, false);
        List<TranscendentRemodelingLogic.SkillEntry> current = TranscendentRemodelingLogic.currentSkills(stack);
        // Only the first five current skills are drawn, 18 px apart and 16 px tall, matching the
        // second rowAtStrided call in clickSkills.
        for (int i = 0; i < current.size() && i < 5; i++) {
            int ry = rowsTop + i * 18;
            graphics.fill(cx, ry, cx + 88, ry + 16, -2009848753);
            graphics.renderOutline(cx, ry, 88, 16, -4949761);
            graphics.drawString(font, shortId(current.get(i).id()), cx + 4, ry + 4, 15136767, false);
        }
        graphics.drawString(font, "Click available to add; current to remove.", x, topPos + 198, 11519960, false);
    }

    private void drawInscriptions(GuiGraphics graphics) {
        ItemStack stack = menu.getInput().getItem(0);
        drawPreviewPanel(graphics, stack);
        int x = leftPos + 108;
        int y = topPos + 36;
        graphics.drawString(font, "Available Inscriptions", x, y, 14219007, false);
        List<TranscendentRemodelingLogic.InscriptionEntry> available = TranscendentRemodelingLogic.availableInscriptions(stack);
        // Rows start at y + 14, which is topPos + 50, and sit 18 px apart with at most 8 shown;
        // rowAt uses the same geometry for clicks.
        for (int i = inscriptionScroll; i < available.size() && i < inscriptionScroll + 8; i++) {
            TranscendentRemodelingLogic.InscriptionEntry entry = available.get(i);
            int ry = y + 14 + (i - inscriptionScroll) * 18;
            graphics.fill(x, ry, x + 92, ry + 16, -2011154876);
            graphics.renderOutline(x, ry, 92, 16, -4949761);
            graphics.drawString(font, shortId(entry.id()), x + 4, ry + 4, 15136767, false);
        }
        int cx = leftPos + 214;
        graphics.drawString(font, "Current Order", cx, y, 14219007, false);
        List<TranscendentRemodelingLogic.InscriptionEntry> current = TranscendentRemodelingLogic.currentInscriptions(stack);
        // At most seven current inscriptions are listed, numbered from 1 in their stored order.
        for (int i = 0; i < current.size() && i < 7; i++) {
            int ry = y + 14 + i * 18;
            graphics.fill(cx, ry, cx + 88, ry + 16, -2009848753);
            graphics.renderOutline(cx, ry, 88, 16, -4949761);
            graphics.drawString(font, (i + 1) + ". " + shortId(current.get(i).id()), cx + 4, ry + 4, 15136767, false);
        }
        graphics.drawString(font, "Available=add, current=remove, right side = move.", x, topPos + 192, 11519960, false);
    }

    private void drawCategory(GuiGraphics graphics) {
        drawCanvas(graphics, leftPos + CANVAS_X, topPos + CANVAS_Y, canvasScale());
        drawCategoryPreview(graphics);
        int rx = leftPos + 236;
        // Type, attack, grip, thickness and scale all come from the menu's synced values, not from
        // the input item.
        graphics.drawString(font, Component.translatable("screen.garnovel_affixes.construction.current_type", ConstructedWeaponHelper.className(menu.type(), menu.attack())), rx, topPos + 26, 14219007, false);
        graphics.drawString(font, Component.translatable("screen.garnovel_affixes.construction.attack").append(": ").append(Component.translatable("tooltip.garnovel_affixes.constructed.attack." + menu.attack())), rx, topPos + 62, 14219007, false);
        graphics.drawString(font, "Grip " + menu.getHandleX() + "," + menu.getHandle(), rx, topPos + 96, 14219007, false);
        graphics.drawString(font, "Thickness " + menu.getThickness(), rx, topPos + 124, 14219007, false);
        graphics.drawString(font, "Scale " + menu.getScale() + "%", rx, topPos + 152, 14219007, false);
        graphics.drawString(font, Component.literal("Success 10%").withStyle(ChatFormatting.RED), rx, topPos + 202, 16742263, false);
    }

    private void drawCategoryPreview(GuiGraphics graphics) {
        int px = leftPos + 14;
        int py = topPos + 36;
        graphics.fill(px, py, px + 82, py + 120, -938994654);
        graphics.renderOutline(px, py, 82, 120, -10400352);
        // Drawn only when the built stack counts as a constructed weapon.
        ItemStack preview = categoryPreviewStack();
        if (ConstructedWeaponHelper.isConstructed(preview)) {
            ConstructedWeaponItemRenderer.drawStackPreview(graphics, preview, px + 45, py + 52, 32.0f, -18.0f, 10.0f);
            graphics.drawString(font, ConstructedWeaponHelper.className(menu.type(), menu.attack()), px + 4, py + 104, -1989297, false);
        }
    }

    private ItemStack categoryPreviewStack() {
        // The key combines every design value plus a hash of the local pixels, so a painted cell,
        // a new grip or a scale change all alter it.
        String sig = menu.type() + "|" + menu.attack() + "|" + menu.getHandleX() + "|" + menu.getHandle() + "|" + menu.getThickness() + "|" + menu.getScale() + "|" + Arrays.hashCode(localPixels);
        // Rebuild the preview stack only when the design changes
        if (categoryPreview.isEmpty() || !sig.equals(categoryPreviewSig)) {
            categoryPreviewSig = sig;
            // The clone means later painting on localPixels doesn't alter the array handed to
            // create.
            categoryPreview = ConstructedWeaponHelper.create("preview", menu.type(), menu.attack(), menu.getHandleX(), menu.getHandle(), menu.getThickness(), menu.getScale(), localPixels.clone());
        }
        return categoryPreview;
    }

    /**
     * Uses the same frame as the page 4 preview but shows the real input item with its name and
     * exclusive label.
     */
    private void drawPreviewPanel(GuiGraphics graphics, ItemStack stack) {
        int px = leftPos + 14;
        int py = topPos + 36;
        graphics.fill(px, py, px + 82, py + 120, -938994654);
        graphics.renderOutline(px, py, 82, 120, -10400352);
        if (ConstructedWeaponHelper.isConstructed(stack)) {
            ConstructedWeaponItemRenderer.drawStackPreview(graphics, stack, px + 45, py + 45, 30.0f, -18.0f, 10.0f);
            graphics.drawString(font, ConstructedWeaponHelper.displayName(stack), px + 4, py + 88, -1989297, false);
            graphics.drawString(font, ConstructedWeaponHelper.exclusiveLabel(), px + 4, py + 102, -1989297, false);
        }
    }

    /**
     * Draws the background, then size + 1 grid lines on each axis (every fourth one in the
     * stronger color), then the non-zero cells. The grip cell at (getHandleX, getHandle) is
     * outlined last so it stays visible over the paint.
     */
    private void drawCanvas(GuiGraphics graphics, int ox, int oy, int scale) {
        int size = canvasSize;
        graphics.fill(ox, oy, ox + size * scale, oy + size * scale, -16314341);
        for (int i = 0; i <= size; i++) {
            int grid = (i % 4 == 0) ? 775904884 : 304099384;
            graphics.fill(ox + i * scale, oy, ox + i * scale + 1, oy + size * scale, grid);
            graphics.fill(ox, oy + i * scale, ox + size * scale, oy + i * scale + 1, grid);
        }
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int argb = localPixels[y * size + x];
                if (argb != 0) graphics.fill(ox + x * scale, oy + y * scale, ox + (x + 1) * scale, oy + (y + 1) * scale, argb);
            }
        }
        graphics.renderOutline(ox - 1, oy - 1, size * scale + 2, size * scale + 2, -9729376);
        int gx = ox + menu.getHandleX() * scale;
        int gy = oy + menu.getHandle() * scale;
        graphics.renderOutline(gx - 1, gy - 1, scale + 2, scale + 2, -4980949);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (menu.page() == 2 && clickSkills(mouseX, mouseY)) return true;
        if (menu.page() == 3 && clickInscriptions(mouseX, mouseY)) return true;
        if (menu.page() == 4 && clickCategoryCanvas(mouseX, mouseY, button)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (menu.page() == 4 && clickCategoryCanvas(mouseX, mouseY, button)) return true;
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Left column clicks send the clicked row's own button id, which still points at the right
     * skill while a filter is active. Right column clicks send 3000000 plus the row. Any hit on a
     * left-column row slot is consumed even when no skill is shown there.
     */
    private boolean clickSkills(double mouseX, double mouseY) {
        ItemStack stack = menu.getInput().getItem(0);
        int row = rowAtStrided(mouseX, mouseY, leftPos + 108, topPos + SKILL_ROWS_TOP, 92, SKILL_ROW_STRIDE, 18, SKILL_VISIBLE_ROWS);
        if (row >= 0) {
            List<SkillRow> rows = filteredSkillRows(stack);
            int index = row + skillScroll;
            if (index < rows.size()) clickServer(rows.get(index).buttonId);
            return true;
        }
        // Stride 18, height 16 and 5 rows match the current-skill list drawn in drawSkills.
        int current = rowAtStrided(mouseX, mouseY, leftPos + 214, topPos + SKILL_ROWS_TOP, 88, 18, 16, 5);
        if (current >= 0) {
            clickServer(3000000 + current);
            return true;
        }
        return false;
    }

    private boolean clickInscriptions(double mouseX, double mouseY) {
        int row = rowAt(mouseX, mouseY, leftPos + 108, topPos + 50, 92);
        if (row >= 0) {
            // The server gets the absolute index into the available list, e.g. row 2 with
            // inscriptionScroll 5 sends 4000007. A click past the end of the list sends nothing.
            if (row + inscriptionScroll < TranscendentRemodelingLogic.availableInscriptions(menu.getInput().getItem(0)).size()) {
                clickServer(4000000 + row + inscriptionScroll);
            }
            return true;
        }
        int current = rowAt(mouseX, mouseY, leftPos + 214, topPos + 50, 88);
        if (current >= 0) {
            // The current column runs from leftPos + 214 to leftPos + 302 and is split by x: past
            // 286 sends 7000000 + row, past 270 sends 6000000 + row, and the rest sends 5000000 +
            // row.
            if (mouseX > leftPos + 286) clickServer(7000000 + current);
            else if (mouseX > leftPos + 270) clickServer(6000000 + current);
            else clickServer(5000000 + current);
            return true;
        }
        return false;
    }

    /**
     * Returns false for clicks off the canvas so super can handle them. Setting the grip accepts
     * any mouse button, while painting needs button 0.
     */
    private boolean clickCategoryCanvas(double mouseX, double mouseY, int button) {
        int scale = canvasScale();
        int ox = leftPos + CANVAS_X;
        int oy = topPos + CANVAS_Y;
        // The offset is divided by the canvas scale and floored, e.g. mouse 10 px right of the
        // origin at scale 4 gives cell 2, and an offset between -1 and 0 gives -1, off the canvas.
        int cx = (int) Math.floor((mouseX - ox) / scale);
        int cy = (int) Math.floor((mouseY - oy) / scale);
        if (cx < 0 || cy < 0 || cx >= canvasSize || cy >= canvasSize) return false;
        if (selectingGrip) {
            PacketDistributor.sendToServer(new ConstructionPayloads.SetGrip(cx, cy));
            selectingGrip = false;
            return true;
        }
        if (button != 0) return false;
        // Row-major index, for example cell (3, 2) on a 32 canvas is 2 * 32 + 3 = 67.
        int index = cy * canvasSize + cx;
        // The local copy changes at once so the canvas redraws without waiting for the server.
        localPixels[index] = color;
        PacketDistributor.sendToServer(new ConstructionPayloads.PaintPixel(index, color));
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (menu.page() == 2) {
            int max = Math.max(0, filteredSkillRows(menu.getInput().getItem(0)).size() - SKILL_VISIBLE_ROWS);
            skillScroll = Math.max(0, Math.min(max, skillScroll - (int) Math.signum(deltaY)));
            return true;
        }
        if (menu.page() == 3) {
            int max = Math.max(0, TranscendentRemodelingLogic.availableInscriptions(menu.getInput().getItem(0)).size() - 8);
            inscriptionScroll = Math.max(0, Math.min(max, inscriptionScroll - (int) Math.signum(deltaY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after everything else so they sit on top.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawCenteredString(font, this.title, imageWidth / 2, this.titleLabelY, 13104383);
        if (menu.page() == 0) {
            drawInventoryLabel(graphics);
        }
    }

    private void drawInventoryLabel(GuiGraphics graphics) {
        graphics.drawString(font, this.playerInventoryTitle, inventoryLabelX, inventoryLabelY, 13161952, false);
    }

    /**
     * Built-in skills come first with ids 1000000 + i, then class skills with 2000000 + i, where i
     * indexes its own list, so the third class skill gets 2000002. The level passed may be null
     * when there is no client.
     */
    private List<SkillRow> skillRows(ItemStack stack) {
        ArrayList<SkillRow> rows = new ArrayList<>();
        List<TranscendentRemodelingLogic.SkillEntry> builtin =
                TranscendentRemodelingLogic.availableSkills(stack, false, minecraft == null ? null : minecraft.level);
        for (int i = 0; i < builtin.size(); i++) rows.add(new SkillRow(builtin.get(i), 1000000 + i));
        List<TranscendentRemodelingLogic.SkillEntry> classSkills =
                TranscendentRemodelingLogic.availableSkills(stack, true, minecraft == null ? null : minecraft.level);
        for (int i = 0; i < classSkills.size(); i++) rows.add(new SkillRow(classSkills.get(i), 2000000 + i));
        return rows;
    }

    /**
     * Case-insensitive substring match on the full id, namespace included. Rows keep their
     * unfiltered button ids, and an empty or blank query returns every row.
     */
    private List<SkillRow> filteredSkillRows(ItemStack stack) {
        List<SkillRow> all = skillRows(stack);
        String q = skillSearch == null ? "" : skillSearch.getValue().trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return all;
        ArrayList<SkillRow> out = new ArrayList<>();
        for (SkillRow r : all) {
            if (r.entry.id().toLowerCase(Locale.ROOT).contains(q)) out.add(r);
        }
        return out;
    }

    /**
     * Namespace before the first colon, or "minecraft" when there is no colon or it comes first,
     * cut to 8 characters. A null id gives an empty tag.
     */
    private static String sourceTag(String id) {
        if (id == null) return "";
        int colon = id.indexOf(':');
        String ns = colon > 0 ? id.substring(0, colon) : "minecraft";
        return ns.length() > 8 ? ns.substring(0, 8) : ns;
    }

    /**
     * Draws the active or passive label, then a delivery label if there is one (melee and ranged
     * get their own colors, any other value a shared one), then the source tag. Each part moves
     * the x position by its text width plus 2 px.
     */
    private void drawSkillTags(GuiGraphics graphics, String id, int px, int py) {
        ClientLevel world = minecraft == null ? null : minecraft.level;
        boolean activeSpell = ConstructedCompat.isActiveSpell(world, id);
        String delivery = ConstructedCompat.spellDelivery(world, id);
        int cx = px;
        Component ap = Component.translatable(
                activeSpell ? "screen.garnovel_affixes.remodel.skill_active" : "screen.garnovel_affixes.remodel.skill_passive");
        graphics.drawString(font, ap, cx, py, activeSpell ? -11654 : -7364435, false);
        cx += font.width(ap) + 2;
        if (!delivery.isEmpty()) {
            Component dt = Component.translatable(
                    "screen.garnovel_affixes.remodel.skill_delivery." + delivery);
            int dColor = "melee".equals(delivery) ? -2062740 : ("ranged".equals(delivery) ? -8207732 : -8211742);
            graphics.drawString(font, dt, cx, py, dColor, false);
            cx += font.width(dt) + 2;
        }
        graphics.drawString(font, sourceTag(id), cx, py, -9535860, false);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Key 256 is GLFW's escape key, so escape still reaches super and closes the screen. Every
        // other key goes to the focused search box, so typing a letter bound to inventory doesn't
        // close the screen.
        if (skillSearch != null && skillSearch.visible && skillSearch.isFocused() && keyCode != 256) {
            skillSearch.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Fixed 18 px rows, at most 8. Rejects points left of, right of, or above the column and
     * returns the row index or -1.
     */
    private int rowAt(double mouseX, double mouseY, int x, int y, int w) {
        if (mouseX < x || mouseX >= x + w || mouseY < y) return -1;
        int row = (int) ((mouseY - y) / 18.0);
        return row >= 0 && row < 8 ? row : -1;
    }

    /**
     * Works out the row from the stride and then rejects the gap under each row. With stride 20
     * and height 18, an offset of 45 is row 2 (top at 40, hit since 45 < 58), while an offset of
     * 39 is row 1 with top at 20 and misses because 39 is not below 38.
     */
    private int rowAtStrided(double mouseX, double mouseY, int x, int y, int w, int stride, int height, int maxRows) {
        if (mouseX < x || mouseX >= x + w || mouseY < y) return -1;
        int row = (int) ((mouseY - y) / stride);
        if (row < 0 || row >= maxRows) return -1;
        int top = y + row * stride;
        return mouseY < top + height ? row : -1;
    }

    /**
     * Drops the namespace and cuts to 14 characters, so "mod:very_long_skill_name" shows as
     * "very_long_skil".
     */
    private static String shortId(String id) {
        int colon = id.indexOf(':');
        String s = colon >= 0 ? id.substring(colon + 1) : id;
        return s.length() > 14 ? s.substring(0, 14) : s;
    }

    /**
     * Pairs each button with the one page on which updateButtons shows it.
     */
    private record PageButton(Button button, int page) {
    }

    /**
     * Pairs a skill with the server button id fixed in skillRows before any filtering.
     */
    private record SkillRow(TranscendentRemodelingLogic.SkillEntry entry, int buttonId) {
    }
}

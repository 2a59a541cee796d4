/*
 * Runs a multi-page client screen for designing a pixel-art weapon: a draw page with a paint
 * canvas and tools, a settings page, a preview page with 3D and held views, a materials page
 * holding the name field and the confirm button, and an edit page for reworking a constructed
 * weapon picked from the player's inventory. The pixel buffer, undo history and tool state live
 * only here, and the whole buffer is sent to the server as CanvasData whenever it is dirty: on
 * mouse release on the draw page, when leaving the draw page, on undo and before export. Weapon
 * settings such as type, attack, handle, thickness, scale and canvas size are read from the
 * handler, and are changed by sending button ids through click. Every button is stored in
 * pageButtons with its page, and updateWidgets runs after each button press, on every tick and at
 * the end of method_25426. It first reloads the canvas from the server's size or from the edit
 * target, then shows only the current page's buttons and relabels them.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.client.ConstructedWeaponItemRenderer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

/**
 * Screen over ConstructionCubeScreenHandler; the fields below hold only client-side paint and view
 * state, while weapon settings are read back from field_2797 each time they are drawn.
 */
public class ConstructionCubeScreen extends class_465<ConstructionCubeScreenHandler> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("garnovel_affixes", "textures/gui/construction_cube.png");

    /**
     * Page ids 0 to 3 double as the step-tab indexes in drawStepTabs, and every id is added to
     * BUTTON_PAGE_BASE in goPage; PAGE_EDIT (4) has no tab.
     */
    private static final int PAGE_DRAW = 0;
    private static final int PAGE_SETTINGS = 1;
    private static final int PAGE_PREVIEW = 2;
    private static final int PAGE_MATERIALS = 3;
    private static final int PAGE_EDIT = 4;
    /**
     * Gallery cells are laid out 8 per row, so this cap allows at most three rows of 18-pixel
     * cells in both drawEditGallery and the click test.
     */
    private static final int EDIT_GALLERY_MAX = 24;

    /**
     * Canvas, tool, picker and preview positions are relative to field_2776 and field_2800, like
     * every coordinate on this screen, and drawing and hit-testing share them so clicks land on
     * what is drawn.
     */
    private static final int CANVAS_X = 22;
    private static final int CANVAS_Y = 40;
    private static final int CANVAS_SCALE = 3; // draw-page scale for a 32x32 canvas
    private static final int TOOL_X = 22;
    private static final int TOOL_Y = 146;
    /**
     * The picker area is 112 by 64; its brightness strip is 10 wide at x 304 and spans the same
     * height, as hitBrightness tests.
     */
    private static final int PICKER_X = 184;
    private static final int PICKER_Y = 58;
    private static final int PICKER_W = 112;
    private static final int PICKER_H = 64;
    private static final int PICKER_SLIDER_X = 304;
    /**
     * Shared row for the previous, next, confirm and save buttons on every page.
     */
    private static final int BOTTOM_Y = 202;
    /**
     * The same box serves as the drag area for rotation and, through its centre, as the anchor of
     * both preview renderers.
     */
    private static final int PREVIEW_X = 16;
    private static final int PREVIEW_Y = 40;
    private static final int PREVIEW_W = 192;
    private static final int PREVIEW_H = 160;

    /**
     * ARGB colours in row-major order, at index py * canvasSize + px; 0 is an empty cell that
     * drawCanvas skips. The length is always canvasSize squared, so 1024 for the default 32.
     */
    private int[] pixels = new int[1024];
    // Synced from the server while the screen is open.
    private int canvasSize = 32;
    // Hash of the selected edit target's art - loadEditArt() reloads only when it
    // actually changes (its per-tick call is otherwise idle).
    private int editArtHash;
    /**
     * Whole-canvas snapshots, oldest first; saveUndo caps them at 16 and every snapshot has the
     * current buffer length.
     */
    private final List<int[]> undo = new ArrayList<>();
    /**
     * Every button with the page it belongs to; updateWidgets walks this list to set visibility.
     */
    private final List<PageButton> pageButtons = new ArrayList<>();
    private class_342 nameField;
    private class_4185 sizeButton;
    private class_4185 typeButton;
    private class_4185 attackButton;
    private int page = PAGE_DRAW;
    /**
     * Tool index: 0 brush, 1 eraser, 2 flood fill, 3 colour pick, matching the B, E, F and P
     * labels in drawToolPanel and the branches in applyTool.
     */
    private int tool;
    private int color = 0xFF8EDCFF;
    /**
     * The picker cursor is clamped by updateColor to 0..111 and 0..63, and pickerBrightness is
     * kept so that moving either control recomputes color from both.
     */
    private int pickerX = 64;
    private int pickerY;
    private int pickerBrightness = 255;
    /**
     * The brush paints a square with side 2 * brushSize - 1, so sizes 1 to 3 give 1x1, 3x3 and
     * 5x5.
     */
    private int brushSize = 1;
    /**
     * Set by setPixel and undo, cleared by syncCanvas, clearCanvas and syncCanvasSize; syncCanvas
     * sends nothing while it is false.
     */
    private boolean canvasDirty;
    /**
     * While true, the next click on the canvas sends the grip cell instead of painting, and the
     * grip marker turns yellow.
     */
    private boolean selectingGrip;
    /**
     * Yaw accumulates drag deltas without bound, while pitch stays within -90 to 90.
     */
    private float previewYaw;
    private float previewPitch;
    // Preview subpage: 0 = 3D weapon preview, 1 = held preview.
    private int previewSubpage;
    // Index into basicSpells(), wrapped when read.
    private int basicSpellIndex;
    private class_4185 basicSpellButton;
    private class_4185 previewWeaponButton;
    private class_4185 previewHeldButton;

    /**
     * 340 by 224 is also the texture size passed in method_2389, and field_2792 anchors the
     * top-right buttons; method_2388 draws field_29347 at field_25269 and field_25270.
     */
    public ConstructionCubeScreen(
            ConstructionCubeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 340;
        this.field_2779 = 224;
        this.field_25269 = ConstructionCubeScreenHandler.PLAYER_INV_X;
        this.field_25270 = 112;
        this.field_25267 = 14;
        this.field_25268 = 8;
    }

    @Override
    protected void method_25426() {
        // Called before any button is added so the parent's setup comes first; the buttons then
        // take their positions from the field_2776 and field_2800 values current at this call.
        super.method_25426();

        // Draw page: undo and clear act only on the client, set_grip arms grip selection, and the
        // size button asks the server to change canvasSize, which reaches the canvas on a later
        // updateWidgets.
        addClientButton(20, BOTTOM_Y, 52, 18, "screen.garnovel_affixes.construction.undo", this::undo, PAGE_DRAW);
        addClientButton(76, BOTTOM_Y, 46, 18, "screen.garnovel_affixes.construction.clear", this::clearCanvas, PAGE_DRAW);
        addClientButton(126, BOTTOM_Y, 60, 18, "screen.garnovel_affixes.construction.set_grip", this::startGripSelection, PAGE_DRAW);
        sizeButton = addServerButton(190, BOTTOM_Y, 56, 18, "screen.garnovel_affixes.construction.canvas_size",
                ConstructionCubeScreenHandler.BUTTON_CANVAS_SIZE, PAGE_DRAW);
        addClientButton(250, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.next", () -> goPage(PAGE_SETTINGS), PAGE_DRAW);

        // Settings page: the type and attack buttons and the -/+ pairs are server buttons, so the
        // values and labels they show change only once the handler reports new values.
        addClientButton(20, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.previous", () -> goPage(PAGE_DRAW), PAGE_SETTINGS);
        typeButton = addServerButton(178, 48, 70, 18, "screen.garnovel_affixes.construction.type",
                ConstructionCubeScreenHandler.BUTTON_TYPE, PAGE_SETTINGS);
        attackButton = addServerButton(252, 48, 68, 18, "screen.garnovel_affixes.construction.attack",
                ConstructionCubeScreenHandler.BUTTON_SUBTYPE, PAGE_SETTINGS);
        addServerButton(178, 76, 22, 18, "-", ConstructionCubeScreenHandler.BUTTON_HANDLE_DOWN, PAGE_SETTINGS);
        addServerButton(300, 76, 22, 18, "+", ConstructionCubeScreenHandler.BUTTON_HANDLE_UP, PAGE_SETTINGS);
        addServerButton(178, 106, 22, 18, "-", ConstructionCubeScreenHandler.BUTTON_THICKNESS_DOWN, PAGE_SETTINGS);
        addServerButton(300, 106, 22, 18, "+", ConstructionCubeScreenHandler.BUTTON_THICKNESS_UP, PAGE_SETTINGS);
        addServerButton(178, 136, 22, 18, "-", ConstructionCubeScreenHandler.BUTTON_SCALE_DOWN, PAGE_SETTINGS);
        addServerButton(300, 136, 22, 18, "+", ConstructionCubeScreenHandler.BUTTON_SCALE_UP, PAGE_SETTINGS);
        // Basic attack spell: client-only cycler, sent along with the export;
        // shown only for the spell type.
        basicSpellButton = addClientButton(178, 166, 142, 18, "screen.garnovel_affixes.construction.basic_spell",
                this::cycleBasicSpell, PAGE_SETTINGS);
        // Each next button goes through goPage, which flushes the canvas when leaving the draw
        // page.
        addClientButton(250, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.next", () -> goPage(PAGE_PREVIEW), PAGE_SETTINGS);

        // The preview page has two switchable subpages: the 3D weapon preview and the held preview.
        addClientButton(20, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.previous", () -> goPage(PAGE_SETTINGS), PAGE_PREVIEW);
        // These only set previewSubpage; the updateWidgets that follows each press disables the
        // button for the subpage now shown.
        previewWeaponButton = addClientButton(222, 146, 46, 18, "screen.garnovel_affixes.construction.preview_weapon",
                () -> previewSubpage = 0, PAGE_PREVIEW);
        previewHeldButton = addClientButton(272, 146, 46, 18, "screen.garnovel_affixes.construction.preview_held",
                () -> previewSubpage = 1, PAGE_PREVIEW);
        addClientButton(250, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.next", () -> goPage(PAGE_MATERIALS), PAGE_PREVIEW);

        // The confirm button runs export, which also closes the screen.
        addClientButton(20, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.previous", () -> goPage(PAGE_PREVIEW), PAGE_MATERIALS);
        addClientButton(168, BOTTOM_Y, 110, 18, "screen.garnovel_affixes.construction.confirm", this::export, PAGE_MATERIALS);

        // Edit an already-built item.
        addClientButton(20, BOTTOM_Y, 70, 18, "screen.garnovel_affixes.construction.previous", () -> goPage(PAGE_DRAW), PAGE_EDIT);
        // Same ids and positions as the settings page; only one page's buttons are visible at a
        // time, so the two sets never overlap on screen.
        addServerButton(178, 76, 22, 18, "-", ConstructionCubeScreenHandler.BUTTON_HANDLE_DOWN, PAGE_EDIT);
        addServerButton(300, 76, 22, 18, "+", ConstructionCubeScreenHandler.BUTTON_HANDLE_UP, PAGE_EDIT);
        addServerButton(178, 106, 22, 18, "-", ConstructionCubeScreenHandler.BUTTON_THICKNESS_DOWN, PAGE_EDIT);
        addServerButton(300, 106, 22, 18, "+", ConstructionCubeScreenHandler.BUTTON_THICKNESS_UP, PAGE_EDIT);
        addServerButton(178, 136, 22, 18, "-", ConstructionCubeScreenHandler.BUTTON_SCALE_DOWN, PAGE_EDIT);
        addServerButton(300, 136, 22, 18, "+", ConstructionCubeScreenHandler.BUTTON_SCALE_UP, PAGE_EDIT);
        addClientButton(178, 166, 60, 18, "screen.garnovel_affixes.construction.set_grip", this::startGripSelection, PAGE_EDIT);
        // The save is done by the server through BUTTON_EDIT_SAVE; no canvas data is sent from
        // this page.
        addServerButton(168, BOTTOM_Y, 110, 18, "screen.garnovel_affixes.construction.edit_save",
                ConstructionCubeScreenHandler.BUTTON_EDIT_SAVE, PAGE_EDIT);

        // Always-visible buttons: edit mode and close.
        addClientButton(field_2792 - 74, 6, 48, 14, "screen.garnovel_affixes.construction.edit",
                () -> goPage(PAGE_EDIT), -1);
        // Page -1 keeps this close button and the edit button above visible on every page, because
        // updateWidgets shows any button whose page is negative.
        addClientButton(field_2792 - 22, 6, 16, 14, "X", this::method_25419, -1);
        // A re-run of init (a window resize) keeps the typed name; the first run starts from the
        // default weapon name.
        String name = this.nameField == null
                ? class_2561.method_43471("item.garnovel_affixes.constructed_weapon.default").getString()
                : this.nameField.method_1882();
        // Placed inside the right panel of the materials page, under the name label drawn at y 42.
        this.nameField = new class_342(this.field_22793, this.field_2776 + 176, this.field_2800 + 52, 144, 16,
                class_2561.method_43471("screen.garnovel_affixes.construction.name"));
        // The name is limited to 24 characters.
        this.nameField.method_1880(24);
        this.nameField.method_1852(name);
        // The field is also drawn in method_25394, but only while visible.
        this.method_25429(nameField);
        // Run last so buttons of other pages are hidden before the first frame.
        updateWidgets();
    }

    /**
     * Wraps the id in click, so pressing only sends a button id to the handler; the screen's view
     * updates when the handler's values change.
     */
    private class_4185 addServerButton(int bx, int by, int bw, int bh, String key, int id, int targetPage) {
        return addTrackedButton(bx, by, bw, bh, key, () -> click(id), targetPage);
    }

    private class_4185 addClientButton(int bx, int by, int bw, int bh, String key, Runnable action, int targetPage) {
        return addTrackedButton(bx, by, bw, bh, key, action, targetPage);
    }

    /**
     * Short keys such as "-", "+" and "X" are used as literal text; longer keys are translation
     * keys. Each press runs the action and then updateWidgets, so visibility and enabled state
     * follow client-side changes at once.
     */
    private class_4185 addTrackedButton(int bx, int by, int bw, int bh, String key, Runnable action, int targetPage) {
        class_2561 label = key.length() <= 2 ? class_2561.method_43470(key) : class_2561.method_43471(key);
        class_4185 button = method_37063(class_4185.method_46430(label, pressed -> {
            action.run();
            updateWidgets();
        }).method_46434(field_2776 + bx, field_2800 + by, bw, bh).method_46431());
        pageButtons.add(new PageButton(button, targetPage));
        return button;
    }

    // Draw-page canvas scale: 3x for a 32x32 canvas, 1x otherwise.
    private int canvasScale() {
        // A 32 canvas at scale 3 takes 96 pixels; a 64 canvas at scale 1 takes 64, and both fit
        // the 150-wide left panel.
        return canvasSize <= 32 ? CANVAS_SCALE : 1;
    }

    // Adopt the server's canvas size, resetting the pixel buffer and undo history.
    private void syncCanvasSize() {
        // The size is only adopted when it is positive and different; for example, going from 32
        // to 64 replaces the buffer with 4096 empty cells, dropping the drawing.
        int serverSize = this.field_2797.canvasSize();
        if (serverSize != canvasSize && serverSize > 0) {
            canvasSize = serverSize;
            pixels = new int[canvasSize * canvasSize];
            undo.clear();
            canvasDirty = false; // server-driven; push-on-page-leave must not echo
        }
    }

    // The weapon selected as the edit target, by the handler's inventory slot index.
    private class_1799 editWeapon() {
        // An index outside the player inventory, or a missing client or player, yields
        // class_1799.field_8037 instead of failing.
        int idx = this.field_2797.editSlotIndex();
        if (this.field_22787 == null || this.field_22787.field_1724 == null
                || idx < 0 || idx >= this.field_22787.field_1724.method_31548().method_5439()) {
            return class_1799.field_8037;
        }
        return this.field_22787.field_1724.method_31548().method_5438(idx);
    }

    // Load the target weapon's art into the canvas (server-driven, like syncCanvasSize). With no
    // constructed target the drawing is kept, as the server keeps it.
    private void loadEditArt() {
        // Runs on every updateWidgets while on the edit page and exits early while the hash
        // matches. A non-constructed target uses hash -1 and re-clones the current pixels, which
        // leaves the drawing unchanged.
        class_1799 weapon = editWeapon();
        boolean constructed = ConstructedWeaponHelper.isConstructed(weapon);
        int[] art = constructed ? ConstructedWeaponHelper.pixels(weapon)
                : pixels;
        // Mixing the slot index into the hash makes two weapons with identical art in different
        // slots count as different targets.
        int hash = constructed
                ? this.field_2797.editSlotIndex() * 31 + Arrays.hashCode(art)
                : -1;
        if (hash == editArtHash) {
            return; // already loaded for this target (canvas edits survive untouched)
        }
        editArtHash = hash;
        // The edge length comes from the square root of the art length: 4096 gives 64, while an
        // odd length such as 100 gives 10, is forced to 32, and then fails the length check below,
        // so the canvas becomes 1024 empty cells.
        int size = (int) Math.round(Math.sqrt(Math.max(1, art.length)));
        if (size != 32 && size != 64) {
            size = 32;
        }
        if (size != canvasSize) {
            // As in syncCanvasSize, snapshots of the old length must not survive a size change.
            undo.clear();
        }
        canvasSize = size;
        // The clone keeps canvas edits off the array returned by ConstructedWeaponHelper.pixels.
        pixels = art.length == size * size ? art.clone() : new int[size * size];
    }

    // Player inventory slots holding constructed weapons - the edit gallery.
    private List<Integer> editGallerySlots() {
        // Slots are listed in inventory order, and drawEditGallery and method_25402 both build
        // this list, so gallery cell i maps to the same slot in both.
        List<Integer> out = new ArrayList<>();
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return out;
        }
        class_1661 inv = this.field_22787.field_1724.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (ConstructedWeaponHelper.isConstructed(inv.method_5438(i))) {
                out.add(i);
            }
        }
        return out;
    }

    private void updateWidgets() {
        // While editing, the canvas follows the edit target and the server's canvas size is not
        // applied.
        if (page == PAGE_EDIT) {
            loadEditArt();
        } else {
            syncCanvasSize();
        }
        for (PageButton pageButton : pageButtons) {
            // A negative page means the button shows on every page.
            pageButton.button.field_22764 = pageButton.page < 0 || pageButton.page == page;
        }
        if (sizeButton != null) {
            sizeButton.method_25355(class_2561.method_43470(canvasSize + "×" + canvasSize));
        }
        if (typeButton != null) {
            typeButton.method_25355(class_2561.method_43471("tooltip.garnovel_affixes.constructed.type."
                    + this.field_2797.type()));
        }
        if (attackButton != null) {
            attackButton.method_25355(class_2561.method_43471("tooltip.garnovel_affixes.constructed.attack."
                    + this.field_2797.attack()));
        }
        if (basicSpellButton != null) {
            List<String> spells = basicSpells();
            // The spell cycler is visible only on the settings page for the spell type, and is
            // enabled only when basicSpells returns at least one id.
            boolean spellMode = page == PAGE_SETTINGS
                    && "spell".equals(this.field_2797.type());
            basicSpellButton.field_22764 = spellMode;
            basicSpellButton.field_22763 = spellMode && !spells.isEmpty();
            basicSpellButton.method_25355(class_2561.method_43469(
                    "screen.garnovel_affixes.construction.basic_spell_value", shortId(selectedBasicSpell())));
        }
        if (previewWeaponButton != null) {
            // Only the button for the subpage not shown can be pressed.
            previewWeaponButton.field_22763 = previewSubpage != 0;
        }
        if (previewHeldButton != null) {
            previewHeldButton.field_22763 = previewSubpage != 1;
        }
        if (nameField != null) {
            // Key and character input also check this flag, so typing reaches the name only on the
            // materials page.
            nameField.field_22764 = page == PAGE_MATERIALS;
        }
    }

    /**
     * Does nothing when field_22787 or its field_1761 is null; otherwise it passes the handler's
     * field_7763 together with the id.
     */
    private void click(int id) {
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
        }
    }

    private void startGripSelection() {
        selectingGrip = true;
    }

    /**
     * The coordinates are canvas cells, not screen pixels; the marker drawn by drawCanvas moves
     * once the handler's getHandleX and getHandle change.
     */
    private void sendGrip(int gripX, int gripY) {
        ClientPlayNetworking.send(new ConstructionPayloads.SetGrip(gripX, gripY));
    }

    /**
     * The canvas is flushed before switching so the server holds the latest art when other pages
     * use it; leaving the edit page sends nothing. The server is then told the new page as
     * BUTTON_PAGE_BASE + targetPage, for example base + 3 for the materials page.
     */
    private void goPage(int targetPage) {
        if (page == PAGE_DRAW && targetPage != PAGE_DRAW) {
            syncCanvas();
        }
        page = targetPage;
        click(ConstructionCubeScreenHandler.BUTTON_PAGE_BASE + targetPage);
        updateWidgets();
    }

    /**
     * Flushes the canvas first so the CanvasData is sent before ExportWeapon, then sends the name
     * (or an empty name if the field is missing) and closes the screen.
     */
    private void export() {
        syncCanvas();
        // The basic spell only applies to the spell type; otherwise an empty id is sent
        // alongside the name.
        String spell = "spell".equals(this.field_2797.type())
                ? selectedBasicSpell() : "";
        ClientPlayNetworking.send(new ConstructionPayloads.ExportWeapon(nameField == null ? "" : nameField.method_1882(), spell));
        this.method_25419();
    }

    @Override
    protected void method_37432() {
        // Calling updateWidgets every tick picks up size, type and edit-target changes that the
        // handler receives from the server.
        super.method_37432();
        updateWidgets();
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, field_2792, field_2779);
        // The title bar is centred in a 140-wide strip starting 100 in from the left edge.
        TechUi.titleBar(context, this.field_22793, this.field_22785, field_2776 + 100, field_2800 + 7, 140, TechUi.CYAN);
        drawStepTabs(context);
        // The player inventory frame is drawn only on the materials page, the only page that also
        // draws the inventory label in method_2388.
        if (page == PAGE_MATERIALS) {
            TechUi.playerInventory(context, field_2776 + ConstructionCubeScreenHandler.PLAYER_INV_X, field_2800 + ConstructionCubeScreenHandler.PLAYER_INV_Y);
        }
        switch (page) {
            case PAGE_SETTINGS -> drawSettingsPage(context);
            case PAGE_PREVIEW -> drawPreviewPage(context);
            case PAGE_MATERIALS -> drawMaterialsPage(context);
            case PAGE_EDIT -> drawEditPage(context);
            // The default branch covers PAGE_DRAW.
            default -> drawPaintPage(context);
        }
    }

    /**
     * Four tabs, 68 wide and spaced 76 apart, so tab 2 starts 170 in; a tab is highlighted when
     * its index equals page, so none is on the edit page.
     */
    private void drawStepTabs(class_332 context) {
        String[] keys = {
                "screen.garnovel_affixes.construction.step.draw",
                "screen.garnovel_affixes.construction.step.settings",
                "screen.garnovel_affixes.construction.step.preview",
                "screen.garnovel_affixes.construction.step.materials"
        };
        for (int i = 0; i < keys.length; i++) {
            int tx = field_2776 + 18 + i * 76;
            // This local color shadows the field of the same name; the paint colour is not touched
            // here.
            int color = i == page ? TechUi.CYAN : 0xFF36515F;
            context.method_25294(tx, field_2800 + 22, tx + 68, field_2800 + 36, i == page ? 0xFF17384A : 0xFF0E1A25);
            context.method_49601(tx, field_2800 + 22, 68, 14, color);
            context.method_27534(this.field_22793, class_2561.method_43471(keys[i]), tx + 34, field_2800 + 25, 0xFFBDEFFF);
        }
    }

    /**
     * Both panels are drawn before the canvas and the picker so they sit underneath them.
     */
    private void drawPaintPage(class_332 context) {
        TechUi.panel(context, field_2776 + 12, field_2800 + 38, 150, 178, TechUi.CYAN_DARK);
        TechUi.panel(context, field_2776 + 168, field_2800 + 38, 158, 178, TechUi.CYAN_DARK);
        drawCanvas(context, field_2776 + CANVAS_X, field_2800 + CANVAS_Y, canvasScale(), true);
        drawToolPanel(context, field_2776 + TOOL_X, field_2800 + TOOL_Y);
        context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.color_picker"),
                field_2776 + PICKER_X, field_2800 + PICKER_Y - 10, 0xFFBDEFFF, false);
        TechUi.colorPicker(context, field_2776 + PICKER_X, field_2800 + PICKER_Y, PICKER_W, PICKER_H,
                field_2776 + PICKER_SLIDER_X, pickerBrightness, pickerX, pickerY, color);
        // The grip prompt goes under the picker, at PICKER_Y + PICKER_H + 8.
        if (selectingGrip) {
            context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.pick_grip"),
                    field_2776 + PICKER_X, field_2800 + PICKER_Y + PICKER_H + 8, 0xFFFFD56E, false);
        }
    }

    private void drawSettingsPage(class_332 context) {
        TechUi.panel(context, field_2776 + 16, field_2800 + 38, 146, 178, TechUi.CYAN_DARK);
        TechUi.panel(context, field_2776 + 170, field_2800 + 38, 156, 178, TechUi.CYAN_DARK);
        // Read-only view of the drawing at the same scale as the draw page, including the grip
        // marker.
        drawCanvas(context, field_2776 + 40, field_2800 + 54, canvasScale(), true);
        context.method_51439(this.field_22793, class_2561.method_43469(
                        "screen.garnovel_affixes.construction.current_type",
                        class_2561.method_43471("tooltip.garnovel_affixes.constructed.type."
                                + this.field_2797.type())),
                field_2776 + 178, field_2800 + 40, 0xFFBDEFFF, false);
        // The handle is shown as "x,y" in canvas cells, built from getHandleX and getHandle.
        context.method_27534(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.handle",
                        this.field_2797.getHandleX() + ","
                                + this.field_2797.getHandle()),
                field_2776 + 249, field_2800 + 81, TechUi.TEXT);
        context.method_27534(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.thickness",
                        this.field_2797.getThickness()),
                field_2776 + 249, field_2800 + 111, TechUi.TEXT);
        context.method_27534(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.scale",
                        this.field_2797.getScale()),
                field_2776 + 249, field_2800 + 141, TechUi.TEXT);
        // For the spell type, a label sits just above the spell cycler at y 166; other types show
        // the attack name in that spot instead.
        if ("spell".equals(this.field_2797.type())) {
            context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.basic_spell"),
                    field_2776 + 178, field_2800 + 156, TechUi.MUTED, false);
        } else {
            context.method_51439(this.field_22793, class_2561.method_43471(
                            "tooltip.garnovel_affixes.constructed.attack."
                                    + this.field_2797.attack()),
                    field_2776 + 178, field_2800 + 168, TechUi.MUTED, false);
        }
    }

    // Edit-page canvas scale: 2x for a 32x32 canvas, 1x otherwise.
    private int editCanvasScale() {
        // A 32 canvas at scale 2 takes 64 pixels, which leaves room for the gallery that starts at
        // y 140.
        return canvasSize <= 32 ? 2 : 1;
    }

    /**
     * The canvas and values are drawn only when the selected slot holds a constructed weapon;
     * otherwise an insert prompt appears. The gallery is drawn in both cases.
     */
    private void drawEditPage(class_332 context) {
        TechUi.panel(context, field_2776 + 12, field_2800 + 38, 150, 178, TechUi.CYAN_DARK);
        TechUi.panel(context, field_2776 + 168, field_2800 + 38, 158, 178, TechUi.CYAN_DARK);
        class_1799 weapon = editWeapon();
        boolean hasWeapon = ConstructedWeaponHelper.isConstructed(weapon);
        if (hasWeapon) {
            drawCanvas(context, field_2776 + CANVAS_X, field_2800 + CANVAS_Y, editCanvasScale(), true);
            context.method_27534(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.handle",
                            this.field_2797.getHandleX() + ","
                                    + this.field_2797.getHandle()),
                    field_2776 + 249, field_2800 + 81, TechUi.TEXT);
            context.method_27534(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.thickness",
                            this.field_2797.getThickness()),
                    field_2776 + 249, field_2800 + 111, TechUi.TEXT);
            context.method_27534(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.scale",
                            this.field_2797.getScale()),
                    field_2776 + 249, field_2800 + 141, TechUi.TEXT);
            // EDIT_XP_COST comes from the handler as a constant, so the shown cost does not change
            // with the weapon.
            context.method_51439(this.field_22793, class_2561.method_43469(
                            "screen.garnovel_affixes.construction.edit_cost",
                            ConstructionCubeScreenHandler.EDIT_XP_COST),
                    field_2776 + 178, field_2800 + 188, 0xFFFFD27A, false);
            if (selectingGrip) {
                context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.pick_grip"),
                        field_2776 + 178, field_2800 + 166, 0xFFFFD56E, false);
            }
        } else {
            context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.edit_insert"),
                    field_2776 + 178, field_2800 + 96, 0xFFFFD27A, false);
        }
        drawEditGallery(context);
    }

    /**
     * Cells are 16 pixels with an 18-pixel pitch, 8 per row; for example cell 9 sits in column 1,
     * row 1, at 34 and 158 from the origin. The slot equal to editSlotIndex gets a brighter fill
     * and a cyan border.
     */
    private void drawEditGallery(class_332 context) {
        context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.edit_gallery"),
                field_2776 + 16, field_2800 + 128, TechUi.MUTED, false);
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return;
        }
        class_1661 inv = this.field_22787.field_1724.method_31548();
        List<Integer> slots = editGallerySlots();
        // This loop and method_25402 share the same bounds and cell formula, so clicks hit the
        // cell drawn there.
        for (int i = 0; i < slots.size() && i < EDIT_GALLERY_MAX; i++) {
            int slot = slots.get(i);
            int gx = field_2776 + 16 + (i % 8) * 18;
            int gy = field_2800 + 140 + (i / 8) * 18;
            boolean sel = slot == this.field_2797.editSlotIndex();
            context.method_25294(gx, gy, gx + 16, gy + 16, sel ? 0xFF2A6A8A : 0xFF18222F);
            context.method_49601(gx, gy, 16, 16, sel ? TechUi.CYAN : 0xFF3C5566);
            context.method_51427(inv.method_5438(slot), gx, gy);
        }
        // Shown when the inventory holds no constructed weapon.
        if (slots.isEmpty()) {
            context.method_51439(this.field_22793,
                    class_2561.method_43471("screen.garnovel_affixes.construction.edit_none"),
                    field_2776 + 16, field_2800 + 142, 0xFFFF8C88, false);
        }
    }

    /**
     * Draws only the frame, hint and value summary; the rotating model is drawn later in
     * method_25394, after super.
     */
    private void drawPreviewPage(class_332 context) {
        TechUi.panel(context, field_2776 + 14, field_2800 + 38, 196, 178, TechUi.CYAN_DARK);
        TechUi.panel(context, field_2776 + 216, field_2800 + 38, 110, 178, TechUi.CYAN_DARK);
        context.method_27534(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.rotate_hint"),
                field_2776 + PREVIEW_X + PREVIEW_W / 2, field_2800 + PREVIEW_Y + PREVIEW_H + 4, 0xFF6FA9C0);
        // Summary of the current settings.
        context.method_51439(this.field_22793, class_2561.method_43471(
                        "tooltip.garnovel_affixes.constructed.type." + this.field_2797.type()),
                field_2776 + 222, field_2800 + 50, TechUi.TEXT, false);
        context.method_51439(this.field_22793, class_2561.method_43471(
                        "tooltip.garnovel_affixes.constructed.attack." + this.field_2797.attack()),
                field_2776 + 222, field_2800 + 66, TechUi.TEXT, false);
        context.method_51439(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.handle",
                        this.field_2797.getHandleX() + ","
                                + this.field_2797.getHandle()),
                field_2776 + 222, field_2800 + 90, TechUi.MUTED, false);
        context.method_51439(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.thickness",
                        this.field_2797.getThickness()),
                field_2776 + 222, field_2800 + 104, TechUi.MUTED, false);
        context.method_51439(this.field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.scale",
                        this.field_2797.getScale()),
                field_2776 + 222, field_2800 + 118, TechUi.MUTED, false);
        context.method_51439(this.field_22793, class_2561.method_43471(previewSubpage == 0
                        ? "screen.garnovel_affixes.construction.preview_weapon"
                        : "screen.garnovel_affixes.construction.preview_held"),
                field_2776 + 222, field_2800 + 132, 0xFF8EDCFF, false);
        // Ranged weapons get an extra caption under the stats.
        if ("ranged".equals(this.field_2797.type())) {
            context.method_51439(this.field_22793, class_2561.method_43471(
                            "screen.garnovel_affixes.construction.ranged_final_frame"),
                    field_2776 + 222, field_2800 + 170, 0xFF8EDCFF, false);
        }
    }

    /**
     * needs is computed each frame from the client's pixels, while submitted amounts come from the
     * handler, so the counts reflect unsent strokes as well.
     */
    private void drawMaterialsPage(class_332 context) {
        TechUi.panel(context, field_2776 + 16, field_2800 + 38, 146, 82, TechUi.CYAN_DARK);
        TechUi.panel(context, field_2776 + 170, field_2800 + 38, 156, 82, TechUi.CYAN_DARK);
        int[] needs = ConstructionCubeScreenHandler.materialNeeds(pixels);
        // Rows are 11 pixels apart starting at y 50, each with a colour swatch, a label, the count
        // and an example item.
        for (int group = 0; group < ConstructionCubeScreenHandler.MATERIAL_GROUPS; group++) {
            int rowY = field_2800 + 50 + group * 11;
            int color = ConstructionCubeScreenHandler.materialColor(group);
            context.method_25294(field_2776 + 24, rowY, field_2776 + 33, rowY + 9, color);
            context.method_51439(this.field_22793, ConstructionCubeScreenHandler.materialLabel(group),
                    field_2776 + 37, rowY + 1, color, false);
            // Green once enough has been submitted, red otherwise.
            int submitted = this.field_2797.submittedMaterial(group);
            int need = needs[group];
            // For example, 3 submitted with 5 needed is red, and a group needing 0 is always
            // green.
            int countColor = submitted >= need ? 0xFF8CE0A0 : 0xFFFF8C88;
            context.method_51439(this.field_22793, class_2561.method_43470(submitted + " / " + need),
                    field_2776 + 108, rowY + 1, countColor, false);
            // Example item for this material group.
            class_1799 example = new class_1799(ConstructionCubeScreenHandler.exampleMaterial(group));
            context.method_51427(example, field_2776 + 142, rowY - 4);
        }
        context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.construction.name"),
                field_2776 + 176, field_2800 + 42, TechUi.MUTED, false);
        // Frames for the material slots; the slots themselves belong to the handler.
        drawSlotFrames(context);
        int xp = this.field_2797.boostXpCost();
        // The boost cost is shown in gold only when it is above zero.
        context.method_51439(this.field_22793, class_2561.method_43469(
                        "screen.garnovel_affixes.construction.boost_xp", xp),
                field_2776 + 176, field_2800 + 110, xp > 0 ? 0xFFFFD27A : TechUi.MUTED, false);
    }

    /**
     * Draws in layers: a dark background, an optional grid, the non-empty cells, a border one
     * pixel outside, and a 6-pixel grip marker on top.
     */
    private void drawCanvas(class_332 context, int ox, int oy, int scale, boolean grid) {
        int size = canvasSize;
        context.method_25294(ox, oy, ox + size * scale, oy + size * scale, 0xFF0C1420);
        if (grid) {
            // Scale 3 and up gets per-pixel lines with a bold line every 4 pixels; smaller
            // scales only get a line every 8 pixels so the lines don't wash out the art.
            int minorStep = scale >= 3 ? 1 : 0;
            int majorStep = scale >= 3 ? 4 : 8;
            // The loop runs to i == size, so the closing line on the far edge is drawn too.
            for (int i = 0; i <= size; i++) {
                boolean major = i % majorStep == 0;
                // At scale 3, minorStep 1 draws all 33 lines of a 32 canvas, and every fourth is
                // the brighter major line; at scales 1 and 2 only major lines are drawn, at 0, 8,
                // 16 and so on.
                if (major || (minorStep != 0 && i % minorStep == 0)) {
                    int p = i * scale;
                    int color = major ? 0x2E3F5E74 : 0x12203038;
                    context.method_25294(ox + p, oy, ox + p + 1, oy + size * scale, color);
                    context.method_25294(ox, oy + p, ox + size * scale, oy + p + 1, color);
                }
            }
        }
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < size; px++) {
                int c = pixels[py * size + px];
                // Zero cells are skipped so the background and grid show through.
                if (c != 0) {
                    context.method_25294(ox + px * scale, oy + py * scale,
                            ox + px * scale + scale, oy + py * scale + scale, c);
                }
            }
        }
        context.method_49601(ox - 1, oy - 1, size * scale + 2, size * scale + 2, 0xFF456577);
        // The marker is centred on the grip cell; at scale 3 a handle x of 5 gives ox + 15 + 1.
        int gx = ox + this.field_2797.getHandleX() * scale + scale / 2;
        int gy = oy + this.field_2797.getHandle() * scale + scale / 2;
        context.method_49601(gx - 3, gy - 3, 6, 6, selectingGrip ? 0xFFFFD56E : 0xFF75DFFF);
    }

    /**
     * Tool buttons are 24 by 18 and spaced 30 apart; brush-size buttons 1 to 3 sit at offsets 92,
     * 114 and 136, 22 pixels lower. hitTool and hitBrushSize reuse these numbers.
     */
    private void drawToolPanel(class_332 context, int px, int py) {
        String[] labels = {"B", "E", "F", "P"};
        for (int i = 0; i < labels.length; i++) {
            int bx = px + i * 30;
            context.method_25294(bx, py, bx + 24, py + 18, tool == i ? 0xFF225D74 : 0xFF1C2A37);
            context.method_49601(bx, py, 24, 18, tool == i ? TechUi.CYAN : 0xFF395466);
            context.method_25300(this.field_22793, labels[i], bx + 12, py + 5, 0xBDEFFF);
        }
        context.method_51439(this.field_22793, class_2561.method_43469(
                        "screen.garnovel_affixes.construction.brush_size", brushSize),
                px, py + 26, 0xBDEFFF, false);
        for (int i = 1; i <= 3; i++) {
            int bx = px + 70 + i * 22;
            context.method_25294(bx, py + 22, bx + 18, py + 40, brushSize == i ? 0xFF2A7993 : 0xFF1C2A37);
            context.method_25300(this.field_22793, String.valueOf(i), bx + 9, py + 27, 0xE7F8FF);
        }
    }

    /**
     * Three frames per row, 18 apart from MATERIAL_X and MATERIAL_Y; for example slot 4 sits one
     * column across and one row down.
     */
    private void drawSlotFrames(class_332 context) {
        for (int i = 0; i < ConstructionCubeScreenHandler.MATERIAL_SLOTS; i++) {
            int sx = field_2776 + ConstructionCubeScreenHandler.MATERIAL_X + (i % 3) * 18;
            int sy = field_2800 + ConstructionCubeScreenHandler.MATERIAL_Y + (i / 3) * 18;
            TechUi.slot(context, sx, sy, 0xFF6D8796);
        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // The inventory label is drawn only where the inventory frame is shown.
        if (page == PAGE_MATERIALS) {
            context.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 0xC8C8C8, false);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The name field is drawn after super, and the preview after that so it sits over the page
        // background.
        super.method_25394(context, mouseX, mouseY, delta);
        // nameField is created in method_25426, and only its visibility is checked here.
        if (nameField.field_22764) {
            nameField.method_25394(context, mouseX, mouseY, delta);
        }
        if (page == PAGE_PREVIEW) {
            // Both renderers take the client's pixels, so the preview shows unsent strokes as
            // well.
            if (previewSubpage == 0) {
                // 3D weapon preview (mouse drag rotates it).
                ConstructedWeaponItemRenderer.drawPreview(context, pixels,
                        this.field_2797.getThickness(),
                        field_2776 + PREVIEW_X + PREVIEW_W / 2,
                        field_2800 + PREVIEW_Y + PREVIEW_H / 2,
                        70.0F, previewYaw, previewPitch);
            } else {
                // Held-in-hand preview, using the grip, scale and attack settings.
                ConstructedWeaponItemRenderer.drawHeldPreview(context, pixels,
                        this.field_2797.getThickness(),
                        this.field_2797.getHandleX(),
                        this.field_2797.getHandle(),
                        this.field_2797.getScale(),
                        this.field_2797.attack(),
                        field_2776 + PREVIEW_X + PREVIEW_W / 2,
                        field_2800 + PREVIEW_Y + PREVIEW_H / 2,
                        previewYaw, previewPitch);
            }
        }
        // Drawn last so tooltips render on top.
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (page == PAGE_EDIT) {
            List<Integer> slots = editGallerySlots();
            for (int i = 0; i < slots.size() && i < EDIT_GALLERY_MAX; i++) {
                int gx = field_2776 + 16 + (i % 8) * 18;
                int gy = field_2800 + 140 + (i / 8) * 18;
                if (inside(mouseX, mouseY, gx, gy, 16, 16)) {
                    // Selection is done by the server, with the slot added to
                    // BUTTON_EDIT_SELECT_BASE; for example slot 5 sends base + 5.
                    click(ConstructionCubeScreenHandler.BUTTON_EDIT_SELECT_BASE + slots.get(i));
                    return true;
                }
            }
            int gscale = editCanvasScale();
            int canvasPixels = canvasSize * gscale;
            if (selectingGrip && inside(mouseX, mouseY, field_2776 + CANVAS_X, field_2800 + CANVAS_Y,
                    canvasPixels, canvasPixels)) {
                // Screen offsets map to cells by integer division; at edit scale 2, a click 13
                // pixels right of the canvas edge gives cell 6.
                sendGrip((int) ((mouseX - field_2776 - CANVAS_X) / gscale),
                        (int) ((mouseY - field_2800 - CANVAS_Y) / gscale));
                selectingGrip = false;
                return true;
            }
        }
        if (page == PAGE_DRAW) {
            int gscale = canvasScale();
            int canvasPixels = canvasSize * gscale;
            if (inside(mouseX, mouseY, field_2776 + CANVAS_X, field_2800 + CANVAS_Y, canvasPixels, canvasPixels)) {
                if (selectingGrip) {
                    sendGrip((int) ((mouseX - field_2776 - CANVAS_X) / gscale),
                            (int) ((mouseY - field_2800 - CANVAS_Y) / gscale));
                    selectingGrip = false;
                    return true;
                }
                // The snapshot is taken once per press and before the change, so undo restores the
                // canvas from before the whole stroke, since drags add none.
                saveUndo();
                // At scale 3, a click 10 pixels right of the canvas edge gives cell 3.
                applyTool((int) ((mouseX - field_2776 - CANVAS_X) / gscale),
                        (int) ((mouseY - field_2800 - CANVAS_Y) / gscale));
                return true;
            }
            int toolIndex = hitTool(mouseX, mouseY);
            if (toolIndex >= 0) {
                tool = toolIndex;
                return true;
            }
            if (hitColorPicker(mouseX, mouseY)) {
                updateColor((int) mouseX - field_2776 - PICKER_X, (int) mouseY - field_2800 - PICKER_Y);
                return true;
            }
            if (hitBrightness(mouseX, mouseY)) {
                updateBrightness((int) mouseY - field_2800 - PICKER_Y);
                return true;
            }
            int size = hitBrushSize(mouseX, mouseY);
            // hitBrushSize returns 0 for a miss, so only 1 to 3 are ever stored.
            if (size > 0) {
                brushSize = size;
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (page == PAGE_PREVIEW && inside(mouseX, mouseY, field_2776 + PREVIEW_X, field_2800 + PREVIEW_Y, PREVIEW_W, PREVIEW_H)) {
            // Dragging rotates the preview (both subpages); pitch is clamped to ±90 degrees.
            previewYaw += (float) deltaX;
            previewPitch = Math.max(-90.0F, Math.min(90.0F, previewPitch + (float) deltaY));
            return true;
        }
        int gscale = canvasScale();
        int canvasPixels = canvasSize * gscale;
        // Only brush and eraser paint while dragging; fill and colour pick act on the click alone,
        // and drags never paint while a grip is being chosen.
        if (page == PAGE_DRAW && !selectingGrip && (tool == 0 || tool == 1)
                && inside(mouseX, mouseY, field_2776 + CANVAS_X, field_2800 + CANVAS_Y, canvasPixels, canvasPixels)) {
            applyTool((int) ((mouseX - field_2776 - CANVAS_X) / gscale),
                    (int) ((mouseY - field_2800 - CANVAS_Y) / gscale));
            return true;
        }
        if (page == PAGE_DRAW && hitColorPicker(mouseX, mouseY)) {
            updateColor((int) mouseX - field_2776 - PICKER_X, (int) mouseY - field_2800 - PICKER_Y);
            return true;
        }
        if (page == PAGE_DRAW && hitBrightness(mouseX, mouseY)) {
            updateBrightness((int) mouseY - field_2800 - PICKER_Y);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release on the draw page flushes, so a stroke is sent as one CanvasData rather than
        // per cell; syncCanvas sends nothing if no cell changed.
        if (page == PAGE_DRAW) {
            syncCanvas();
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Z with method_25441 true runs undo on every page, before the name field can take the
        // key.
        if (keyCode == GLFW.GLFW_KEY_Z && method_25441()) {
            undo();
            return true;
        }
        // The name field gets keys only while it is visible.
        return (nameField.field_22764 && nameField.method_25404(keyCode, scanCode, modifiers))
                || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return (nameField.field_22764 && nameField.method_25400(chr, modifiers)) || super.method_25400(chr, modifiers);
    }

    /**
     * Clicks outside the canvas are ignored. The pick tool skips empty cells, so color is never
     * set to 0.
     */
    private void applyTool(int px, int py) {
        int size = canvasSize;
        if (px < 0 || py < 0 || px >= size || py >= size) {
            return;
        }
        if (tool == 2) {
            flood(px, py, color);
        } else if (tool == 3) {
            int picked = pixels[py * size + px];
            if (picked != 0) {
                color = picked;
            }
        } else {
            // The eraser reuses the brush path with 0, so it uses the same square size.
            int value = tool == 1 ? 0 : color;
            // Brush size 2 gives radius 1, a 3x3 square around the cell; cells past the edges are
            // dropped by setPixel.
            int radius = brushSize - 1;
            for (int y = py - radius; y <= py + radius; y++) {
                for (int x = px - radius; x <= px + radius; x++) {
                    setPixel(x, y, value);
                }
            }
        }
    }

    /**
     * Breadth-first fill of the 4-connected area holding the start cell's colour; the caller has
     * already checked that the start cell is on the canvas.
     */
    private void flood(int sx, int sy, int value) {
        int size = canvasSize;
        int old = pixels[sy * size + sx];
        // Without this return, filled cells would still match old and be queued again without end.
        if (old == value) {
            return;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(sy * size + sx);
        while (!queue.isEmpty()) {
            int idx = queue.removeFirst();
            // The queue can hold the same cell more than once, and this check skips cells already
            // filled.
            if (idx < 0 || idx >= pixels.length || pixels[idx] != old) {
                continue;
            }
            setPixel(idx % size, idx / size, value);
            int x = idx % size;
            int y = idx / size;
            // The x checks stop neighbours from wrapping across rows: with size 32, index 31 is at
            // x 31, and index 32 would be x 0 of the next row.
            if (x > 0) {
                queue.add(idx - 1);
            }
            if (x < size - 1) {
                queue.add(idx + 1);
            }
            if (y > 0) {
                queue.add(idx - size);
            }
            if (y < size - 1) {
                queue.add(idx + size);
            }
        }
    }

    /**
     * The single write path for painting and filling: off-canvas cells are ignored, and only real
     * changes set canvasDirty.
     */
    private void setPixel(int px, int py, int value) {
        int size = canvasSize;
        if (px < 0 || py < 0 || px >= size || py >= size) {
            return;
        }
        int idx = py * size + px;
        if (pixels[idx] == value) {
            return; // no-op edits (mouse drags re-sweep cells) must not mark dirty
        }
        pixels[idx] = value;
        canvasDirty = true;
    }

    /**
     * A 17th snapshot drops the oldest, so at most 16 steps can be undone.
     */
    private void saveUndo() {
        undo.add(pixels.clone());
        if (undo.size() > 16) {
            undo.remove(0);
        }
    }

    /**
     * Does nothing with no history. The newest snapshot is copied into the existing buffer, and
     * the canvas is sent at once because no mouse release follows an undo.
     */
    private void undo() {
        if (undo.isEmpty()) {
            return;
        }
        int[] prev = undo.remove(undo.size() - 1);
        // Snapshots always match the current length, because syncCanvasSize and loadEditArt clear
        // history whenever the size changes.
        System.arraycopy(prev, 0, pixels, 0, pixels.length);
        canvasDirty = true;
        syncCanvas();
    }

    /**
     * A snapshot is saved so a clear can be undone. The server clears its own copy through
     * BUTTON_CLEAR, so no canvas data is needed and dirty is reset; an undo afterwards resends the
     * restored art.
     */
    private void clearCanvas() {
        saveUndo();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0;
        }
        canvasDirty = false;
        click(ConstructionCubeScreenHandler.BUTTON_CLEAR);
    }

    /**
     * The clone keeps later strokes from changing the array held by the sent payload.
     */
    private void syncCanvas() {
        if (!canvasDirty) {
            return;
        }
        ClientPlayNetworking.send(new ConstructionPayloads.CanvasData(pixels.clone()));
        canvasDirty = false;
    }

    /**
     * Same geometry as drawToolPanel; returns -1 when no tool button is hit.
     */
    private int hitTool(double mx, double my) {
        int px = field_2776 + TOOL_X;
        int py = field_2800 + TOOL_Y;
        for (int i = 0; i < 4; i++) {
            if (inside(mx, my, px + i * 30, py, 24, 18)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 for a miss so callers can test for a positive size.
     */
    private int hitBrushSize(double mx, double my) {
        int px = field_2776 + TOOL_X;
        int py = field_2800 + TOOL_Y;
        for (int i = 1; i <= 3; i++) {
            if (inside(mx, my, px + 70 + i * 22, py + 22, 18, 18)) {
                return i;
            }
        }
        return 0;
    }

    private boolean hitColorPicker(double mx, double my) {
        return inside(mx, my, field_2776 + PICKER_X, field_2800 + PICKER_Y, PICKER_W, PICKER_H);
    }

    private boolean hitBrightness(double mx, double my) {
        return inside(mx, my, field_2776 + PICKER_SLIDER_X, field_2800 + PICKER_Y, 10, PICKER_H);
    }

    /**
     * Clamped to the picker area, so a drag past the edge holds the edge colour; relX -5 gives 0
     * and 200 gives 111.
     */
    private void updateColor(int relX, int relY) {
        pickerX = Math.max(0, Math.min(PICKER_W - 1, relX));
        pickerY = Math.max(0, Math.min(PICKER_H - 1, relY));
        color = TechUi.colorPickerColor(pickerX, pickerY, PICKER_W, PICKER_H, pickerBrightness);
    }

    /**
     * The hue position is kept, and only brightness and the resulting colour change.
     */
    private void updateBrightness(int relY) {
        pickerBrightness = TechUi.brightnessFromY(relY, PICKER_H);
        color = TechUi.colorPickerColor(pickerX, pickerY, PICKER_W, PICKER_H, pickerBrightness);
    }

    /**
     * Wraps around: with 3 spells, index 2 goes to 0. With no spells the index stays the same.
     */
    private void cycleBasicSpell() {
        List<String> spells = basicSpells();
        if (!spells.isEmpty()) {
            basicSpellIndex = (basicSpellIndex + 1) % spells.size();
        }
    }

    /**
     * floorMod keeps the read in range if the list has shrunk; index 4 with 3 spells reads entry
     * 1.
     */
    private String selectedBasicSpell() {
        List<String> spells = basicSpells();
        if (spells.isEmpty()) {
            return "";
        }
        return spells.get(Math.floorMod(basicSpellIndex, spells.size()));
    }

    // Spell ids offered for the basic attack, looked up through ConstructedCompat.
    private List<String> basicSpells() {
        // A null is passed while field_22787 is missing; otherwise its field_1687 is passed.
        return ConstructedCompat.basicAttackSpells(
                this.field_22787 == null ? null
                        : this.field_22787.field_1687);
    }

    // "namespace:some_spell" -> "some spell", truncated for the button width.
    private static String shortId(String value) {
        // Null or blank ids show the translated none label. A colon as the last character keeps
        // the whole value, and anything over 18 characters is cut to its first 18.
        if (value == null || value.isBlank()) {
            return class_2561.method_43471("screen.garnovel_affixes.construction.basic_spell_none").getString();
        }
        int colon = value.indexOf(':');
        if (colon >= 0 && colon + 1 < value.length()) {
            value = value.substring(colon + 1);
        }
        value = value.replace('_', ' ');
        return value.length() > 18 ? value.substring(0, 18) : value;
    }

    /**
     * Half-open test: x and y are inside, x + w and y + h are not, so adjacent cells 18 apart
     * never both match.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /**
     * page holds a page id, or -1 for buttons shown on every page.
     */
    private record PageButton(class_4185 button, int page) {}
}

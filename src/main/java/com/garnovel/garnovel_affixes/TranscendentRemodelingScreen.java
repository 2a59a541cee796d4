/*
 * Drives a multi-page editing screen whose current page comes from field_2797.page(); each tick,
 * method_37432 reloads the category canvas when needed and shows only the buttons tracked for that
 * page. Each page is drawn from the handler's slot 0 stack and from lists supplied by
 * TranscendentRemodelingLogic. Button presses and list-row clicks become integer ids passed
 * through click, and list rows add their visible index to an action base. The category page keeps
 * a local pixel canvas with brush, eraser, fill and color-pick tools plus a 16-step undo stack.
 * Canvas edits are marked dirty and sent as one CanvasData payload on mouse release, on undo or
 * just before the category confirm id.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.client.ConstructedWeaponItemRenderer;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

/**
 * Everything read from field_2797 (page, input slot, type, attack, handle, thickness, scale,
 * canvas size) belongs to the TranscendentRemodelingScreenHandler given as the type argument.
 */
public class TranscendentRemodelingScreen extends class_465<TranscendentRemodelingScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("garnovel_affixes", "textures/gui/transcendent_remodeling_table.png");
    /**
     * The canvas is drawn 128 screen pixels wide at either size: 32 cells at scale 4, or 64 cells
     * at scale 2 (see canvasScale).
     */
    private static final int CANVAS_X = 22, CANVAS_Y = 42, CANVAS_SCALE = 4;
    /**
     * The brightness slider starts at PICKER_SLIDER_X and is 10 wide, sharing PICKER_Y and
     * PICKER_H with the colour area (see hitBrightness).
     */
    private static final int PICKER_X = 22, PICKER_Y = 178, PICKER_W = 116, PICKER_H = 34, PICKER_SLIDER_X = 146;
    /**
     * Each skill row box is 19 high, so a stride of 21 leaves a 2 pixel gap, and hitRow reports
     * clicks in that gap as no row.
     */
    private static final int SKILL_VISIBLE_ROWS = 6, SKILL_ROW_STRIDE = 21;
    /**
     * Row-major canvas, indexed py * canvasSize + px; a value of 0 marks an empty cell, which
     * drawCanvas skips and the pick tool ignores. Its length is kept equal to canvasSize squared.
     */
    private int[] pixels = new int[32 * 32];
    /**
     * lastPage starts at -1 so the first tick spent on the category page counts as entering it and
     * loads the item's art.
     */
    private int canvasSize = 32, lastPage = -1;
    private class_4185 sizeButton;
    private final List<PageButton> pageButtons = new ArrayList<>();
    /**
     * tool follows the order of the tool labels: 0 brush, 1 eraser, 2 fill, 3 pick. brushSize 1
     * gives a brush radius of 0, so the brush paints a single cell.
     */
    private int color = -7414529, pickerX = 64, pickerY, pickerBrightness = 255, tool, brushSize = 1;
    /**
     * Each entry is a full copy of pixels taken before an edit, oldest first, so the last entry is
     * the one undone next.
     */
    private final List<int[]> undo = new ArrayList<>();
    /**
     * canvasDirty is true while local pixels hold changes not yet sent; selectingGrip turns the
     * next canvas click into a grip position instead of a paint stroke.
     */
    private boolean canvasDirty, selectingGrip;
    /**
     * The scroll ints are the target first row, clamped while drawing; the float copies ease
     * toward them each frame so the lists glide.
     */
    private int skillScroll, inscriptionScroll;
    private float skillScrollAnim, inscriptionScrollAnim;
    /**
     * Cached preview stack with the signature it was built from, so categoryPreviewStack rebuilds
     * only when an input changes.
     */
    private class_1799 categoryPreview = class_1799.field_8037;
    private String categoryPreviewSig = "";
    private class_342 skillSearch;

    public TranscendentRemodelingScreen(TranscendentRemodelingScreenHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
        // The 300 by 262 size here also drives drawPageTitle, which centres on half of field_2792.
        field_2792 = 300;
        field_2779 = 262;
        field_25269 = TranscendentRemodelingScreenHandler.PLAYER_INV_X;
        // These four fields are the positions method_2388 uses to draw field_22785 and
        // field_29347.
        field_25270 = 162;
        field_25267 = 12;
        field_25268 = 8;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Every button is tied to exactly one page, so the shared back button is added once for
        // each of the four pages that show it, and updateButtons shows only the copy for the
        // current page.
        addTracked(110, 96, 80, 18, "screen.garnovel_affixes.remodel.open", TranscendentRemodelingScreenHandler.BUTTON_OPEN, TranscendentRemodelingScreenHandler.PAGE_INSERT);
        addTracked(130, 54, 118, 20, "screen.garnovel_affixes.remodel.skill_header", TranscendentRemodelingScreenHandler.BUTTON_SKILL_PAGE, TranscendentRemodelingScreenHandler.PAGE_MENU);
        addTracked(130, 94, 118, 20, "screen.garnovel_affixes.remodel.inscription_header", TranscendentRemodelingScreenHandler.BUTTON_INSCRIPTION_PAGE, TranscendentRemodelingScreenHandler.PAGE_MENU);
        addTracked(130, 134, 118, 20, "screen.garnovel_affixes.remodel.category", TranscendentRemodelingScreenHandler.BUTTON_CATEGORY_PAGE, TranscendentRemodelingScreenHandler.PAGE_MENU);
        addTracked(20, 224, 70, 18, "screen.garnovel_affixes.remodel.back", TranscendentRemodelingScreenHandler.BUTTON_BACK, TranscendentRemodelingScreenHandler.PAGE_MENU);
        addTracked(20, 224, 70, 18, "screen.garnovel_affixes.remodel.back", TranscendentRemodelingScreenHandler.BUTTON_BACK, TranscendentRemodelingScreenHandler.PAGE_SKILLS);
        addTracked(20, 224, 70, 18, "screen.garnovel_affixes.remodel.back", TranscendentRemodelingScreenHandler.BUTTON_BACK, TranscendentRemodelingScreenHandler.PAGE_INSCRIPTIONS);
        addTracked(166, 48, 52, 18, "screen.garnovel_affixes.construction.type", TranscendentRemodelingScreenHandler.BUTTON_CATEGORY_TYPE, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(224, 48, 52, 18, "screen.garnovel_affixes.construction.attack", TranscendentRemodelingScreenHandler.BUTTON_CATEGORY_SUBTYPE, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(166, 86, 22, 18, "-", TranscendentRemodelingScreenHandler.BUTTON_HANDLE_DOWN, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(254, 86, 22, 18, "+", TranscendentRemodelingScreenHandler.BUTTON_HANDLE_UP, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(166, 112, 22, 18, "-", TranscendentRemodelingScreenHandler.BUTTON_THICKNESS_DOWN, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(254, 112, 22, 18, "+", TranscendentRemodelingScreenHandler.BUTTON_THICKNESS_UP, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(166, 138, 22, 18, "-", TranscendentRemodelingScreenHandler.BUTTON_SCALE_DOWN, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(254, 138, 22, 18, "+", TranscendentRemodelingScreenHandler.BUTTON_SCALE_UP, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(166, 178, 52, 18, "screen.garnovel_affixes.construction.set_grip", TranscendentRemodelingScreenHandler.BUTTON_LOCAL_GRIP, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        // sizeButton is kept so updateButtons can relabel it with the live canvas size, for
        // example 32×32.
        sizeButton = addTracked(100, 224, 58, 18, "screen.garnovel_affixes.construction.canvas_size", TranscendentRemodelingScreenHandler.BUTTON_CANVAS_SIZE, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(166, 204, 48, 18, "screen.garnovel_affixes.construction.clear", TranscendentRemodelingScreenHandler.BUTTON_CLEAR, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(220, 204, 58, 18, "screen.garnovel_affixes.remodel.category_apply", TranscendentRemodelingScreenHandler.BUTTON_CATEGORY_CONFIRM, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        addTracked(20, 224, 70, 18, "screen.garnovel_affixes.remodel.back", TranscendentRemodelingScreenHandler.BUTTON_BACK, TranscendentRemodelingScreenHandler.PAGE_CATEGORY);
        // The search field is placed relative to field_2776 and field_2800 like the buttons, and
        // it only appears on the skills page.
        skillSearch = new class_342(field_22793, field_2776 + 108, field_2800 + 56, 80, 12, class_2561.method_43471("screen.garnovel_affixes.remodel.skill_search"));
        skillSearch.method_1880(48);
        skillSearch.method_1858(true);
        skillSearch.method_47404(class_2561.method_43471("screen.garnovel_affixes.remodel.skill_search").method_27692(class_124.field_1063));
        // Any edit of the search text resets the skill scroll to 0, so a shorter filtered list
        // starts at its first match.
        skillSearch.method_1863(text -> skillScroll = 0);
        method_37063(skillSearch);
        // Called at once so buttons for other pages are hidden before the first tick runs.
        updateButtons();
    }

    // Keys of at most two characters are shown literally, longer ones are translated
    private class_4185 addTracked(int bx, int by, int bw, int bh, String key, int id, int page) {
        // The button's action calls handleButton with its id, and the PageButton entry lets
        // updateButtons drive its visibility and enabled state.
        class_2561 label = key.length() <= 2 ? class_2561.method_43470(key) : class_2561.method_43471(key);
        class_4185 button = method_37063(class_4185.method_46430(label, widget -> handleButton(id)).method_46434(field_2776 + bx, field_2800 + by, bw, bh).method_46431());
        pageButtons.add(new PageButton(button, page));
        return button;
    }

    private void handleButton(int id) {
        // Clear and grip are handled here first: clear wipes the local canvas with an undo step
        // and then sends the id itself, while grip only arms selectingGrip and sends nothing until
        // the canvas is clicked.
        if (id == TranscendentRemodelingScreenHandler.BUTTON_CLEAR) {
            clearCanvas();
        } else if (id == TranscendentRemodelingScreenHandler.BUTTON_LOCAL_GRIP) {
            selectingGrip = true;
        } else {
            // Pending canvas edits are sent before the confirm id, so the confirm is handled with
            // the latest pixels rather than the state from the last mouse release.
            if (id == TranscendentRemodelingScreenHandler.BUTTON_CATEGORY_CONFIRM) {
                syncCanvas();
            }
            click(id);
        }
    }

    private void click(int id) {
        // Does nothing while field_22787 or its field_1761 is null; otherwise it passes
        // field_2797.field_7763 and the id to method_2900.
        if (field_22787 != null && field_22787.field_1761 != null) field_22787.field_1761.method_2900(field_2797.field_7763, id);
    }

    @Override
    protected void method_37432() {
        // The canvas is synced before updateButtons so that a size change made this tick already
        // shows in the size button's label.
        super.method_37432();
        syncCategoryCanvas();
        updateButtons();
    }

    private int canvasScale() {
        // Canvases of 32 or fewer cells use scale 4 and larger ones use 2; both 32 × 4 and 64 × 2
        // give 128 screen pixels.
        return canvasSize <= 32 ? CANVAS_SCALE : 2;
    }

    // Loads the item's art when the category page is entered, resets the canvas when the server changes its size
    private void syncCategoryCanvas() {
        int page = field_2797.page();
        if (page == TranscendentRemodelingScreenHandler.PAGE_CATEGORY) {
            if (lastPage != TranscendentRemodelingScreenHandler.PAGE_CATEGORY) {
                // Entering the page reads the art from the slot 0 stack and derives the side from
                // the array length, for example 4096 gives 64 and 1024 gives 32.
                int[] art = ConstructedWeaponHelper.pixels(field_2797.getInput().method_5438(0));
                int size = (int) Math.round(Math.sqrt(Math.max(1, art.length)));
                // Only 32 and 64 are accepted: a length of 100 rounds to side 10, which becomes
                // 32, and since 100 is not 32 × 32 the canvas starts blank. An empty array gives
                // side 1 and the same blank 32 canvas.
                if (size != 32 && size != 64) size = 32;
                canvasSize = size;
                pixels = art.length == size * size ? art.clone() : new int[size * size];
                undo.clear();
            } else if (field_2797.canvasSize() != canvasSize && field_2797.canvasSize() > 0) {
                canvasSize = field_2797.canvasSize();
                pixels = new int[canvasSize * canvasSize];
                undo.clear();
            }
        }
        // Set on every tick, so leaving the category page and coming back reloads the item's art
        // and discards local undo.
        lastPage = page;
    }

    private void updateButtons() {
        int page = field_2797.page();
        // Every tracked button is disabled while slot 0 is empty, whatever its page; field_22764
        // follows the page match and field_22763 follows hasInput.
        boolean hasInput = !field_2797.getInput().method_5438(0).method_7960();
        for (PageButton pageButton : pageButtons) {
            pageButton.button().field_22764 = page == pageButton.page();
            pageButton.button().field_22763 = hasInput;
        }
        if (skillSearch != null) {
            boolean onSkills = page == TranscendentRemodelingScreenHandler.PAGE_SKILLS;
            skillSearch.field_22764 = onSkills;
            skillSearch.field_22763 = onSkills;
            // Leaving the skills page also takes focus from the search field, otherwise
            // method_25404 would keep sending keystrokes to a hidden box.
            if (!onSkills && skillSearch.method_25370()) skillSearch.method_25365(false);
        }
        if (sizeButton != null) sizeButton.method_25355(class_2561.method_43470(canvasSize + "\u00d7" + canvasSize));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // The texture is drawn at its full 300 by 262 size, then the page decides the rest; any
        // page value not matched below falls through to the category canvas.
        context.method_25290(TEXTURE, field_2776, field_2800, 0.0f, 0.0f, field_2792, field_2779, field_2792, field_2779);
        TechUi.titleBar(context, field_22793, field_22785, field_2776 + 76, field_2800 + 7, 148, TechUi.PURPLE);
        drawPageTitle(context);
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_INSERT) {
            TechUi.playerInventory(context, field_2776 + TranscendentRemodelingScreenHandler.PLAYER_INV_X, field_2800 + TranscendentRemodelingScreenHandler.PLAYER_INV_Y);
            drawLanding(context);
        } else if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_MENU) {
            drawMenu(context);
        } else if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_SKILLS) {
            drawSkillPage(context);
        } else if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_INSCRIPTIONS) {
            drawInscriptionPage(context);
        } else {
            drawCategoryCanvas(context);
        }
    }

    private void drawPageTitle(class_332 context) {
        class_2561 pageTitle = switch (field_2797.page()) {
            case TranscendentRemodelingScreenHandler.PAGE_MENU -> class_2561.method_43471("screen.garnovel_affixes.remodel.select_header");
            case TranscendentRemodelingScreenHandler.PAGE_SKILLS -> class_2561.method_43471("screen.garnovel_affixes.remodel.skill_header");
            case TranscendentRemodelingScreenHandler.PAGE_INSCRIPTIONS -> class_2561.method_43471("screen.garnovel_affixes.remodel.inscription_header");
            case TranscendentRemodelingScreenHandler.PAGE_CATEGORY -> class_2561.method_43471("screen.garnovel_affixes.remodel.category");
            // Any page number without its own case, the insert page included, gets the insert
            // header.
            default -> class_2561.method_43471("screen.garnovel_affixes.remodel.insert_header");
        };
        context.method_27534(field_22793, pageTitle, field_2776 + field_2792 / 2, field_2800 + 28, -4329473);
    }

    private void drawLanding(class_332 context) {
        TechUi.panel(context, field_2776 + 48, field_2800 + 42, 204, 86, TechUi.PURPLE);
        TechUi.slot(context, field_2776 + TranscendentRemodelingScreenHandler.EQUIPMENT_X, field_2800 + TranscendentRemodelingScreenHandler.EQUIPMENT_Y, TechUi.PURPLE);
        // The prompt wraps at 168 pixels and is cut after 2 lines.
        drawWrapped(context, class_2561.method_43471("screen.garnovel_affixes.remodel.place_constructed"), field_2776 + 66, field_2800 + 86, 168, 2, TechUi.TEXT);
    }

    private void drawMenu(class_332 context) {
        TechUi.panel(context, field_2776 + 16, field_2800 + 42, 92, 154, TechUi.PURPLE);
        TechUi.panel(context, field_2776 + 118, field_2800 + 42, 164, 154, TechUi.PURPLE);
        drawEquipmentPreview(context, field_2776 + 34, field_2800 + 58);
        // The three hints sit 40 pixels apart, level with the three menu buttons at 54, 94 and
        // 134.
        int y0 = field_2800 + 58;
        drawOptionHint(context, class_2561.method_43471("screen.garnovel_affixes.remodel.skill_desc"), field_2776 + 132, y0 + 18);
        drawOptionHint(context, class_2561.method_43471("screen.garnovel_affixes.remodel.inscription_desc"), field_2776 + 132, y0 + 58);
        drawOptionHint(context, class_2561.method_43471("screen.garnovel_affixes.remodel.category_desc"), field_2776 + 132, y0 + 98);
    }

    private void drawSkillPage(class_332 context) {
        TechUi.panel(context, field_2776 + 12, field_2800 + 42, 86, 164, TechUi.PURPLE);
        TechUi.panel(context, field_2776 + 104, field_2800 + 42, 88, 164, TechUi.PURPLE);
        TechUi.panel(context, field_2776 + 198, field_2800 + 42, 86, 164, TechUi.PURPLE);
        drawEquipmentPreview(context, field_2776 + 26, field_2800 + 56);
        drawSummary(context, field_2776 + 22, field_2800 + 114);
        class_1799 stack = field_2797.getInput().method_5438(0);
        context.method_51439(field_22793, class_2561.method_43471("screen.garnovel_affixes.remodel.available"), field_2776 + 108, field_2800 + 46, -3294209, false);
        List<SkillRow> rows = filteredSkillRows(stack);
        // Clamped on every frame because the filter can shrink the list: 10 matching rows with 6
        // visible give a maximum scroll of 4, and 6 or fewer rows give 0.
        skillScroll = Math.max(0, Math.min(skillScroll, Math.max(0, rows.size() - SKILL_VISIBLE_ROWS)));
        skillScrollAnim = ease(skillScrollAnim, skillScroll);
        // The counter shows matching rows over all available rows, for example 3/12 while a search
        // is active.
        context.method_51439(field_22793, class_2561.method_43470(rows.size() + "/" + skillRows(stack).size()), field_2776 + 156, field_2800 + 46, TechUi.MUTED, false);
        int listTop = field_2800 + 72;
        int first = (int) Math.floor(skillScrollAnim);
        // Draws one extra row above and below so rows slide in smoothly while scrolling
        context.method_44379(field_2776 + 108, listTop, field_2776 + 190, listTop + SKILL_VISIBLE_ROWS * SKILL_ROW_STRIDE);
        for (int vis = -1; vis <= SKILL_VISIBLE_ROWS; vis++) {
            int idx = first + vis;
            if (idx < 0 || idx >= rows.size()) continue;
            // Rows are placed by the eased value, not skillScroll: with skillScrollAnim at 2.4,
            // first is 2, so row 2 (vis 0) sits 8 pixels above listTop (round of -0.4 × 21) and
            // row 8 (vis 6) is drawn to fill the bottom.
            int ry = listTop + Math.round((vis - (skillScrollAnim - first)) * SKILL_ROW_STRIDE);
            SkillRow row = rows.get(idx);
            TranscendentRemodelingLogic.SkillEntry entry = row.entry();
            // Installed entries get the darker fill and muted text, and class skills use a
            // different border colour, the same scheme drawSkillPool uses.
            context.method_25294(field_2776 + 110, ry, field_2776 + 186, ry + 19, entry.installed() ? -15195861 : -15656151);
            context.method_49601(field_2776 + 110, ry, 76, 19, entry.classSkill() ? -9052161 : -4814593);
            context.method_51433(field_22793, shortId(entry.id()), field_2776 + 114, ry + 3, entry.installed() ? TechUi.MUTED : TechUi.TEXT, false);
            drawSkillTags(context, entry.id(), field_2776 + 114, ry + 11);
        }
        context.method_44380();
        context.method_51439(field_22793, class_2561.method_43471("screen.garnovel_affixes.remodel.current"), field_2776 + 206, field_2800 + 52, -7414529, false);
        List<TranscendentRemodelingLogic.SkillEntry> current = TranscendentRemodelingLogic.currentSkills(stack);
        // At most 7 current skills are listed, matching the 7 rows that method_25402 checks for
        // removal; the list does not scroll.
        for (int i = 0; i < Math.min(7, current.size()); i++) {
            int ry = field_2800 + 66 + i * 18;
            TranscendentRemodelingLogic.SkillEntry entry = current.get(i);
            context.method_25294(field_2776 + 204, ry, field_2776 + 278, ry + 15, -15656151);
            context.method_49601(field_2776 + 204, ry, 74, 15, entry.classSkill() ? -9052161 : -4814593);
            context.method_51433(field_22793, shortId(entry.id()), field_2776 + 208, ry + 4, TechUi.TEXT, false);
            // The x is a marker only: a click anywhere in a current row sends the remove id for
            // that row.
            context.method_51433(field_22793, "x", field_2776 + 266, ry + 4, -29560, false);
        }
    }

    private void drawInscriptionPage(class_332 context) {
        TechUi.panel(context, field_2776 + 12, field_2800 + 42, 86, 164, TechUi.PURPLE);
        TechUi.panel(context, field_2776 + 104, field_2800 + 42, 88, 164, TechUi.PURPLE);
        TechUi.panel(context, field_2776 + 198, field_2800 + 42, 86, 164, TechUi.PURPLE);
        drawEquipmentPreview(context, field_2776 + 26, field_2800 + 56);
        drawSummary(context, field_2776 + 22, field_2800 + 114);
        class_1799 stack = field_2797.getInput().method_5438(0);
        context.method_51439(field_22793, class_2561.method_43471("screen.garnovel_affixes.remodel.available"), field_2776 + 112, field_2800 + 52, -3294209, false);
        List<TranscendentRemodelingLogic.InscriptionEntry> available = TranscendentRemodelingLogic.availableInscriptions(stack);
        // Same clamp as the skill list with 8 visible rows, so 20 entries allow scroll values 0 to
        // 12.
        inscriptionScroll = Math.max(0, Math.min(inscriptionScroll, Math.max(0, available.size() - 8)));
        inscriptionScrollAnim = ease(inscriptionScrollAnim, inscriptionScroll);
        if (available.size() > 8) {
            // Range label shown only when the list overflows: with scroll 3 and 20 entries it
            // reads 4-11/20.
            context.method_51439(field_22793, class_2561.method_43470((inscriptionScroll + 1) + "-" + Math.min(available.size(), inscriptionScroll + 8) + "/" + available.size()), field_2776 + 146, field_2800 + 52, TechUi.MUTED, false);
        }
        int insTop = field_2800 + 66;
        int insFirst = (int) Math.floor(inscriptionScrollAnim);
        context.method_44379(field_2776 + 108, insTop, field_2776 + 190, insTop + 136);
        for (int vis = -1; vis <= 8; vis++) {
            int idx = insFirst + vis;
            if (idx < 0 || idx >= available.size()) continue;
            // Inscription rows use a stride of 17 with 14 pixel boxes, the same values hitRow
            // receives in method_25402.
            int ry = insTop + Math.round((vis - (inscriptionScrollAnim - insFirst)) * 17.0f);
            TranscendentRemodelingLogic.InscriptionEntry entry = available.get(idx);
            context.method_25294(field_2776 + 110, ry, field_2776 + 186, ry + 14, -15656151);
            // Entries whose type is "secret" get the alternate border colour, in both lists.
            context.method_49601(field_2776 + 110, ry, 76, 14, "secret".equals(entry.type()) ? -9052161 : -4814593);
            context.method_51433(field_22793, shortId(InscriptionHelper.displayName(entry.type(), entry.id()).getString()), field_2776 + 114, ry + 3, TechUi.TEXT, false);
        }
        context.method_44380();
        context.method_51439(field_22793, class_2561.method_43471("screen.garnovel_affixes.remodel.current"), field_2776 + 206, field_2800 + 52, -7414529, false);
        List<TranscendentRemodelingLogic.InscriptionEntry> current = TranscendentRemodelingLogic.currentInscriptions(stack);
        for (int i = 0; i < Math.min(8, current.size()); i++) {
            int ry = field_2800 + 66 + i * 17;
            TranscendentRemodelingLogic.InscriptionEntry entry = current.get(i);
            context.method_25294(field_2776 + 204, ry, field_2776 + 278, ry + 14, -15656151);
            context.method_49601(field_2776 + 204, ry, 74, 14, "secret".equals(entry.type()) ? -9052161 : -4814593);
            context.method_51433(field_22793, shortId(InscriptionHelper.displayName(entry.type(), entry.id()).getString()), field_2776 + 208, ry + 3, TechUi.TEXT, false);
            // The ^ and v markers sit over the x ranges 250–262 and 264–276 that method_25402 maps
            // to move up and move down.
            context.method_51433(field_22793, "^", field_2776 + 252, ry + 3, -10898, false);
            context.method_51433(field_22793, "v", field_2776 + 266, ry + 3, -10898, false);
        }
    }

    /**
     * Draws entries from startRow and stops at row 7 even if entries remain, returning the next
     * free row so a second pool can be drawn beneath the first in the same 7-row column.
     */
    private int drawSkillPool(class_332 context, List<TranscendentRemodelingLogic.SkillEntry> entries, int startRow, int px, int py) {
        int row = startRow;
        for (int i = 0; i < entries.size() && row < 7; i++, row++) {
            TranscendentRemodelingLogic.SkillEntry entry = entries.get(i);
            int ry = py + row * 18;
            context.method_25294(px, ry, px + 76, ry + 15, entry.installed() ? -15195861 : -15656151);
            context.method_49601(px, ry, 76, 15, entry.classSkill() ? -9052161 : -4814593);
            context.method_51433(field_22793, shortId(entry.id()), px + 4, ry + 4, entry.installed() ? TechUi.MUTED : TechUi.TEXT, false);
        }
        return row;
    }

    /**
     * Links a button to the page it belongs to, read by updateButtons on every tick.
     */
    private record PageButton(class_4185 button, int page) {}

    /**
     * buttonId is fixed when skillRows builds the list, so filtered rows keep the id of their
     * position in the unfiltered list.
     */
    private record SkillRow(TranscendentRemodelingLogic.SkillEntry entry, int buttonId) {}

    // Strips the namespace, turns underscores into spaces and cuts to 11 characters
    private String shortId(String value) {
        // A colon at the very end is left in place; for example "ns:long_skill_name" becomes "long
        // skill " after replacing underscores and cutting to 11 characters.
        if (value == null || value.isBlank()) return "";
        int colon = value.indexOf(':');
        if (colon >= 0 && colon + 1 < value.length()) value = value.substring(colon + 1);
        value = value.replace('_', ' ');
        return value.length() > 11 ? value.substring(0, 11) : value;
    }

    private void drawCategoryCanvas(class_332 context) {
        TechUi.panel(context, field_2776 + 14, field_2800 + 38, 140, 184, TechUi.PURPLE);
        TechUi.panel(context, field_2776 + 160, field_2800 + 38, 124, 154, TechUi.PURPLE);
        // Canvas origin offset inside the left panel; the same origin is subtracted when mouse
        // positions are turned into cells.
        int ox = field_2776 + CANVAS_X, oy = field_2800 + CANVAS_Y;
        drawCanvas(context, ox, oy);
        TechUi.colorPicker(context, field_2776 + PICKER_X, field_2800 + PICKER_Y, PICKER_W, PICKER_H, field_2776 + PICKER_SLIDER_X, pickerBrightness, pickerX, pickerY, color);
        context.method_51439(field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.current_type", ConstructedWeaponHelper.className(field_2797.type(), field_2797.attack())), field_2776 + 168, field_2800 + 72, 12447743, false);
        context.method_51439(field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.handle", field_2797.getHandleX() + "," + field_2797.getHandle()), field_2776 + 194, field_2800 + 91, TechUi.TEXT, false);
        context.method_51439(field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.thickness", field_2797.getThickness()), field_2776 + 194, field_2800 + 117, TechUi.TEXT, false);
        context.method_51439(field_22793, class_2561.method_43469("screen.garnovel_affixes.construction.scale", field_2797.getScale()), field_2776 + 194, field_2800 + 143, TechUi.TEXT, false);
        // The chance warning wraps at 60 pixels and stops after 4 lines so it stays beside the 48
        // pixel preview box.
        drawWrapped(context, class_2561.method_43471("screen.garnovel_affixes.remodel.category_chance"), field_2776 + 168, field_2800 + 164, 60, 4, TechUi.WARNING);
        drawCategoryPreview(context, field_2776 + 230, field_2800 + 157);
        drawToolPanel(context);
    }

    // Tools: brush, eraser, fill, color picker
    private void drawToolPanel(class_332 context) {
        // The index of each label equals the tool value it selects, which hitCategoryTool returns
        // for the same 22 pixel spacing.
        String[] labels = {"B", "E", "F", "P"};
        int ty = field_2800 + 224;
        for (int i = 0; i < labels.length; i++) {
            int bx = field_2776 + 158 + i * 22;
            context.method_25294(bx, ty, bx + 20, ty + 18, tool == i ? -12965270 : -15195601);
            context.method_49601(bx, ty, 20, 18, tool == i ? -4814593 : -12823194);
            context.method_25300(field_22793, labels[i], bx + 10, ty + 5, -4329473);
        }
        int ux = field_2776 + 250;
        context.method_25294(ux, ty, ux + 30, ty + 18, -15195601);
        // The undo button is drawn in its dim colours while there is nothing to undo.
        context.method_49601(ux, ty, 30, 18, undo.isEmpty() ? -12823194 : -4814593);
        context.method_25300(field_22793, "\u21b6", ux + 15, ty + 5, undo.isEmpty() ? -10061686 : -1583361);
    }

    private void drawCategoryPreview(class_332 context, int bx, int by) {
        context.method_25294(bx, by, bx + 48, by + 45, -15721686);
        context.method_49601(bx, by, 48, 45, -7504897);
        class_1799 preview = categoryPreviewStack();
        if (!preview.method_7960()) ConstructedWeaponItemRenderer.drawStackPreview(context, preview, bx + 24, by + 23, 20.0f, 0.0f, 0.0f);
    }

    // Rebuilds the preview stack only when the settings or the pixels change
    private class_1799 categoryPreviewStack() {
        // The pixel hash is part of the signature, so painting rebuilds the preview and the stack
        // gets its own copy of the array.
        String sig = field_2797.type() + "|" + field_2797.attack() + "|" + field_2797.getHandleX() + "|" + field_2797.getHandle() + "|" + field_2797.getThickness() + "|" + field_2797.getScale() + "|" + Arrays.hashCode(pixels);
        if (categoryPreview.method_7960() || !sig.equals(categoryPreviewSig)) {
            categoryPreviewSig = sig;
            categoryPreview = ConstructedWeaponHelper.create("preview", field_2797.type(), field_2797.attack(), field_2797.getHandleX(), field_2797.getHandle(), field_2797.getThickness(), field_2797.getScale(), pixels.clone());
        }
        return categoryPreview;
    }

    private void drawCanvas(class_332 context, int ox, int oy) {
        int size = canvasSize, scale = canvasScale();
        // A 3 pixel frame surrounds the 128 pixel drawing area.
        context.method_25294(ox - 3, oy - 3, ox + size * scale + 3, oy + size * scale + 3, -16249063);
        context.method_49601(ox - 3, oy - 3, size * scale + 6, size * scale + 6, -7504897);
        context.method_25294(ox, oy, ox + size * scale, oy + size * scale, -15985632);
        // At scale 4 a line is drawn after every cell with a stronger line every 4 cells; at scale
        // 2 only every 8th line is drawn, so a 64 canvas gets 9 lines each way (0, 8, …, 64).
        int majorStep = scale >= CANVAS_SCALE ? 4 : 8;
        boolean minor = scale >= CANVAS_SCALE;
        for (int i = 0; i <= size; i++) {
            boolean major = i % majorStep == 0;
            if (!major && !minor) continue;
            int color = major ? 775904884 : 304099384;
            context.method_25294(ox + i * scale, oy, ox + i * scale + 1, oy + size * scale, color);
            context.method_25294(ox, oy + i * scale, ox + size * scale, oy + i * scale + 1, color);
        }
        for (int py = 0; py < size; py++) for (int px = 0; px < size; px++) {
            int c = pixels[py * size + px];
            // Empty cells are not filled, letting the background and grid show through.
            if (c != 0) context.method_25294(ox + px * scale, oy + py * scale, ox + px * scale + scale, oy + py * scale + scale, c);
        }
        // The grip marker is a 6 pixel square centred on the handle cell, in a different colour
        // while selectingGrip is armed.
        int gx = ox + field_2797.getHandleX() * scale + scale / 2, gy = oy + field_2797.getHandle() * scale + scale / 2;
        context.method_49601(gx - 3, gy - 3, 6, 6, selectingGrip ? -10898 : -4814593);
    }

    private void drawEquipmentPreview(class_332 context, int px, int py) {
        context.method_25294(px, py, px + 56, py + 48, -15721686);
        context.method_49601(px, py, 56, 48, -7504897);
        class_1799 stack = field_2797.getInput().method_5438(0);
        // Constructed items are drawn through ConstructedWeaponItemRenderer; any other non-empty
        // stack is drawn by method_51427, and the frame is drawn in both cases.
        if (!stack.method_7960() && ConstructedWeaponHelper.isConstructed(stack)) ConstructedWeaponItemRenderer.drawStackPreview(context, stack, px + 28, py + 24, 22.0f, 0.0f, 0.0f);
        else if (!stack.method_7960()) context.method_51427(stack, px + 20, py + 16);
        context.method_49601(px + 18, py + 14, 20, 20, -9052161);
    }

    private void drawSummary(class_332 context, int px, int py) {
        class_1799 stack = field_2797.getInput().method_5438(0);
        // Summary lines are stacked 12 pixels apart with no limit on their number.
        for (class_2561 line : TranscendentRemodelingLogic.summary(stack)) {
            context.method_51439(field_22793, line, px, py, 14280946, false);
            py += 12;
        }
    }

    private void drawOptionHint(class_332 context, class_2561 text, int px, int py) {
        drawWrapped(context, text, px, py, 130, 2, TechUi.MUTED);
    }

    private void drawWrapped(class_332 context, class_2561 text, int px, int py, int width, int maxLines, int color) {
        int lines = 0;
        for (class_5481 line : field_22793.method_1728(text, width)) {
            if (lines++ >= maxLines) break;
            context.method_51430(field_22793, line, px, py, color, false);
            py += 10;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // method_2380 runs after the whole screen, so whatever it draws sits on top.
        method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 12447743, false);
        // The field_29347 label is drawn only on the insert page, the only page that draws the
        // player inventory.
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_INSERT) context.method_51439(field_22793, field_29347, field_25269, field_25270, 13158600, false);
    }

    // Row clicks are sent as button ids: action base (a multiple of 1000000) plus the row index
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_SKILLS) {
            class_1799 stack = field_2797.getInput().method_5438(0);
            int row = hitRow(mouseX, mouseY, field_2776 + 110, field_2800 + 72, 76, 19, SKILL_ROW_STRIDE, SKILL_VISIBLE_ROWS);
            if (row >= 0) {
                List<SkillRow> rows = filteredSkillRows(stack);
                // The index uses skillScroll, not the eased value, so during an animation a click
                // maps to the target position; the sent id comes from the row, so filtering does
                // not change what is added.
                int index = skillScroll + row;
                if (index >= 0 && index < rows.size()) click(rows.get(index).buttonId());
                // A hit on a row is consumed even when it lies below the last entry and nothing is
                // sent.
                return true;
            }
            row = hitRow(mouseX, mouseY, field_2776 + 204, field_2800 + 66, 74, 15, 18, 7);
            if (row >= 0) {
                // Current skills do not scroll, so the visible row is the list index itself.
                click(TranscendentRemodelingScreenHandler.BUTTON_REMOVE_SKILL_BASE + row);
                return true;
            }
        }
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_INSCRIPTIONS) {
            int row = hitRow(mouseX, mouseY, field_2776 + 110, field_2800 + 66, 76, 14, 17, 8);
            if (row >= 0) {
                // The available inscription list scrolls, so the scroll offset is added to turn
                // the visible row into a list index. A click below the last entry sends nothing.
                if (inscriptionScroll + row < TranscendentRemodelingLogic.availableInscriptions(field_2797.getInput().method_5438(0)).size()) click(TranscendentRemodelingScreenHandler.BUTTON_ADD_INSCRIPTION_BASE + inscriptionScroll + row);
                return true;
            }
            row = hitRow(mouseX, mouseY, field_2776 + 204, field_2800 + 66, 74, 14, 17, 8);
            if (row >= 0) {
                // The up and down ranges match the ^ and v markers; anywhere else in the row
                // removes that inscription.
                if (mouseX >= field_2776 + 250 && mouseX < field_2776 + 262) click(TranscendentRemodelingScreenHandler.BUTTON_MOVE_INSCRIPTION_UP_BASE + row);
                else if (mouseX >= field_2776 + 264 && mouseX < field_2776 + 276) click(TranscendentRemodelingScreenHandler.BUTTON_MOVE_INSCRIPTION_DOWN_BASE + row);
                else click(TranscendentRemodelingScreenHandler.BUTTON_REMOVE_INSCRIPTION_BASE + row);
                return true;
            }
        }
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_CATEGORY) {
            // Order matters: tool buttons, undo, canvas, colour area and slider are tested in
            // turn, and the first hit consumes the click.
            int gscale = canvasScale(), canvasPixels = canvasSize * gscale;
            int toolHit = hitCategoryTool(mouseX, mouseY);
            if (toolHit >= 0) { tool = toolHit; return true; }
            if (hitUndo(mouseX, mouseY)) { undoCanvas(); return true; }
            if (inside(mouseX, mouseY, field_2776 + CANVAS_X, field_2800 + CANVAS_Y, canvasPixels, canvasPixels)) {
                if (selectingGrip) {
                    // Cell coordinates come from dividing by the scale: 37 pixels into a scale-4
                    // canvas gives cell 9. Setting the grip changes no pixels and adds no undo
                    // step.
                    ClientPlayNetworking.send(new ConstructionPayloads.SetGrip((int) ((mouseX - field_2776 - CANVAS_X) / gscale), (int) ((mouseY - field_2800 - CANVAS_Y) / gscale)));
                    selectingGrip = false;
                    return true;
                }
                // One snapshot is taken per press; drags in method_25403 add none, so undo reverts
                // a whole stroke at once.
                saveUndo();
                applyTool((int) ((mouseX - field_2776 - CANVAS_X) / gscale), (int) ((mouseY - field_2800 - CANVAS_Y) / gscale));
                return true;
            }
            // Clicking the colour area or slider changes the current colour only; the canvas is
            // untouched.
            if (hitColorPicker(mouseX, mouseY)) { updateColor((int) mouseX - field_2776 - PICKER_X, (int) mouseY - field_2800 - PICKER_Y); return true; }
            if (hitBrightness(mouseX, mouseY)) { updateBrightness((int) mouseY - field_2800 - PICKER_Y); return true; }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The wheel area is 19 × 6 + 12 = 126 pixels tall, covering the visible rows and some
        // space below them.
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_SKILLS && inside(mouseX, mouseY, field_2776 + 110, field_2800 + 72, 76, 19 * SKILL_VISIBLE_ROWS + 12)) {
            int max = Math.max(0, filteredSkillRows(field_2797.getInput().method_5438(0)).size() - SKILL_VISIBLE_ROWS);
            // Every wheel event moves one row, whatever its size. Positive amounts scroll up, and
            // an event with no vertical amount does not scroll.
            int direction = (int) -Math.signum(verticalAmount);
            // Clamped against the filtered list so the wheel cannot scroll past the last full page
            // of matches.
            skillScroll = Math.max(0, Math.min(max, skillScroll + direction));
            return true;
        }
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_INSCRIPTIONS && inside(mouseX, mouseY, field_2776 + 110, field_2800 + 66, 76, 17 * 8)) {
            int max = Math.max(0, TranscendentRemodelingLogic.availableInscriptions(field_2797.getInput().method_5438(0)).size() - 8);
            int direction = (int) -Math.signum(verticalAmount);
            inscriptionScroll = Math.max(0, Math.min(max, inscriptionScroll + direction));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the search field is visible and focused it takes every key except Escape, so other
        // key handling in super does not run during typing.
        if (skillSearch != null && skillSearch.field_22764 && skillSearch.method_25370() && keyCode != GLFW.GLFW_KEY_ESCAPE) {
            skillSearch.method_25404(keyCode, scanCode, modifiers);
            return true;
        }
        // Z with method_25441() true undoes the last canvas step, but only on the category page.
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_CATEGORY && keyCode == GLFW.GLFW_KEY_Z && method_25441()) {
            undoCanvas();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // Returns the row under the cursor, or -1 when outside the list or in the gap between rows
    private int hitRow(double mx, double my, int px, int py, int w, int h, int stride, int rows) {
        // Worked case with py 72, stride 21 and h 19: my 90 gives row 0 (90 < 91), while my 92 is
        // in the gap and gives -1.
        if (mx < px || mx >= px + w || my < py || my >= py + stride * rows) return -1;
        int row = (int) ((my - py) / stride);
        int rowY = py + row * stride;
        return my < rowY + h ? row : -1;
    }

    private List<TranscendentRemodelingLogic.SkillEntry> availableSkills(class_1799 stack, boolean classSkill) {
        // A null world is passed on when field_22787 is missing.
        return TranscendentRemodelingLogic.availableSkills(stack, classSkill, field_22787 == null ? null : field_22787.field_1687);
    }

    /**
     * Built-in skills come first, then class skills; each pool numbers its ids from 0 on its own
     * base, so the first class skill sends BUTTON_ADD_CLASS_SKILL_BASE + 0.
     */
    private List<SkillRow> skillRows(class_1799 stack) {
        ArrayList<SkillRow> rows = new ArrayList<>();
        List<TranscendentRemodelingLogic.SkillEntry> builtin = availableSkills(stack, false);
        for (int i = 0; i < builtin.size(); i++) {
            rows.add(new SkillRow(builtin.get(i), TranscendentRemodelingScreenHandler.BUTTON_ADD_BUILTIN_SKILL_BASE + i));
        }
        List<TranscendentRemodelingLogic.SkillEntry> classSkills = availableSkills(stack, true);
        for (int i = 0; i < classSkills.size(); i++) {
            rows.add(new SkillRow(classSkills.get(i), TranscendentRemodelingScreenHandler.BUTTON_ADD_CLASS_SKILL_BASE + i));
        }
        return rows;
    }

    private List<SkillRow> filteredSkillRows(class_1799 stack) {
        List<SkillRow> all = skillRows(stack);
        // The trimmed, lowercased query must appear as a substring of the full id, namespace
        // included, so a namespace search matches all of its skills.
        String query = skillSearch == null ? "" : skillSearch.method_1882().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return all;
        ArrayList<SkillRow> out = new ArrayList<>();
        for (SkillRow r : all) if (r.entry().id().toLowerCase(Locale.ROOT).contains(query)) out.add(r);
        return out;
    }

    private String sourceTag(String id) {
        if (id == null) return "";
        int colon = id.indexOf(':');
        // Ids without a colon, or starting with one, are tagged "minecraft"; longer namespaces are
        // cut to 8 characters.
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        return namespace.length() > 8 ? namespace.substring(0, 8) : namespace;
    }

    private float ease(float current, int target) {
        // Moves 40 percent of the remaining distance per frame, snapping once within 0.02: from 0
        // toward 3 it goes 1.2, 1.92, 2.352 and so on.
        if (Math.abs(target - current) < 0.02f) return target;
        return current + (target - current) * 0.4f;
    }

    private void drawSkillTags(class_332 context, String id, int px, int py) {
        class_1937 world = field_22787 == null ? null : field_22787.field_1687;
        // The tags are drawn left to right: active or passive, then delivery if known, then the
        // source namespace, each advanced by the width of the previous label plus 2.
        boolean activeSpell = ConstructedCompat.isActiveSpell(world, id);
        String delivery = ConstructedCompat.spellDelivery(world, id);
        int cx = px;
        class_2561 activityLabel = class_2561.method_43471(activeSpell ? "screen.garnovel_affixes.remodel.skill_active" : "screen.garnovel_affixes.remodel.skill_passive");
        context.method_51439(field_22793, activityLabel, cx, py, activeSpell ? -11654 : -7364435, false);
        cx += field_22793.method_27525(activityLabel) + 2;
        if (!delivery.isEmpty()) {
            class_2561 deliveryLabel = class_2561.method_43471("screen.garnovel_affixes.remodel.skill_delivery." + delivery);
            // "melee" and "ranged" each have their own colour and every other delivery name shares
            // a third.
            int deliveryColor = "melee".equals(delivery) ? -2062740 : "ranged".equals(delivery) ? -8207732 : -8211742;
            context.method_51439(field_22793, deliveryLabel, cx, py, deliveryColor, false);
            cx += field_22793.method_27525(deliveryLabel) + 2;
        }
        context.method_51433(field_22793, sourceTag(id), cx, py, -9535860, false);
    }


    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        int gscale = canvasScale(), canvasPixels = canvasSize * gscale;
        // Only brush and eraser follow drags; fill and pick act once on press, and no painting
        // happens while a grip is being chosen.
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_CATEGORY && !selectingGrip && (tool == 0 || tool == 1) && inside(mouseX, mouseY, field_2776 + CANVAS_X, field_2800 + CANVAS_Y, canvasPixels, canvasPixels)) {
            applyTool((int) ((mouseX - field_2776 - CANVAS_X) / gscale), (int) ((mouseY - field_2800 - CANVAS_Y) / gscale));
            return true;
        }
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_CATEGORY && hitColorPicker(mouseX, mouseY)) {
            updateColor((int) mouseX - field_2776 - PICKER_X, (int) mouseY - field_2800 - PICKER_Y);
            return true;
        }
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_CATEGORY && hitBrightness(mouseX, mouseY)) {
            updateBrightness((int) mouseY - field_2800 - PICKER_Y);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release on the category page sends pending edits, so a drag stroke goes out as one
        // payload at its end.
        if (field_2797.page() == TranscendentRemodelingScreenHandler.PAGE_CATEGORY) syncCanvas();
        return super.method_25406(mouseX, mouseY, button);
    }

    private void setPixel(int px, int py, int value) {
        int size = canvasSize;
        // Out-of-range cells are ignored, which clips brush strokes at the canvas edge.
        if (px < 0 || py < 0 || px >= size || py >= size) return;
        int idx = py * size + px;
        // Writing the same value leaves canvasDirty untouched, so a click that changes nothing
        // does not send a payload.
        if (pixels[idx] == value) return;
        pixels[idx] = value;
        canvasDirty = true;
    }

    private void applyTool(int px, int py) {
        int size = canvasSize;
        // Coordinates outside the canvas are dropped here, before any tool runs.
        if (px < 0 || py < 0 || px >= size || py >= size) return;
        if (tool == 2) flood(px, py, color);
        else if (tool == 3) {
            int picked = pixels[py * size + px];
            // Picking an empty cell keeps the current colour.
            if (picked != 0) color = picked;
        } else {
            int value = tool == 1 ? 0 : color;
            // The brush covers a square of side 2 × brushSize − 1: 1 gives one cell and 2 gives 3
            // by 3.
            int radius = brushSize - 1;
            for (int y0 = py - radius; y0 <= py + radius; y0++) for (int x0 = px - radius; x0 <= px + radius; x0++) setPixel(x0, y0, value);
        }
    }
    private void flood(int sx, int sy, int value) {
        int size = canvasSize;
        int old = pixels[sy * size + sx];
        // This early return is required: if old equalled value, filled cells would still match old
        // and be queued again forever.
        if (old == value) return;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(sy * size + sx);
        while (!queue.isEmpty()) {
            int idx = queue.removeFirst();
            // A cell can be queued more than once; later copies are skipped because the cell no
            // longer holds the old value.
            if (idx < 0 || idx >= pixels.length || pixels[idx] != old) continue;
            setPixel(idx % size, idx / size, value);
            int x0 = idx % size;
            int y0 = idx / size;
            // Neighbours are added only within the same row or column bounds, so the fill never
            // wraps from one edge to the other.
            if (x0 > 0) queue.add(idx - 1);
            if (x0 < size - 1) queue.add(idx + 1);
            if (y0 > 0) queue.add(idx - size);
            if (y0 < size - 1) queue.add(idx + size);
        }
    }

    // Keeps at most 16 undo steps
    private void saveUndo() {
        undo.add(pixels.clone());
        // Adding a 17th snapshot drops the oldest, keeping 16.
        if (undo.size() > 16) undo.remove(0);
    }

    private void undoCanvas() {
        if (undo.isEmpty()) return;
        int[] prev = undo.remove(undo.size() - 1);
        // A snapshot whose length no longer matches the canvas is discarded without being applied.
        if (prev.length != pixels.length) return;
        System.arraycopy(prev, 0, pixels, 0, pixels.length);
        canvasDirty = true;
        // Sent at once because keyboard undo has no mouse release to trigger the send.
        syncCanvas();
    }

    private int hitCategoryTool(double mx, double my) {
        int ty = field_2800 + 224;
        for (int i = 0; i < 4; i++) if (inside(mx, my, field_2776 + 158 + i * 22, ty, 20, 18)) return i;
        return -1;
    }

    private boolean hitUndo(double mx, double my) {
        return inside(mx, my, field_2776 + 250, field_2800 + 224, 30, 18);
    }

    private void clearCanvas() {
        saveUndo();
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0;
        canvasDirty = true;
        // After the local wipe, BUTTON_CLEAR is also passed through click.
        click(TranscendentRemodelingScreenHandler.BUTTON_CLEAR);
    }

    private void syncCanvas() {
        if (!canvasDirty) return;
        // A copy is sent so later local edits do not touch the payload's array.
        ClientPlayNetworking.send(new ConstructionPayloads.CanvasData(pixels.clone()));
        canvasDirty = false;
    }

    private boolean hitColorPicker(double mx, double my) {
        return inside(mx, my, field_2776 + PICKER_X, field_2800 + PICKER_Y, PICKER_W, PICKER_H);
    }

    private boolean hitBrightness(double mx, double my) {
        return inside(mx, my, field_2776 + PICKER_SLIDER_X, field_2800 + PICKER_Y, 10, PICKER_H);
    }

    private void updateColor(int relX, int relY) {
        // The point is clamped into the picker area, so relX 130 becomes 115, and the colour is
        // recomputed with the current brightness.
        pickerX = Math.max(0, Math.min(PICKER_W - 1, relX));
        pickerY = Math.max(0, Math.min(PICKER_H - 1, relY));
        color = TechUi.colorPickerColor(pickerX, pickerY, PICKER_W, PICKER_H, pickerBrightness);
    }

    private void updateBrightness(int relY) {
        // Changing brightness keeps the picked point and recomputes the colour from it.
        pickerBrightness = TechUi.brightnessFromY(relY, PICKER_H);
        color = TechUi.colorPickerColor(pickerX, pickerY, PICKER_W, PICKER_H, pickerBrightness);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // The bounds are half-open, so a point exactly at x + w or y + h is outside.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }
}

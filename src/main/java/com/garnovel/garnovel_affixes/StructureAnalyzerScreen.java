/*
 * Client screen for the analyzer that draws a 320x242 background with a plus-shaped group of one
 * center slot and four side slots, a scrollable help panel and the player inventory. The confirm
 * click goes to the handler as button id 0. The confirm button's enabled state is re-read from the
 * handler every tick and the failure percentage every frame, so both follow the client's copy of
 * the input slots. The mouse-wheel handler and the renderer share the info panel's scroll offset,
 * and the renderer clamps it again each frame.
 */
package com.garnovel.garnovel_affixes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;

public class StructureAnalyzerScreen extends class_465<StructureAnalyzerScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("garnovel_affixes",
            "textures/gui/structure_analyzer.png");

    /**
     * Info box and, inside it, the clipped text area; 48 pixels of height fit the four 10-pixel
     * lines shown at once.
     */
    private static final int INFO_X = 12;
    private static final int INFO_Y = 30;
    private static final int INFO_W = 124;
    private static final int INFO_H = 118;
    private static final int INFO_TEXT_X = 20;
    private static final int INFO_TEXT_Y = 92;
    private static final int INFO_TEXT_W = 106;
    private static final int INFO_TEXT_H = 48;

    private class_4185 confirm;
    /**
     * Starts expanded; each toggle also resets infoScroll to the top.
     */
    private boolean infoOpen = true;
    private int infoScroll;

    public StructureAnalyzerScreen(StructureAnalyzerScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Background size and label positions; the inventory label sits 12 pixels above the grid,
        // inside the backdrop TechUi.playerInventory draws from 14 pixels above it.
        this.field_2792 = 320;
        this.field_2779 = 242;
        this.field_25269 = StructureAnalyzerScreenHandler.PLAYER_INV_X;
        this.field_25270 = StructureAnalyzerScreenHandler.PLAYER_INV_Y - 12;
        this.field_25267 = 14;
        this.field_25268 = 11;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Button positions add field_2776 and field_2800, so they rely on super.method_25426
        // having set those origin values first.
        confirm = method_37063(class_4185.method_46430(class_2561.method_43471("screen.garnovel_affixes.analyzer.confirm"), button -> {
            if (field_22787 != null && field_22787.field_1761 != null) {
                // Button id 0 triggers the analysis on the server side handler.
                field_22787.field_1761.method_2900(field_2797.field_7763, 0);
            }
        }).method_46434(field_2776 + 178, field_2800 + 124, 78, 18).method_46431());
        // The small i button toggles the help text and jumps back to its first line.
        method_37063(class_4185.method_46430(class_2561.method_43470("i"), button -> {
            infoOpen = !infoOpen;
            infoScroll = 0;
        }).method_46434(field_2776 + INFO_X + 8, field_2800 + INFO_Y + INFO_H - 24, 18, 18).method_46431());
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        if (confirm != null) {
            // Re-evaluated every tick against the handler's input, so confirm is enabled only
            // while a constructed weapon and at least one material are present.
            confirm.field_22763 = field_2797.canAnalyze();
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25290(TEXTURE, field_2776, field_2800, 0.0F, 0.0F, field_2792, field_2779, field_2792, field_2779);
        TechUi.titleBar(context, field_22793, field_22785, field_2776 + 102, field_2800 + 7, 116, TechUi.CYAN);
        TechUi.panel(context, field_2776 + INFO_X, field_2800 + INFO_Y, INFO_W, INFO_H, TechUi.CYAN_DARK);
        TechUi.panel(context, field_2776 + 150, field_2800 + 30, 152, 118, TechUi.CYAN_DARK);
        TechUi.playerInventory(context, field_2776 + StructureAnalyzerScreenHandler.PLAYER_INV_X,
                field_2800 + StructureAnalyzerScreenHandler.PLAYER_INV_Y);

        // Frames mirror the handler's slot coordinates: the center plus four neighbours 30 pixels
        // away.
        int cx = StructureAnalyzerScreenHandler.CENTER_X;
        int cy = StructureAnalyzerScreenHandler.CENTER_Y;
        drawSlotFrame(context, cx, cy, TechUi.CYAN);
        drawSlotFrame(context, cx, cy - 30, 0xFF6C8795);
        drawSlotFrame(context, cx - 30, cy, 0xFF6C8795);
        drawSlotFrame(context, cx + 30, cy, 0xFF6C8795);
        drawSlotFrame(context, cx, cy + 30, 0xFF6C8795);
        // Short connectors bridge the 12-pixel gap between the 18-pixel frames: the left frame
        // ends at cx-12 and the center starts at cx, so the line spans cx-12 to cx-1; the other
        // three follow the same pattern.
        context.method_25292(field_2776 + cx - 12, field_2776 + cx - 1, field_2800 + cy + 9, 0xFF6EDFFF);
        context.method_25292(field_2776 + cx + 19, field_2776 + cx + 30, field_2800 + cy + 9, 0xFF6EDFFF);
        context.method_25301(field_2776 + cx + 9, field_2800 + cy - 12, field_2800 + cy - 1, 0xFF6EDFFF);
        context.method_25301(field_2776 + cx + 9, field_2800 + cy + 19, field_2800 + cy + 30, 0xFF6EDFFF);
        renderInfoPanel(context);
    }

    private void drawSlotFrame(class_332 context, int sx, int sy, int color) {
        TechUi.slot(context, field_2776 + sx, field_2800 + sy, color);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Super draws the background first, then slots and items, then tooltips go on top.
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
    }

    /**
     * The header and the failure percentage always show; when collapsed, a rune line replaces the
     * text list.
     */
    private void renderInfoPanel(class_332 context) {
        int px = field_2776 + INFO_X + 8;
        int py = field_2800 + INFO_Y + 8;
        context.method_51439(field_22793, class_2561.method_43471("screen.garnovel_affixes.analyzer.info"), px, py, 0xBDEFFF, false);
        context.method_51439(field_22793, class_2561.method_43469("screen.garnovel_affixes.analyzer.fail", field_2797.failureChance()),
                px, py + 16, 0xFFFFD27A, false);
        if (!infoOpen) {
            TechUi.runeLine(context, px, py + 36, 88, TechUi.CYAN);
            return;
        }

        List<class_5481> lines = infoLines();
        int visibleLines = 4;
        int maxScroll = Math.max(0, lines.size() - visibleLines);
        // Clamped every frame because the wrapped line list is rebuilt here and the stored offset
        // may be outside its current range.
        infoScroll = Math.max(0, Math.min(infoScroll, maxScroll));
        int sx = field_2776 + INFO_TEXT_X;
        int sy = field_2800 + INFO_TEXT_Y;
        // Scissor clips the text to the text area; it is switched off again right after the loop
        // so later drawing is not clipped.
        context.method_44379(sx, sy, sx + INFO_TEXT_W, sy + INFO_TEXT_H);
        for (int i = 0; i < visibleLines && i + infoScroll < lines.size(); i++) {
            context.method_51430(field_22793, lines.get(i + infoScroll), sx, sy + i * 10, TechUi.TEXT, false);
        }
        context.method_44380();
        if (maxScroll > 0) {
            int barX = field_2776 + INFO_X + INFO_W - 8;
            context.method_25294(barX, sy, barX + 3, sy + INFO_TEXT_H, 0xFF203343);
            // Thumb height scales with the visible fraction: 10 lines give maxScroll 6 and a thumb
            // 48*4/10 = 19 tall, and at scroll 3 its top sits (48-19)*3/6 = 14 pixels down.
            int thumbH = Math.max(8, INFO_TEXT_H * visibleLines / lines.size());
            int thumbY = sy + (INFO_TEXT_H - thumbH) * infoScroll / maxScroll;
            context.method_25294(barX, thumbY, barX + 3, thumbY + thumbH, TechUi.CYAN);
        }
    }

    private List<class_5481> infoLines() {
        List<class_5481> lines = new ArrayList<>();
        addWrapped(lines, class_2561.method_43471("screen.garnovel_affixes.analyzer.info.raw"));
        addWrapped(lines, class_2561.method_43471("screen.garnovel_affixes.analyzer.info.ingot"));
        addWrapped(lines, class_2561.method_43471("screen.garnovel_affixes.analyzer.info.template"));
        addWrapped(lines, class_2561.method_43471("screen.garnovel_affixes.analyzer.info.sherd"));
        addWrapped(lines, class_2561.method_43471("screen.garnovel_affixes.analyzer.info.other"));
        return lines;
    }

    private void addWrapped(List<class_5481> lines, class_2561 text) {
        // Wraps each help entry to the text width, so one translation key can produce several
        // lines.
        lines.addAll(field_22793.method_1728(text, INFO_TEXT_W));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolls only while the panel is open and the cursor is over the whole info box;
        // otherwise the wheel event goes to the base screen.
        if (infoOpen && inside(mouseX, mouseY, field_2776 + INFO_X, field_2800 + INFO_Y, INFO_W, INFO_H)) {
            int visibleLines = 4;
            int maxScroll = Math.max(0, infoLines().size() - visibleLines);
            // One wheel event moves one line whatever its size; a positive vertical amount scrolls
            // up, and the result is kept within 0 to maxScroll.
            infoScroll = Math.max(0, Math.min(maxScroll, infoScroll - (int) Math.signum(verticalAmount)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open test: the right and bottom edges count as outside.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Label coordinates here are relative to the screen's top-left corner, and both labels use
        // custom colors.
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0xBDEFFF, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0xC8C8C8, false);
    }
}

/*
 * This container screen serves the analyzer menu and draws its own layout. It draws a dark outer
 * panel, an info panel of wrapped text that scrolls one line at a time, and five slot frames in a
 * cross joined by thin lines. It also adds a Confirm button that sends menu button id 0 through
 * the client game mode. The button's enabled state is copied from menu.canAnalyze() in init and
 * again on every container tick. infoScroll is shared by mouseScrolled, which clamps it as it
 * changes, and drawInfoPanel, which clamps it again when it reads it.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.StructureAnalyzerScreenHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

/** Wide screen: info on the left, larger slots on the right, and a Confirm button that sends
 *  button click 0 to the menu. Mouse wheel scrolls the explanation panel. */
public class StructureAnalyzerScreen extends AbstractContainerScreen<StructureAnalyzerScreenHandler> {
    private Button confirm;
    /**
     * The scroll offset is kept between zero and the last page when the wheel moves.
     */
    private int infoScroll;

    /**
     * The 320 by 238 size must be set here, before init runs, because AbstractContainerScreen.init
     * centres leftPos and topPos from imageWidth and imageHeight.
     */
    public StructureAnalyzerScreen(StructureAnalyzerScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.imageWidth = 320;
        this.imageHeight = 238;
        this.titleLabelX = 10;
        this.titleLabelY = 8;
        this.inventoryLabelX = 79;
        this.inventoryLabelY = 148;
    }

    @Override
    protected void init() {
        super.init();
        // The button bounds are offset from leftPos and topPos, so the button stays on the panel
        // when init runs again after a resize. The click handler does nothing if minecraft or
        // gameMode is null.
        this.confirm = Button.builder(Component.translatable("screen.garnovel_affixes.analyzer.confirm"),
                        b -> { if (this.minecraft != null && this.minecraft.gameMode != null) this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0); })
                .bounds(this.leftPos + 202, this.topPos + 116, 82, 18).build();
        this.addRenderableWidget(this.confirm);
        // A new Button starts active, so it is synced here to avoid showing it enabled before the
        // first container tick.
        this.updateConfirm();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        this.updateConfirm();
    }

    /** Enables the button only while the menu reports that analysis is possible. */
    private void updateConfirm() {
        // confirm is only assigned in init, so this check covers a call made before the button
        // exists.
        if (this.confirm != null) this.confirm.active = this.menu.canAnalyze();
    }

    @Override
    protected void renderBg(GuiGraphics ctx, float delta, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // Outer panel.
        ctx.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xF0101C2B);
        ctx.renderOutline(x, y, this.imageWidth, this.imageHeight, 0xFF6FDFFF);
        ctx.fill(x + 4, y + 4, x + this.imageWidth - 4, y + 5, 0xFF5BD8F0);

        // Left info panel.
        this.drawInfoPanel(ctx);

        // Right side: big centre slot with four surrounding slots.
        int cx = x + 216;
        // The centre slot sits at 216,74 from the panel corner, and its four neighbours are 30 px
        // above, left, right and below it.
        int cy = y + 74;
        this.drawSlotFrame(ctx, cx, cy, 0xFF78DDF2);
        this.drawSlotFrame(ctx, cx, cy - 30, 0xFF879CAC);
        this.drawSlotFrame(ctx, cx - 30, cy, 0xFF879CAC);
        this.drawSlotFrame(ctx, cx + 30, cy, 0xFF879CAC);
        this.drawSlotFrame(ctx, cx, cy + 30, 0xFF879CAC);
        // Connector hairlines.
        ctx.fill(cx + 8, cy - 22, cx + 10, cy - 4, 0xFF65DFFF);
        ctx.fill(cx - 22, cy + 8, cx - 4, cy + 10, 0xFF65DFFF);
        ctx.fill(cx + 22, cy + 8, cx + 40, cy + 10, 0xFF65DFFF);
        ctx.fill(cx + 8, cy + 22, cx + 10, cy + 40, 0xFF65DFFF);
    }

    /**
     * The panel is 142 by 108 at 14,34 from the panel corner. mouseScrolled hit-tests this same
     * rectangle, so the two must change together.
     */
    private void drawInfoPanel(GuiGraphics ctx) {
        int px = this.leftPos + 14;
        int py = this.topPos + 34;
        int pw = 142;
        int ph = 108;
        ctx.fill(px, py, px + pw, py + ph, 0xE8071422);
        ctx.renderOutline(px, py, pw, ph, 0xFF3F6078);
        ctx.drawString(this.font, "Info", px + 6, py + 6, 0xD8F6FF, false);
        ctx.drawString(this.font, Component.translatable("screen.garnovel_affixes.analyzer.failure", this.menu.failureChance()), px + 6, py + 20, 0xFFE6C76C, false);

        // Text wraps at 128 px, which leaves room for the 6 px text inset and the scrollbar.
        // mouseScrolled wraps at the same width, so both see the same line count.
        List<FormattedCharSequence> lines = this.infoLines(pw - 14);
        int y = py + 36;
        int maxLines = 7;
        int start = Math.max(0, Math.min(this.infoScroll, Math.max(0, lines.size() - maxLines)));
        for (int i = start; i < lines.size() && i < start + maxLines; i++) {
            ctx.drawString(this.font, lines.get(i), px + 6, y, 0xE5EEF8, false);
            y += 10;
        }
        if (lines.size() > maxLines) {
            // The thumb height is the panel height scaled by the visible fraction, but never less
            // than 12 px. With 20 lines this gives 108 times 7 over 20, which is 37 px.
            int barH = Math.max(12, ph * maxLines / lines.size());
            // The thumb moves down in proportion to start over the scrollable range, and max(1,
            // ...) prevents a division by zero. With 20 lines and start 13, the offset is 108
            // minus 40 minus 37, which is 31 px.
            int barY = py + 34 + (ph - 40 - barH) * start / Math.max(1, lines.size() - maxLines);
            ctx.fill(px + pw - 6, py + 34, px + pw - 4, py + ph - 6, 0x663F6078);
            ctx.fill(px + pw - 7, barY, px + pw - 3, barY + barH, 0xFF7DDDF2);
        }
    }

    /**
     * The list is rebuilt from fixed text on every call, both in drawing and in scrolling, so no
     * wrapped lines are cached between frames.
     */
    private List<FormattedCharSequence> infoLines(int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        this.addWrapped(lines, Component.literal("Raw ore: random base stat, -5% durability"), width);
        this.addWrapped(lines, Component.literal("Ingot: random affix"), width);
        this.addWrapped(lines, Component.literal("Template: random gem effect"), width);
        this.addWrapped(lines, Component.literal("Sherd: strengthen existing affix"), width);
        this.addWrapped(lines, Component.literal("Other: costs 1000 levels, random effect / affix / gem / enchant boost and random durability loss"), width);
        return lines;
    }

    /**
     * font.split breaks one component into as many lines as are needed to stay within width.
     */
    private void addWrapped(List<FormattedCharSequence> lines, Component text, int width) {
        lines.addAll(this.font.split(text, width));
    }

    private void drawSlotFrame(GuiGraphics ctx, int sx, int sy, int color) {
        // The inner outline sits 2 px outside a 16 px item cell. The faint outer outline adds a 4
        // px halo.
        ctx.renderOutline(sx - 2, sy - 2, 20, 20, color);
        ctx.renderOutline(sx - 4, sy - 4, 24, 24, 0x66446070);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (inside(mouseX, mouseY, this.leftPos + 14, this.topPos + 34, 142, 108)) {
            int maxScroll = Math.max(0, this.infoLines(142 - 14).size() - 7);
            // A positive deltaY, from the wheel moving up, lowers infoScroll toward earlier lines.
            // signum limits each event to one line, whatever its magnitude. Returning true stops
            // the event from reaching super.
            this.infoScroll = Math.max(0, Math.min(maxScroll, this.infoScroll - (int) Math.signum(deltaY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        super.render(ctx, mouseX, mouseY, delta);
        // Tooltips are drawn after super.render so they appear above the slots and widgets.
        this.renderTooltip(ctx, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics ctx, int mouseX, int mouseY) {
        // The label coordinates are relative to the panel corner. The title is centred at
        // imageWidth / 2, which is 160, so titleLabelX is not used for it.
        ctx.drawCenteredString(this.font, this.title, this.imageWidth / 2, this.titleLabelY, 0xC7F4FF);
        ctx.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xC8D5E0, false);
    }

    private static boolean inside(double x, double y, int rx, int ry, int rw, int rh) {
        // The left and top edges count as inside, but the right and bottom edges do not.
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }
}

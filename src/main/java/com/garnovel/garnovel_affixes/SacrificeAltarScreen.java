/*
 * Client screen for the sacrifice altar, drawn entirely from the handler's synced state. Its start
 * button sends button id 0 to the server. Each tick the screen asks the handler again whether a
 * ritual can start, enabling the button only then and relabelling it while a ritual runs.
 * Rendering draws the textured background and, during a ritual, a progress bar. After the vanilla
 * pass it adds a failure-penalty panel left of the container and then tooltips. The foreground
 * pass prints the title, the inventory caption and the success chance.
 */
package com.garnovel.garnovel_affixes;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;

public class SacrificeAltarScreen extends class_465<SacrificeAltarScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("garnovel_affixes", "textures/gui/sacrifice_altar.png");
    private static final int TEXTURE_OFFSET = -1;
    private class_4185 sacrificeButton;

    public SacrificeAltarScreen(SacrificeAltarScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The 176 by 222 size is used in method_2389 both as the drawn size and as the texture
        // size, so the whole image is drawn unscaled.
        this.field_2792 = 176;
        this.field_2779 = 222;
        // These two are read in method_2388 as the y positions of the inventory caption (128) and
        // the title (8).
        this.field_25270 = 128;
        this.field_25268 = 8;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The button is positioned from the container's left and top (field_2776, field_2800), 58
        // and 120 pixels in, at 60 by 18.
        this.sacrificeButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.garnovel_affixes.sacrifice.start"),
                button -> {
                    if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                        // Only the id goes to the server, and the handler's method_7604 checks
                        // again whether a start is allowed, so the button's enabled state is not
                        // what decides.
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 0);
                    }
                }
        ).method_46434(this.field_2776 + 58, this.field_2800 + 120, 60, 18).method_46431());
        // Set once here so the first frame already shows the right label and enabled state, before
        // any tick runs.
        this.updateButton();
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // The active flag and inputs change through server sync, so the button is refreshed every
        // tick rather than on click.
        this.updateButton();
    }

    private void updateButton() {
        // A tick can arrive before method_25426 has created the button.
        if (this.sacrificeButton == null) {
            return;
        }

        // The handler's canStart is false while a ritual is active, which disables the button for
        // the whole ritual.
        this.sacrificeButton.field_22763 = this.field_2797.canStart();
        this.sacrificeButton.method_25355(this.field_2797.isRitualActive()
                ? class_2561.method_43471("screen.garnovel_affixes.sacrifice.in_progress")
                : class_2561.method_43471("screen.garnovel_affixes.sacrifice.start"));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // The -1 offset draws the background one pixel up and left of the container origin; all
        // the bar coordinates below use the same shifted origin.
        int bgX = this.field_2776 + TEXTURE_OFFSET;
        int bgY = this.field_2800 + TEXTURE_OFFSET;
        context.method_25290(TEXTURE, bgX, bgY, 0.0F, 0.0F, this.field_2792, this.field_2779, this.field_2792, this.field_2779);

        if (this.field_2797.isRitualActive()) {
            // The fill is scaled to the 90-pixel dark track (43 to 133), so it ends at the track's
            // end on completion.
            int w = this.field_2797.progressScaled(90);
            // The dark track is drawn first and the blue fill over it from the same left edge;
            // with w of 45 the fill spans x 43 to 88, half of the track.
            context.method_25294(bgX + 43, bgY + 112, bgX + 133, bgY + 116, 0xFF101923);
            context.method_25294(bgX + 43, bgY + 112, bgX + 43 + w, bgY + 116, 0xFF78D9FF);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Order matters: super draws the background first, then slots and container, then the side
        // panel, then tooltips last so they draw over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
        this.renderFailurePanel(context);
        this.method_2380(context, mouseX, mouseY);
    }

    private void renderFailurePanel(class_332 context) {
        int panelW = 128;
        int panelH = 120;
        // The 128-pixel-wide panel ends 6 pixels before the container's left edge, so it sits
        // beside the container rather than over it.
        int panelX = this.field_2776 - panelW - 6;
        int panelY = this.field_2800 + 8;
        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xE80B0E17);
        // A one-pixel light line inside the top edge and a dark one inside the bottom edge frame
        // the panel.
        context.method_25294(panelX + 1, panelY + 1, panelX + panelW - 1, panelY + 2, 0xFF5F7196);
        context.method_25294(panelX + 1, panelY + panelH - 2, panelX + panelW - 1, panelY + panelH - 1, 0xFF03050A);
        context.method_51439(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty_header"), panelX + 6, panelY + 6, 0x9EDFFF, false);

        int lineY = panelY + 20;
        for (class_2561 line : this.field_2797.failurePreviewLines()) {
            // Wrapping to panelW - 12, which is 116 pixels, leaves a 6-pixel margin on each side.
            List<class_5481> wrapped = this.field_22793.method_1728(line, panelW - 12);
            for (class_5481 ordered : wrapped) {
                // A line is drawn only if its 9-pixel height ends within 5 pixels of the panel
                // bottom; with the panel top at 0 the limit is 115, so lines at 20 through 100 fit
                // and the one at 110 stops the panel, giving at most 9 lines. The return also ends
                // the outer loop.
                if (lineY + 9 > panelY + panelH - 5) {
                    return;
                }
                context.method_51430(this.field_22793, ordered, panelX + 6, lineY, 0xD6E4FF, false);
                lineY += 10;
            }
        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 0xBFDFFF, false);
        context.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 0xC8C8C8, false);
        // Centered on half the background width (88) at y 94, with the handler's success chance as
        // the translation argument.
        context.method_27534(this.field_22793,
                class_2561.method_43469("screen.garnovel_affixes.sacrifice.chance", this.field_2797.successChance()),
                this.field_2792 / 2, 94, 0x8EDCFF);
    }
}

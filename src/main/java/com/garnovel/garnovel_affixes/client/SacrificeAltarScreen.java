/*
 * Draws the sacrifice altar: background, a progress bar from the menu's synced ritual state, the
 * success chance, and a start button that sends button id 0 to the menu. A panel to the left of
 * the GUI lists SacrificeAltarLogic's failure preview for the current offerings, wrapped to fit.
 * The button's state and label are refreshed every tick from the menu.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.SacrificeAltarMenu;
import com.garnovel.garnovel_affixes.GarnovelAffixesMod;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class SacrificeAltarScreen extends AbstractContainerScreen<SacrificeAltarMenu> {
    private static final ResourceLocation TEXTURE =
            GarnovelAffixesMod.id("textures/gui/sacrifice_altar.png");
    /**
     * Shifts the background and progress bar one pixel up and left of the GUI origin that slots
     * and labels use.
     */
    private static final int TEXTURE_OFFSET = -1;

    private Button sacrificeButton;

    public SacrificeAltarScreen(SacrificeAltarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 222;
        this.inventoryLabelY = 128;
        this.titleLabelY = 9;
    }

    @Override
    protected void init() {
        super.init();
        this.sacrificeButton = Button.builder(
                Component.translatable("screen.garnovel_affixes.sacrifice.start"),
                press -> {
                    if (this.minecraft != null && this.minecraft.gameMode != null) {
                        // Sends id 0, the only id the menu's clickMenuButton accepts for starting
                        // a ritual.
                        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
                    }
                }
        ).bounds(this.leftPos + 64, this.topPos + 120, 48, 18).build();
        this.addRenderableWidget(this.sacrificeButton);
        updateButton();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateButton();
    }

    private void updateButton() {
        // Guards a call made before init has created the button.
        if (this.sacrificeButton == null) {
            return;
        }
        // canStart is false while a ritual runs, so the button is disabled then and its label
        // switches to the in-progress text.
        this.sacrificeButton.active = this.menu.canStart();
        this.sacrificeButton.setMessage(Component.translatable(
                this.menu.isRitualActive()
                        ? "screen.garnovel_affixes.sacrifice.in_progress"
                        : "screen.garnovel_affixes.sacrifice.start"
        ));
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int bgX = this.leftPos + TEXTURE_OFFSET;
        int bgY = this.topPos + TEXTURE_OFFSET;
        graphics.blit(TEXTURE, bgX, bgY, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        // The bar is 90 pixels wide at offset 43; halfway through a ritual it fills 45 pixels,
        // drawn as a 3-pixel light band over a 1-pixel dark edge.
        int progress = this.menu.progressScaled(90);
        if (progress > 0) {
            graphics.fill(bgX + 43, bgY + 112, bgX + 43 + progress, bgY + 115, 0xFF79D7FF);
            graphics.fill(bgX + 43, bgY + 115, bgX + 43 + progress, bgY + 116, 0xFF316B9E);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The panel draws after the slots and widgets but before the tooltip, so a tooltip
        // overlapping it stays on top.
        this.renderFailurePanel(graphics);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderFailurePanel(GuiGraphics graphics) {
        int panelW = 128;
        int panelH = 120;
        // The 128-wide panel sits 6 pixels left of the GUI, starting 8 pixels below its top.
        int panelX = this.leftPos - panelW - 6;
        int panelY = this.topPos + 8;
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xE80B0E17);
        graphics.fill(panelX + 1, panelY + 1, panelX + panelW - 1, panelY + 2, 0xFF5F7196);
        graphics.fill(panelX + 1, panelY + panelH - 2, panelX + panelW - 1, panelY + panelH - 1, 0xFF03050A);
        graphics.drawString(this.font, Component.translatable("screen.garnovel_affixes.sacrifice.penalty_header"), panelX + 6, panelY + 6, 0x9EDFFF, false);

        int lineY = panelY + 20;
        for (Component line : this.menu.failurePreviewLines()) {
            List<FormattedCharSequence> wrapped = this.font.split(line, panelW - 12);
            for (FormattedCharSequence sequence : wrapped) {
                // Lines are 10 pixels apart from 20 below the panel top, and drawing stops once a
                // line would pass 5 pixels above the bottom edge; with the 120-pixel panel that
                // allows 9 lines, at offsets 20 to 100.
                if (lineY + 9 > panelY + panelH - 5) {
                    return;
                }
                graphics.drawString(this.font, sequence, panelX + 6, lineY, 0xD6E4FF, false);
                lineY += 10;
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xC7D9FF, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xC8C8C8, false);
        // The chance is passed as the translation's argument and centered at y 94, just above the
        // progress bar.
        graphics.drawCenteredString(
                this.font,
                Component.translatable("screen.garnovel_affixes.sacrifice.chance", this.menu.successChance()),
                this.imageWidth / 2,
                94,
                0x9BD7FF
        );
    }
}

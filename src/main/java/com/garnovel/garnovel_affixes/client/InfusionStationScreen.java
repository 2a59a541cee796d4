/*
 * Draws the infusion station and offers up to three infusion choices as buttons. Each tick the
 * buttons are relabeled from InfusionStationLogic.previewOptions on the menu's input; a button
 * with no matching option stays visible but disabled. Pressing a button shows that option's
 * success message locally for 60 ticks and sends the button's index to the server, where the menu
 * applies it. Hovering an enabled button shows its option's tooltip.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.InfusionStationLogic;
import com.garnovel.garnovel_affixes.InfusionStationMenu;
import com.garnovel.garnovel_affixes.GarnovelAffixesMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class InfusionStationScreen extends AbstractContainerScreen<InfusionStationMenu> {
    private static final ResourceLocation TEXTURE = GarnovelAffixesMod.id("textures/gui/infusion_station.png");
    /**
     * The option buttons in left-to-right order; a button's list position is also the option index
     * and button id it sends.
     */
    private final List<Button> optionButtons = new ArrayList<>();
    private Component successMessage = Component.empty();
    /**
     * Remaining ticks for the success message; counted down in containerTick and drawn only while
     * above zero.
     */
    private int successMessageTicks;

    public InfusionStationScreen(InfusionStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 222;
        this.inventoryLabelY = 128;
        this.titleLabelY = 12;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again whenever the screen is laid out anew, so old buttons are dropped before
        // the three are rebuilt at the new position.
        this.optionButtons.clear();
        for (int i = 0; i < 3; ++i) {
            final int index = i;
            Button button = Button.builder(Component.literal("..."), press -> {
                if (this.minecraft == null || this.minecraft.gameMode == null) {
                    return;
                }
                // Options are recomputed at press time, so the message matches what the input
                // holds now.
                List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(this.menu.getInput());
                if (index < options.size()) {
                    showSuccessMessage(options.get(index).mode());
                }
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, index);
            }).bounds(this.leftPos + 20 + i * 45, this.topPos + 104, 43, 18).build();
            this.optionButtons.add(this.addRenderableWidget(button));
        }
        updateButtons();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (this.successMessageTicks > 0) {
            --this.successMessageTicks;
        }
        updateButtons();
    }

    private void showSuccessMessage(InfusionStationLogic.Mode mode) {
        String key = InfusionStationLogic.successMessageKey(mode);
        // A mode with a blank message key shows nothing and leaves any current message as it is.
        if (key.isBlank()) {
            return;
        }
        this.successMessage = Component.translatable(key);
        // 60 ticks is about three seconds at the normal 20 ticks per second.
        this.successMessageTicks = 60;
    }

    private void updateButtons() {
        List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(this.menu.getInput());
        for (int i = 0; i < this.optionButtons.size(); ++i) {
            Button button = this.optionButtons.get(i);
            if (i < options.size()) {
                button.visible = true;
                button.active = true;
                button.setMessage(options.get(i).label());
            } else {
                button.visible = true;
                button.active = false;
                button.setMessage(Component.translatable("screen.garnovel_affixes.infusion.empty_choice"));
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        renderOptionTooltip(graphics, mouseX, mouseY);
    }

    private void renderOptionTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(this.menu.getInput());
        // Only the first hovered button with an option shows a tooltip; disabled buttons show
        // none.
        for (int i = 0; i < this.optionButtons.size() && i < options.size(); ++i) {
            Button button = this.optionButtons.get(i);
            if (button.visible && button.active && button.isMouseOver(mouseX, mouseY)) {
                graphics.renderComponentTooltip(this.font, options.get(i).tooltip(), mouseX, mouseY);
                return;
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the GUI's top-left corner; the hint sits at y 91, just
        // above the button row at 104, and the success message at y 76.
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xD8C6FF, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xC8C8C8, false);
        graphics.drawCenteredString(this.font, Component.translatable("screen.garnovel_affixes.infusion.button_hint"), this.imageWidth / 2, 91, 0xB96CFF);
        if (this.successMessageTicks > 0 && !this.successMessage.getString().isBlank()) {
            graphics.drawCenteredString(this.font, this.successMessage, this.imageWidth / 2, 76, 0xFFD86B);
        }
    }
}

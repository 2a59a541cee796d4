/*
 * A screen for the infusion station that draws a fixed background, three option buttons, two
 * labels, a hint line and a short success line. The buttons are built once in method_25426 and
 * refreshed every tick from previewOptions over the handler's input inventory, so their labels and
 * enabled state follow what sits in the three input slots. A click shows the success message for
 * the chosen option's mode on this screen, then sends the button index through method_2900. The
 * message stays for 60 ticks, counted down in method_37432, and tooltips are recomputed from
 * previewOptions on each render.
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

public class InfusionStationScreen extends class_465<InfusionStationScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("garnovel_affixes", "textures/gui/infusion_station.png");
    /**
     * Buttons are kept in creation order, so index i always pairs with options.get(i) from
     * previewOptions in the click handler, updateButtons and renderOptionTooltip.
     */
    private final List<class_4185> optionButtons = new ArrayList<>();
    /**
     * Starts as an empty text and is only drawn while successMessageTicks is above zero and its
     * string is not blank.
     */
    private class_2561 successMessage = class_2561.method_43473();
    private int successMessageTicks;

    public InfusionStationScreen(InfusionStationScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Panel is 176 wide and 222 tall, the same values method_2389 passes as both region and
        // texture size; the two offsets set the y of the second label (128) and the title (12) in
        // method_2388.
        this.field_2792 = 176;
        this.field_2779 = 222;
        this.field_25270 = 128;
        this.field_25268 = 12;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Clearing first keeps the list at exactly three buttons if this method runs again on the
        // same screen.
        this.optionButtons.clear();
        for (int i = 0; i < 3; i++) {
            // A per-iteration copy of i, because the click lambda can only capture an effectively
            // final variable.
            int buttonId = i;
            class_4185 button = class_4185.method_46430(class_2561.method_43470("..."), b -> {
                if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                    // Options are recomputed at click time from the current input; if fewer
                    // options exist than buttonId, no message is shown but the click is still
                    // sent.
                    List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(this.field_2797.getInput());
                    if (buttonId < options.size()) {
                        showSuccessMessage(options.get(buttonId).mode());
                    }
                    this.field_22787.field_1761.method_2900(this.field_2797.field_7763, buttonId);
                }
            }).method_46434(this.field_2776 + 20 + i * 45, this.field_2800 + 104, 43, 18).method_46431();
            this.optionButtons.add(method_37063(button));
        }
        // An initial refresh gives the buttons real labels before the first tick instead of the
        // "..." placeholder.
        updateButtons();
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        if (this.successMessageTicks > 0) {
            this.successMessageTicks--;
        }
        // Refreshing every tick keeps button labels and enabled state in step with items added to
        // or removed from the input slots.
        updateButtons();
    }

    private void showSuccessMessage(InfusionStationLogic.Mode mode) {
        String key = InfusionStationLogic.successMessageKey(mode);
        // A blank key means the mode has no message; the previous message and its remaining ticks
        // are left as they are.
        if (key.isBlank()) {
            return;
        }
        this.successMessage = class_2561.method_43471(key);
        this.successMessageTicks = 60;
    }

    private void updateButtons() {
        List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(this.field_2797
                .getInput());
        for (int i = 0; i < this.optionButtons.size(); i++) {
            class_4185 button = this.optionButtons.get(i);
            // A button with a matching option is enabled and shows its label; a button without one
            // stays visible but disabled and shows the empty-choice text.
            if (i < options.size()) {
                button.field_22764 = true;
                button.field_22763 = true;
                button.method_25355(options.get(i).label());
            } else {
                button.field_22764 = true;
                button.field_22763 = false;
                button.method_25355(class_2561.method_43471("screen.garnovel_affixes.infusion.empty_choice"));
            }
        }
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25290(TEXTURE, this.field_2776, this.field_2800, 0.0F, 0.0F, this.field_2792, this.field_2779, this.field_2792, this.field_2779);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The option tooltip is drawn after the super render and method_2380, so it is layered
        // last.
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
        renderOptionTooltip(context, mouseX, mouseY);
    }

    private void renderOptionTooltip(class_332 context, int mouseX, int mouseY) {
        List<InfusionStationLogic.Option> options = InfusionStationLogic.previewOptions(this.field_2797
                .getInput());
        // The loop is bounded by both lists; only the first visible, enabled, hovered button shows
        // a tooltip, and the return stops further checks.
        for (int i = 0; i < this.optionButtons.size() && i < options.size(); i++) {
            class_4185 button = this.optionButtons.get(i);
            if (button.field_22764 && button.field_22763 && button.method_25405(mouseX, mouseY)) {
                context.method_51434(this.field_22793, options.get(i).tooltip(), mouseX, mouseY);
                return;
            }
        }
    }

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 14206719, false);
        context.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 13158600, false);
        // Positions here are relative to the panel: field_2792 / 2 centres the text at x 88 of the
        // 176-wide panel, with the hint at y 91 and the success line above it at y 76.
        context.method_27534(this.field_22793, class_2561.method_43471("screen.garnovel_affixes.infusion.button_hint"), this.field_2792 / 2, 91, 12152063);
        if (this.successMessageTicks > 0 && !this.successMessage.getString().isBlank()) {
            context.method_27534(this.field_22793, this.successMessage, this.field_2792 / 2, 76, 16767083);
        }
    }
}

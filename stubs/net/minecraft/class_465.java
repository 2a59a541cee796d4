package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.HandledScreen (intermediary class_465): a screen around a
 * screen handler, centred in the window. A click on a slot goes to the server as a slot click; escape closes the
 * handler on both sides.
 */
public abstract class class_465<T extends net.minecraft.class_1703> extends net.minecraft.class_437 implements net.minecraft.class_3936<T> {
    public int field_2792 = 176;    // backgroundWidth
    public int field_2779 = 166;    // backgroundHeight
    public int field_25267 = 8, field_25268 = 6;    // titleX, titleY
    public int field_25269 = 8, field_25270 = 72;    // playerInventoryTitleX, playerInventoryTitleY
    public int field_2776, field_2800;    // x, y
    public final T field_2797;    // handler
    public final net.minecraft.class_2561 field_29347;    // playerInventoryTitle

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        field_2797 = handler;
        field_29347 = class_2561.method_43471("container.inventory");
    }

    @Override
    protected void method_25426() {    // init
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {    // render
        // Draws the background, widgets and both titles only; the game's HandledScreen also draws
        // the slots, their items, the cursor stack and tooltips.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0);
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {    // renderBackground
        method_2389(context, delta, mouseX, mouseY);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);    // drawBackground

    protected void method_2388(class_332 context, int mouseX, int mouseY) {    // drawForeground
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false);
    }

    public void method_2380(class_332 context, int mouseX, int mouseY) { }    // drawMouseoverTooltip
    protected void method_37432() { }    // handledScreenTick
    /**
     * Runs handledScreenTick every tick; the game's HandledScreen instead closes the handler once
     * the player is dead or removed.
     */
    @Override public final void method_25393() { method_37432(); }    // tick

    @Override
    public boolean method_25402(double x, double y, int button) {    // mouseClicked
        if (super.method_25402(x, y, button)) return true;
        for (class_1735 slot : field_2797.field_7761) {
            double sx = x - field_2776 - slot.field_7873, sy = y - field_2800 - slot.field_7872;
            if (slot.method_7682() && sx >= -1 && sx < 17 && sy >= -1 && sy < 17) {
                // Sends one fixed action type whatever the modifier keys; the game's screen picks
                // quick move for shift-clicks and handles drags and clicks outside the window.
                field_22787.field_1761.method_2906(field_2797.field_7763, slot.field_7874, button, class_1713.field_7790, field_22787.field_1724);
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_25419() {    // close
        field_22787.field_1724.method_7346();
        super.method_25419();
    }
}

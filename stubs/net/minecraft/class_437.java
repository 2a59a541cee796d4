package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1 client.gui.screen.Screen (intermediary class_437): a screen of children (widgets),
 * built by {@link #method_25426} each time the client shows it; rendering calls the drawables, which draw nothing.
 */
public abstract class class_437 extends net.minecraft.class_362 implements net.minecraft.class_4068 {
    public final net.minecraft.class_2561 field_22785;    // title
    public net.minecraft.class_310 field_22787;    // client
    public net.minecraft.class_327 field_22793;    // textRenderer
    public int field_22789, field_22790;    // width, height
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) { field_22785 = title; }

    @Override public List<? extends class_364> method_25396() { return children; }    // children

    /**
     * Clears the children and runs init on every call; the game's Screen runs init only on its
     * first call and afterwards only repositions.
     */
    public final void method_25423(class_310 client, int width, int height) {    // init(client, width, height)
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        method_25395(null);
        method_25426();
    }

    protected void method_25426() { }    // init
    public void method_25393() { }    // tick
    public void method_25432() { }    // removed
    public void method_25419() { field_22787.method_1507(null); }    // close

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {    // render
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Draws nothing here, unlike the game's Screen, which draws a background behind the widgets.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }    // renderBackground

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {    // keyPressed
        // Escape always closes here; the game's Screen first asks shouldCloseOnEsc and also
        // handles tab and arrow navigation.
        if (key == 256) {    // escape
            method_25419();
            return true;
        }
        return super.method_25404(key, scanCode, modifiers);
    }

    /**
     * Checks the control keys on every system; on macOS the game's Screen checks the super keys
     * instead.
     */
    public static boolean method_25441() {    // hasControlDown
        class_310 client = class_310.method_1551();
        return client != null && (client.keysDown.contains(341) || client.keysDown.contains(345));
    }

    public <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {    // addDrawableChild
        drawables.add(child);
        children.add(child);
        return child;
    }

    public <T extends class_364 & class_6379> T method_25429(T child) {    // addSelectableChild
        children.add(child);
        return child;
    }
}

/*
 * The position is fixed at construction, with no setters for x or y as the game's widget has.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.ClickableWidget (intermediary class_339): a box that takes left clicks while active and visible; it draws nothing. */
public abstract class class_339 implements net.minecraft.class_4068, net.minecraft.class_364, net.minecraft.class_6379 {
    private final int x, y;
    protected int field_22758, field_22759;    // width, height
    private class_2561 message;
    private boolean focused;
    public boolean field_22764 = true;    // visible
    public boolean field_22763 = true;    // active

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        field_22758 = width;
        field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }    // getX
    public int method_46427() { return y; }    // getY
    public void method_25355(net.minecraft.class_2561 message) { this.message = message; }    // setMessage
    public class_2561 method_25369() { return message; }    // getMessage
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { }    // render
    @Override public boolean method_25370() { return focused; }    // isFocused
    @Override public void method_25365(boolean focused) { this.focused = focused; }    // setFocused

    @Override
    public boolean method_25405(double mx, double my) {    // isMouseOver
        return field_22763 && field_22764 && mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {    // mouseClicked
        // No click sound plays, unlike the game's widget, which plays its button-down sound before
        // onClick.
        if (button != 0 || !method_25405(mx, my)) return false;
        method_25348(mx, my);
        return true;
    }

    public void method_25348(double mx, double my) { }    // onClick
}

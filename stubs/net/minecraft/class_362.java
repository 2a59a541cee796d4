package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.AbstractParentElement (intermediary class_362): keeps the focused child and the drag state. */
public abstract class class_362 implements net.minecraft.class_4069 {
    private class_364 focused;
    private boolean dragging;

    @Override public class_364 method_25399() { return focused; }    // getFocused
    @Override public boolean method_25397() { return dragging; }    // isDragging
    @Override public void method_25398(boolean dragging) { this.dragging = dragging; }    // setDragging
    @Override public boolean method_25370() { return false; }    // isFocused
    @Override public void method_25365(boolean focused) { }    // setFocused

    @Override
    public void method_25395(class_364 element) {    // setFocused
        if (focused != null) focused.method_25365(false);
        if (element != null) element.method_25365(true);
        focused = element;
    }
}

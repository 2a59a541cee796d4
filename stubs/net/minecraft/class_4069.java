package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1 client.gui.ParentElement (intermediary class_4069): hands input to its children.
 * A click goes to the first child that takes it, which becomes focused; keys and typed characters go to the focused
 * child; a drag goes to the focused child while the left button is held.
 */
public interface class_4069 extends net.minecraft.class_364 {
    List<? extends class_364> method_25396();    // children
    class_364 method_25399();    // getFocused
    void method_25395(class_364 focused);    // setFocused
    boolean method_25397();    // isDragging
    void method_25398(boolean dragging);    // setDragging

    @Override
    default boolean method_25402(double x, double y, int button) {    // mouseClicked
        for (class_364 child : method_25396()) {
            if (child.method_25402(x, y, button)) {
                method_25395(child);
                if (button == 0) method_25398(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double x, double y, int button) {    // mouseReleased
        if (button == 0) method_25398(false);
        for (class_364 child : method_25396()) if (child.method_25405(x, y) && child.method_25406(x, y, button)) return true;
        return false;
    }

    @Override
    default boolean method_25403(double x, double y, int button, double dx, double dy) {    // mouseDragged
        return method_25399() != null && method_25397() && button == 0 && method_25399().method_25403(x, y, button, dx, dy);
    }

    @Override
    default boolean method_25401(double x, double y, double horizontal, double vertical) {    // mouseScrolled
        // Later hovered children get a turn here; the game offers the scroll only to the first
        // hovered child.
        for (class_364 child : method_25396()) if (child.method_25405(x, y) && child.method_25401(x, y, horizontal, vertical)) return true;
        return false;
    }

    @Override
    default boolean method_25404(int key, int scanCode, int modifiers) {    // keyPressed
        return method_25399() != null && method_25399().method_25404(key, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {    // charTyped
        return method_25399() != null && method_25399().method_25400(chr, modifiers);
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.Element (intermediary class_364). */
public interface class_364 {
    default boolean method_25402(double a0, double a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // mouseClicked
    default boolean method_25403(double a0, double a1, int a2, double a3, double a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // mouseDragged
    default boolean method_25406(double a0, double a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // mouseReleased
    default boolean method_25404(int a0, int a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // keyPressed
    default boolean method_25400(char a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // charTyped
    default boolean method_25405(double a0, double a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // isMouseOver
    default boolean method_25401(double a0, double a1, double a2, double a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // mouseScrolled
    default boolean method_25370() { throw new UnsupportedOperationException("TODO stand-in"); }    // isFocused
    default void method_25365(boolean a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setFocused
}

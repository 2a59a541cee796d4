package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.21.1 client.gui.widget.TextFieldWidget (intermediary class_342): holds up to max-length
 * characters; while focused it takes typed characters at the end and backspace removes the last one. Each change
 * goes to the changed listener. Its background and placeholder are drawing, which does nothing.
 */
public class class_342 extends net.minecraft.class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(net.minecraft.class_327 textRenderer, int x, int y, int width, int height, net.minecraft.class_2561 message) {
        super(x, y, width, height, message);
    }

    public java.lang.String method_1882() { return text; }    // getText
    public void method_1863(Consumer<String> listener) { changedListener = listener; }    // setChangedListener
    public void method_1858(boolean drawsBackground) { }    // setDrawsBackground
    public void method_47404(net.minecraft.class_2561 placeholder) { }    // setPlaceholder

    public void method_1880(int maxLength) {    // setMaxLength
        this.maxLength = maxLength;
        if (text.length() > maxLength) change(text.substring(0, maxLength));
    }

    public void method_1852(java.lang.String text) {    // setText
        change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    private void change(String newText) {
        text = newText;
        if (changedListener != null) changedListener.accept(newText);
    }

    private boolean editing() { return field_22764 && field_22763 && method_25370(); }

    @Override
    public boolean method_25400(char chr, int modifiers) {    // charTyped
        if (!editing()) return false;
        if (chr >= ' ' && chr != 127 && chr != 167 && text.length() < maxLength) change(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {    // keyPressed
        // Only backspace is handled; the game's field also takes delete, the arrows, home, end,
        // and the copy and paste shortcuts.
        if (!editing() || key != 259) return false;    // backspace
        if (!text.isEmpty()) change(text.substring(0, text.length() - 1));
        return true;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.PressableWidget (intermediary class_4264): pressed by a click, enter or space. */
public abstract class class_4264 extends net.minecraft.class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }

    public abstract void method_25306();    // onPress

    @Override public void method_25348(double mx, double my) { method_25306(); }    // onClick

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {    // keyPressed
        if (!field_22763 || !field_22764 || (key != 257 && key != 32 && key != 335)) return false;
        method_25306();
        return true;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.ButtonWidget (intermediary class_4185). */
public class class_4185 extends net.minecraft.class_4264 {
    public static net.minecraft.class_4185.class_7840 method_46430(net.minecraft.class_2561 a0, net.minecraft.class_4185.class_4241 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // builder
    /** Stand-in for client.gui.widget.ButtonWidget$PressAction. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }
    /** Stand-in for client.gui.widget.ButtonWidget$Builder. */
    public static class class_7840 {
        public net.minecraft.class_4185.class_7840 method_46434(int a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // dimensions
        public net.minecraft.class_4185 method_46431() { throw new UnsupportedOperationException("TODO stand-in"); }    // build
    }
}

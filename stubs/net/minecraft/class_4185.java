package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.ButtonWidget (intermediary class_4185): a pressable widget that runs its press action. */
public class class_4185 extends net.minecraft.class_4264 {
    private final class_4241 onPress;

    /**
     * Built buttons carry no narration supplier, unlike the game's ButtonWidget, whose constructor
     * also takes one for screen reader text.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static net.minecraft.class_4185.class_7840 method_46430(net.minecraft.class_2561 message, net.minecraft.class_4185.class_4241 onPress) { return new class_7840(message, onPress); }    // builder

    @Override public void method_25306() { onPress.onPress(this); }    // onPress

    /** Stand-in for client.gui.widget.ButtonWidget$PressAction. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Stand-in for client.gui.widget.ButtonWidget$Builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public net.minecraft.class_4185.class_7840 method_46434(int x, int y, int width, int height) {    // dimensions
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This builder sets only dimensions; the game's builder also sets position, size, width,
         * tooltip and narration.
         */
        public net.minecraft.class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }    // build
    }
}

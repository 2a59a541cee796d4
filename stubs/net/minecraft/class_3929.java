package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.HandledScreens (intermediary class_3929). */
public class class_3929 {
    public static <M extends net.minecraft.class_1703, U extends net.minecraft.class_437 & net.minecraft.class_3936<M>> void method_17542(net.minecraft.class_3917<? extends M> a0, net.minecraft.class_3929.class_3930<M, U> a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // register
    /** Stand-in for client.gui.screen.ingame.HandledScreens$Provider. */
    public interface class_3930<T extends net.minecraft.class_1703, U extends net.minecraft.class_437 & net.minecraft.class_3936<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.ComponentHolder (intermediary class_9322). */
public interface class_9322 {
    default <T> T method_57824(net.minecraft.class_9331<? extends T> a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // get
    default <T> T method_57825(net.minecraft.class_9331<? extends T> a0, T a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // getOrDefault
}

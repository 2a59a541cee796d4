package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.ComponentHolder (intermediary class_9322). */
public interface class_9322 {
    <T> T method_57824(net.minecraft.class_9331<? extends T> type);    // get
    default <T> T method_57825(net.minecraft.class_9331<? extends T> type, T fallback) {    // getOrDefault
        T value = method_57824(type);
        return value != null ? value : fallback;
    }
}

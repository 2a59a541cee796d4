package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.tag.TagKey (intermediary class_6862). */
public class class_6862<T> {
    public static <T> net.minecraft.class_6862<T> method_40092(net.minecraft.class_5321<? extends net.minecraft.class_2378<T>> a0, net.minecraft.class_2960 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // of
}

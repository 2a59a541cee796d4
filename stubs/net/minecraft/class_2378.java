package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.Registry (intermediary class_2378). */
public interface class_2378<T> extends java.lang.Iterable<T> {
    default java.util.Set<net.minecraft.class_2960> method_10235() { throw new UnsupportedOperationException("TODO stand-in"); }    // getIds
    default T method_10223(net.minecraft.class_2960 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // get
    default net.minecraft.class_2960 method_10221(T a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getId
    default java.util.Optional<net.minecraft.class_6880.class_6883<T>> method_55841(net.minecraft.class_2960 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getEntry
    default net.minecraft.class_6880.class_6883<T> method_40290(net.minecraft.class_5321<T> a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // entryOf
    static <V, T extends V> T method_10230(net.minecraft.class_2378<V> a0, net.minecraft.class_2960 a1, T a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // register
}

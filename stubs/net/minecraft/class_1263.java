package net.minecraft;

/** Stand-in for Minecraft 1.21.1 inventory.Inventory (intermediary class_1263). */
public interface class_1263 {
    default int method_5439() { throw new UnsupportedOperationException("TODO stand-in"); }    // size
    default net.minecraft.class_1799 method_5438(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getStack
    default boolean method_5443(net.minecraft.class_1657 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // canPlayerUse
    default void method_5431() { throw new UnsupportedOperationException("TODO stand-in"); }    // markDirty
    default void method_5447(int a0, net.minecraft.class_1799 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // setStack
    default void method_5435(net.minecraft.class_1657 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // onOpen
}

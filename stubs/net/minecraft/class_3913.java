package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.PropertyDelegate (intermediary class_3913). */
public interface class_3913 {
    default int method_17390(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // get
    default void method_17391(int a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // set
    default int method_17389() { throw new UnsupportedOperationException("TODO stand-in"); }    // size
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.TypedActionResult (intermediary class_1271). */
public class class_1271<T> {
    public static net.minecraft.class_1271 method_22430(java.lang.Object a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // pass
    public static net.minecraft.class_1271 method_22427(java.lang.Object a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // success
    public static net.minecraft.class_1271 method_22431(java.lang.Object a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // fail
}

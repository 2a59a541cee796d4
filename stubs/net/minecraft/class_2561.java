package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.Text (intermediary class_2561). */
public interface class_2561 extends net.minecraft.class_5348 {
    static net.minecraft.class_5250 method_43471(java.lang.String a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // translatable
    static net.minecraft.class_5250 method_43470(java.lang.String a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // literal
    static net.minecraft.class_5250 method_43469(java.lang.String a0, java.lang.Object... a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // translatable
    static net.minecraft.class_5250 method_43473() { throw new UnsupportedOperationException("TODO stand-in"); }    // empty
    /** From brigadier's Message; the name is kept in intermediary. */
    String getString();
    default net.minecraft.class_5250 method_27661() { throw new UnsupportedOperationException("TODO stand-in"); }    // copy
}

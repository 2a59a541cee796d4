package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.MutableText (intermediary class_5250). */
public class class_5250 implements net.minecraft.class_2561 {
    public String getString() { throw new UnsupportedOperationException("TODO stand-in"); }
    public net.minecraft.class_5250 method_27692(net.minecraft.class_124 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // formatted
    public net.minecraft.class_5250 method_10862(net.minecraft.class_2583 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setStyle
    public net.minecraft.class_5250 method_27695(net.minecraft.class_124... a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // formatted
    public net.minecraft.class_5250 method_10852(net.minecraft.class_2561 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // append
    public net.minecraft.class_5250 method_27694(java.util.function.UnaryOperator<net.minecraft.class_2583> a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // styled
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.TextFieldWidget (intermediary class_342). */
public class class_342 extends net.minecraft.class_339 {
    public void method_1880(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setMaxLength
    public java.lang.String method_1882() { throw new UnsupportedOperationException("TODO stand-in"); }    // getText
    public void method_1858(boolean a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setDrawsBackground
    public void method_1863(java.util.function.Consumer a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setChangedListener
    public void method_1852(java.lang.String a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setText
    public void method_47404(net.minecraft.class_2561 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setPlaceholder
    public class_342(net.minecraft.class_327 a0, int a1, int a2, int a3, int a4, net.minecraft.class_2561 a5) { }
}

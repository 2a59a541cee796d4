package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.ScreenHandler (intermediary class_1703). */
public abstract class class_1703 {
    public int field_7763;    // syncId
    public void method_17359(net.minecraft.class_1263 a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // checkSize
    public void method_17360(net.minecraft.class_3913 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addProperties
    public void method_7623() { throw new UnsupportedOperationException("TODO stand-in"); }    // sendContentUpdates
    public boolean method_7597(net.minecraft.class_1657 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // canUse
    public boolean method_7604(net.minecraft.class_1657 a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // onButtonClick
    public boolean method_7616(net.minecraft.class_1799 a0, int a1, int a2, boolean a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // insertItem
    public void method_7595(net.minecraft.class_1657 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // onClosed
    public void method_7607(net.minecraft.class_1657 a0, net.minecraft.class_1263 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // dropInventory
    public net.minecraft.class_1799 method_7601(net.minecraft.class_1657 a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // quickMove
    public net.minecraft.class_1735 method_7621(net.minecraft.class_1735 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addSlot
    public net.minecraft.class_1735 method_7611(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getSlot
    public net.minecraft.class_1799 method_34255() { throw new UnsupportedOperationException("TODO stand-in"); }    // getCursorStack
    public net.minecraft.class_2371<net.minecraft.class_1735> field_7761;    // slots
    public void method_34254(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setCursorStack
    public class_1703(net.minecraft.class_3917 a0, int a1) { }
}

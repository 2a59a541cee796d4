package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.slot.Slot (intermediary class_1735). */
public class class_1735 {
    public boolean method_7682() { throw new UnsupportedOperationException("TODO stand-in"); }    // isEnabled
    public boolean method_7681() { throw new UnsupportedOperationException("TODO stand-in"); }    // hasStack
    public net.minecraft.class_1799 method_7677() { throw new UnsupportedOperationException("TODO stand-in"); }    // getStack
    public void method_7668() { throw new UnsupportedOperationException("TODO stand-in"); }    // markDirty
    public boolean method_7680(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // canInsert
    public int method_7676(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getMaxItemCount
    public net.minecraft.class_1263 field_7871;    // inventory
    public boolean method_7674(net.minecraft.class_1657 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // canTakeItems
    public void method_53512(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setStack
    public class_1735(net.minecraft.class_1263 a0, int a1, int a2, int a3) { }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.SimpleNamedScreenHandlerFactory (intermediary class_747). */
public class class_747 implements net.minecraft.class_3908 {
    public class_2561 method_5476() { throw new UnsupportedOperationException("TODO stand-in"); }    // getDisplayName
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { throw new UnsupportedOperationException("TODO stand-in"); }
    public class_747(net.minecraft.class_1270 a0, net.minecraft.class_2561 a1) { }
}

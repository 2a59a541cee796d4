package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.player.ItemCooldownManager (intermediary class_1796). */
public class class_1796 {
    public void method_7906(net.minecraft.class_1792 a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // set
    public void method_7900(net.minecraft.class_1792 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // remove
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.player.PlayerInventory (intermediary class_1661). */
public class class_1661 implements net.minecraft.class_1263 {
    public net.minecraft.class_1657 field_7546;    // player
    public boolean method_7394(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // insertStack
}

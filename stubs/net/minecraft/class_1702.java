package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.player.HungerManager (intermediary class_1702). */
public class class_1702 {
    public void method_7585(int a0, float a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // add
}

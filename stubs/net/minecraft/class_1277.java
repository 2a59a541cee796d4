package net.minecraft;

/** Stand-in for Minecraft 1.21.1 inventory.SimpleInventory (intermediary class_1277). */
public class class_1277 implements net.minecraft.class_1263 {
    public class_1277(int a0) { }
}

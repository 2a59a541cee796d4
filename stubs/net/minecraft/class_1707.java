package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.GenericContainerScreenHandler (intermediary class_1707). */
public class class_1707 extends net.minecraft.class_1703 {
    public class_1707(net.minecraft.class_3917<?> type, int syncId) { super(type, syncId); }
}

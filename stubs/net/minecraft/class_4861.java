package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.ForgingScreenHandler (intermediary class_4861). */
public abstract class class_4861 extends net.minecraft.class_1703 {
    public class_4861(net.minecraft.class_3917<?> type, int syncId) { super(type, syncId); }
}

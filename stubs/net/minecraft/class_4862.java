package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.SmithingScreenHandler (intermediary class_4862). */
public class class_4862 extends net.minecraft.class_4861 {
    public class_4862(net.minecraft.class_3917<?> type, int syncId) { super(type, syncId); }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ArrowItem (intermediary class_1744). */
public class class_1744 extends net.minecraft.class_1792 {
    public class_1744(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

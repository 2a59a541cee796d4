package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ToolItem (intermediary class_1831). */
public class class_1831 extends net.minecraft.class_1792 {
    public class_1831(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

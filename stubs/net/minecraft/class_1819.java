package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ShieldItem (intermediary class_1819). */
public class class_1819 extends net.minecraft.class_1792 implements net.minecraft.class_5151 {
    public class_1819(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

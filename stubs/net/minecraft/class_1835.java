package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.TridentItem (intermediary class_1835). */
public class class_1835 extends net.minecraft.class_1792 {
    public class_1835(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

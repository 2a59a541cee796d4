package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.MiningToolItem (intermediary class_1766). */
public class class_1766 extends net.minecraft.class_1831 {
    public class_1766(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

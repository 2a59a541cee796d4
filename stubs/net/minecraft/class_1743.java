package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.AxeItem (intermediary class_1743). */
public class class_1743 extends net.minecraft.class_1766 {
    /**
     * No log stripping, unlike Minecraft's axe.
     */
    public class_1743(class_1832 material, net.minecraft.class_1792.class_1793 settings) { super(material, settings); }
}

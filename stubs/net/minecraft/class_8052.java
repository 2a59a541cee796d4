package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.SmithingTemplateItem (intermediary class_8052). */
public class class_8052 extends net.minecraft.class_1792 {
    public class_8052(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

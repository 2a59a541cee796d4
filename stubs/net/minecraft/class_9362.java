package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.MaceItem (intermediary class_9362). */
public class class_9362 extends net.minecraft.class_1792 {
    public class_9362(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

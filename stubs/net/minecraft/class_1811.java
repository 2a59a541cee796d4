package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.RangedWeaponItem (intermediary class_1811). */
public abstract class class_1811 extends net.minecraft.class_1792 {
    public class_1811(net.minecraft.class_1792.class_1793 settings) { super(settings); }
}

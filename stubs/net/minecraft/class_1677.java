package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.projectile.SmallFireballEntity (intermediary class_1677). */
public class class_1677 extends net.minecraft.class_3855 {
    public class_1677(net.minecraft.class_1299<net.minecraft.class_1677> a0, net.minecraft.class_1937 a1) { }
}

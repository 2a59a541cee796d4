package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.LightningEntity (intermediary class_1538). */
public class class_1538 extends net.minecraft.class_1297 {
    public class_1538(net.minecraft.class_1299<net.minecraft.class_1538> a0, net.minecraft.class_1937 a1) { }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.boss.dragon.EnderDragonEntity (intermediary class_1510). */
public class class_1510 extends net.minecraft.class_1308 implements net.minecraft.class_1569 {
    public class_1510(class_1299<? extends class_1510> type, class_1937 world) { super(type, world); }
}

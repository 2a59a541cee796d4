package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.passive.WolfEntity (intermediary class_1493). */
public class class_1493 extends net.minecraft.class_1321 implements net.minecraft.class_5354 {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) { super(type, world); }
}

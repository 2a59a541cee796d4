package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.boss.WitherEntity (intermediary class_1528). */
public class class_1528 extends net.minecraft.class_1588 {
    public class_1528(class_1299<? extends class_1528> type, class_1937 world) { super(type, world); }
    @Override public boolean method_5753() { return true; }    // isFireImmune
}

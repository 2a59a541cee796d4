package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.WitherSkeletonEntity (intermediary class_1639). */
public class class_1639 extends net.minecraft.class_1547 {
    public class_1639(class_1299<? extends class_1639> type, class_1937 world) { super(type, world); }
    @Override public boolean method_5753() { return true; }    // isFireImmune
}

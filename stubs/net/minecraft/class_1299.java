package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.EntityType (intermediary class_1299). */
public class class_1299<T extends net.minecraft.class_1297> {
    public static net.minecraft.class_1299<net.minecraft.class_1538> field_6112;    // LIGHTNING_BOLT
    public static net.minecraft.class_1299<net.minecraft.class_1493> field_6055;    // WOLF
    public static net.minecraft.class_1299<net.minecraft.class_1642> field_6051;    // ZOMBIE
    public static net.minecraft.class_1299<net.minecraft.class_1628> field_6079;    // SPIDER
    public static net.minecraft.class_1299<net.minecraft.class_7260> field_38095;    // WARDEN
    public static net.minecraft.class_1299<net.minecraft.class_1639> field_6076;    // WITHER_SKELETON
    public static net.minecraft.class_1299<net.minecraft.class_1528> field_6119;    // WITHER
    public static net.minecraft.class_1299<net.minecraft.class_1510> field_6116;    // ENDER_DRAGON
    public static net.minecraft.class_1299<net.minecraft.class_1677> field_6049;    // SMALL_FIREBALL
    public T method_5883(net.minecraft.class_1937 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // create
}

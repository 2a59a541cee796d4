package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.damage.DamageSources (intermediary class_8109). */
public class class_8109 {
    public net.minecraft.class_1282 method_48829() { throw new UnsupportedOperationException("TODO stand-in"); }    // outOfWorld
    public net.minecraft.class_1282 method_48809() { throw new UnsupportedOperationException("TODO stand-in"); }    // lightningBolt
    public net.minecraft.class_1282 method_48819(net.minecraft.class_1297 a0, net.minecraft.class_1297 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // explosion
    public net.minecraft.class_1282 method_48802(net.minecraft.class_1657 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // playerAttack
    public net.minecraft.class_1282 method_48815(net.minecraft.class_1297 a0, net.minecraft.class_1297 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // indirectMagic
    public net.minecraft.class_1282 method_48818(net.minecraft.class_1297 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // thorns
}

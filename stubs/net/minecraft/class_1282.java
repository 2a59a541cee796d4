package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.damage.DamageSource (intermediary class_1282). */
public class class_1282 {
    public net.minecraft.class_1297 method_5529() { throw new UnsupportedOperationException("TODO stand-in"); }    // getAttacker
    public net.minecraft.class_1297 method_5526() { throw new UnsupportedOperationException("TODO stand-in"); }    // getSource
    public net.minecraft.class_8110 method_48792() { throw new UnsupportedOperationException("TODO stand-in"); }    // getType
    public net.minecraft.class_6880 method_48793() { throw new UnsupportedOperationException("TODO stand-in"); }    // getTypeRegistryEntry
    public java.lang.String method_5525() { throw new UnsupportedOperationException("TODO stand-in"); }    // getName
}

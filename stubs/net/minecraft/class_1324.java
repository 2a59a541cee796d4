package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttributeInstance (intermediary class_1324). */
public class class_1324 {
    public net.minecraft.class_1322 method_6199(net.minecraft.class_2960 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getModifier
    public boolean method_6200(net.minecraft.class_2960 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // removeModifier
    public double method_6194() { throw new UnsupportedOperationException("TODO stand-in"); }    // getValue
    public double method_6201() { throw new UnsupportedOperationException("TODO stand-in"); }    // getBaseValue
    public void method_6192(double a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setBaseValue
    public void method_26837(net.minecraft.class_1322 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addPersistentModifier
    public void method_26835(net.minecraft.class_1322 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addTemporaryModifier
    public java.util.Set<net.minecraft.class_1322> method_6195() { throw new UnsupportedOperationException("TODO stand-in"); }    // getModifiers
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.LivingEntity (intermediary class_1309). */
public abstract class class_1309 extends net.minecraft.class_1297 {
    public net.minecraft.class_1324 method_5996(net.minecraft.class_6880 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getAttributeInstance
    public net.minecraft.class_1799 method_5998(net.minecraft.class_1268 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getStackInHand
    public net.minecraft.class_1799 method_6047() { throw new UnsupportedOperationException("TODO stand-in"); }    // getMainHandStack
    public void method_6122(net.minecraft.class_1268 a0, net.minecraft.class_1799 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // setStackInHand
    public net.minecraft.class_1799 method_6079() { throw new UnsupportedOperationException("TODO stand-in"); }    // getOffHandStack
    public float method_6063() { throw new UnsupportedOperationException("TODO stand-in"); }    // getMaxHealth
    public float method_6032() { throw new UnsupportedOperationException("TODO stand-in"); }    // getHealth
    public void method_6025(float a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // heal
    public net.minecraft.class_5131 method_6127() { throw new UnsupportedOperationException("TODO stand-in"); }    // getAttributes
    public net.minecraft.class_1799 method_6118(net.minecraft.class_1304 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getEquippedStack
    public void method_6033(float a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setHealth
    public int field_6235;    // hurtTime
    public int method_6096() { throw new UnsupportedOperationException("TODO stand-in"); }    // getArmor
    public float method_6067() { throw new UnsupportedOperationException("TODO stand-in"); }    // getAbsorptionAmount
    public boolean method_6012() { throw new UnsupportedOperationException("TODO stand-in"); }    // clearStatusEffects
    public void method_6073(float a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setAbsorptionAmount
    public void method_5673(net.minecraft.class_1304 a0, net.minecraft.class_1799 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // equipStack
    public double method_45325(net.minecraft.class_6880 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getAttributeValue
    public void method_6005(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // takeKnockback
    public boolean method_6092(net.minecraft.class_1293 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addStatusEffect
    public java.lang.Iterable<net.minecraft.class_1799> method_5661() { throw new UnsupportedOperationException("TODO stand-in"); }    // getArmorItems
}

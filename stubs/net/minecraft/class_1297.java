package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.Entity (intermediary class_1297). */
public abstract class class_1297 implements net.minecraft.class_5568, net.minecraft.class_9015 {
    public net.minecraft.class_1937 method_37908() { throw new UnsupportedOperationException("TODO stand-in"); }    // getWorld
    public net.minecraft.class_5819 method_59922() { throw new UnsupportedOperationException("TODO stand-in"); }    // getRandom
    public double method_23317() { throw new UnsupportedOperationException("TODO stand-in"); }    // getX
    public double method_23318() { throw new UnsupportedOperationException("TODO stand-in"); }    // getY
    public float method_17682() { throw new UnsupportedOperationException("TODO stand-in"); }    // getHeight
    public double method_23321() { throw new UnsupportedOperationException("TODO stand-in"); }    // getZ
    public net.minecraft.class_5455 method_56673() { throw new UnsupportedOperationException("TODO stand-in"); }    // getRegistryManager
    public boolean method_5805() { throw new UnsupportedOperationException("TODO stand-in"); }    // isAlive
    public double method_5858(net.minecraft.class_1297 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // squaredDistanceTo
    public double method_23323(double a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getBodyY
    public boolean method_5643(net.minecraft.class_1282 a0, float a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // damage
    public net.minecraft.class_8109 method_48923() { throw new UnsupportedOperationException("TODO stand-in"); }    // getDamageSources
    public float method_36454() { throw new UnsupportedOperationException("TODO stand-in"); }    // getYaw
    public net.minecraft.class_243 method_19538() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPos
    public boolean method_31481() { throw new UnsupportedOperationException("TODO stand-in"); }    // isRemoved
    public void method_60491(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addVelocity
    public boolean field_6037;    // velocityModified
    public net.minecraft.class_243 method_5828(float a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getRotationVec
    public boolean method_7325() { throw new UnsupportedOperationException("TODO stand-in"); }    // isSpectator
    public int field_6008;    // timeUntilRegen
    public net.minecraft.class_243 method_33571() { throw new UnsupportedOperationException("TODO stand-in"); }    // getEyePos
    public void method_5639(float a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setOnFireFor
    public float method_5751() { throw new UnsupportedOperationException("TODO stand-in"); }    // getStandingEyeHeight
    public void method_18799(net.minecraft.class_243 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setVelocity
    public java.lang.String method_5845() { throw new UnsupportedOperationException("TODO stand-in"); }    // getUuidAsString
    public void method_24203(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // refreshPositionAfterTeleport
    public void method_18380(net.minecraft.class_4050 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setPose
    public void method_5808(double a0, double a1, double a2, float a3, float a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // refreshPositionAndAngles
    public void method_5762(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // addVelocity
    public void method_5814(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // setPosition
    public void method_18800(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // setVelocity
    public void method_5859(double a0, double a1, double a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // requestTeleport
    public java.util.Set<String> method_5752() { throw new UnsupportedOperationException("TODO stand-in"); }    // getCommandTags
    /** Stand-in for entity.Entity$RemovalReason. */
    public enum class_5529 {
        field_27000, field_27001, field_27002;
    }
}

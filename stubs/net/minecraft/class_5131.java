package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.AttributeContainer (intermediary class_5131). */
public class class_5131 {
    public boolean method_45331(net.minecraft.class_6880 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // hasAttribute
    public double method_26852(net.minecraft.class_6880 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getValue
}

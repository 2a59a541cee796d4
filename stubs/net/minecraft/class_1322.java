package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttributeModifier (intermediary class_1322). */
public class class_1322 {
    public double comp_2449() { throw new UnsupportedOperationException("TODO stand-in"); }    // value
    public net.minecraft.class_2960 comp_2447() { throw new UnsupportedOperationException("TODO stand-in"); }    // id
    public class_1322(net.minecraft.class_2960 a0, double a1, net.minecraft.class_1322.class_1323 a2) { }
    /** Stand-in for entity.attribute.EntityAttributeModifier$Operation. */
    public enum class_1323 {
        field_6328, field_6331, field_6330;
    }
}

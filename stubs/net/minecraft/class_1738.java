package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ArmorItem (intermediary class_1738). */
public class class_1738 extends net.minecraft.class_1792 implements net.minecraft.class_5151 {
    public class_1738(net.minecraft.class_1792.class_1793 settings) { super(settings); }
    public net.minecraft.class_1738.class_8051 method_48398() { throw new UnsupportedOperationException("TODO stand-in"); }    // getType
    /** Stand-in for item.ArmorItem$Type. */
    public enum class_8051 {
        field_41934, field_41935, field_41936, field_41937;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.AttributeModifiersComponent (intermediary class_9285). */
public class class_9285 {
    public static net.minecraft.class_9285.class_9286 method_57480() { throw new UnsupportedOperationException("TODO stand-in"); }    // builder
    public java.util.List<net.minecraft.class_9285.class_9287> comp_2393() { throw new UnsupportedOperationException("TODO stand-in"); }    // modifiers
    /** Stand-in for component.type.AttributeModifiersComponent$Builder. */
    public static class class_9286 {
        public net.minecraft.class_9285 method_57486() { throw new UnsupportedOperationException("TODO stand-in"); }    // build
        public net.minecraft.class_9285.class_9286 method_57487(net.minecraft.class_6880 a0, net.minecraft.class_1322 a1, net.minecraft.class_9274 a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // add
    }
    /** Stand-in for component.type.AttributeModifiersComponent$Entry. */
    public static class class_9287 {
        public net.minecraft.class_6880<net.minecraft.class_1320> comp_2395() { throw new UnsupportedOperationException("TODO stand-in"); }    // attribute
        public net.minecraft.class_1322 comp_2396() { throw new UnsupportedOperationException("TODO stand-in"); }    // modifier
        public net.minecraft.class_9274 comp_2397() { throw new UnsupportedOperationException("TODO stand-in"); }    // slot
    }
}

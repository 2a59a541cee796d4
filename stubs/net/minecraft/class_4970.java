package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.AbstractBlock (intermediary class_4970). */
public abstract class class_4970 {
    /** Stand-in for block.AbstractBlock$Settings. */
    public static class class_2251 {
        public static net.minecraft.class_4970.class_2251 method_9630(net.minecraft.class_4970 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // copy
        public net.minecraft.class_4970.class_2251 method_31710(net.minecraft.class_3620 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // mapColor
        public net.minecraft.class_4970.class_2251 method_9626(net.minecraft.class_2498 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // sounds
        public net.minecraft.class_4970.class_2251 method_9629(float a0, float a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // strength
        public net.minecraft.class_4970.class_2251 method_22488() { throw new UnsupportedOperationException("TODO stand-in"); }    // nonOpaque
        public net.minecraft.class_4970.class_2251 method_9631(java.util.function.ToIntFunction a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // luminance
        public net.minecraft.class_4970.class_2251 method_50012(net.minecraft.class_3619 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // pistonBehavior
    }
    /** Stand-in for block.AbstractBlock$AbstractBlockState. */
    public static abstract class class_4971 {
        public boolean method_27852(net.minecraft.class_2248 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // isOf
    }
}

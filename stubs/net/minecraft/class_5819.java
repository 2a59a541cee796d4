package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.random.Random (intermediary class_5819). */
public interface class_5819 {
    default double method_43058() { throw new UnsupportedOperationException("TODO stand-in"); }    // nextDouble
    default int method_43048(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // nextInt
    static net.minecraft.class_5819 method_43047() { throw new UnsupportedOperationException("TODO stand-in"); }    // create
    default float method_43057() { throw new UnsupportedOperationException("TODO stand-in"); }    // nextFloat
}

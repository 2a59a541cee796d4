package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.random.Random (intermediary class_5819), backed by java.util.Random. */
public interface class_5819 {
    java.util.Random source();

    default double method_43058() { return source().nextDouble(); }    // nextDouble
    default int method_43048(int bound) { return source().nextInt(bound); }    // nextInt
    default float method_43057() { return source().nextFloat(); }    // nextFloat
    default boolean method_43056() { return source().nextBoolean(); }    // nextBoolean
    static net.minecraft.class_5819 method_43047() { return method_43049(new java.util.Random().nextLong()); }    // create
    /**
     * A given seed yields java.util.Random's sequence, not the sequence of the game's own
     * generators.
     */
    static net.minecraft.class_5819 method_43049(long seed) {    // create
        java.util.Random r = new java.util.Random(seed);
        return () -> r;
    }
}

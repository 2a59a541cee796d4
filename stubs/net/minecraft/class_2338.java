package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.math.BlockPos (intermediary class_2338). */
public class class_2338 extends net.minecraft.class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    public static net.minecraft.class_2338 method_49637(double x, double y, double z) {    // ofFloored
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    /**
     * This always returns a new object, whereas Minecraft returns this position when all three
     * offsets are zero.
     */
    public class_2338 method_10069(int dx, int dy, int dz) {    // add
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }
    /** The centre of this block. */
    public class_243 center() { return new class_243(method_10263() + 0.5, method_10264() + 0.5, method_10260() + 0.5); }
}

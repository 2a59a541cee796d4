package net.minecraft;

/** Stand-in for Minecraft 1.21.1 nbt.NbtIntArray (intermediary class_2495). */
public final class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    public int[] method_10588() { return value; }    // getIntArray

    public byte method_10711() { return INT_ARRAY_TYPE; }

    public class_2520 method_10707() { return new class_2495(value.clone()); }

    /**
     * Gives "[1, 2]" here, where the game's SNBT form is "[I;1,2]".
     */
    public String method_10714() { return java.util.Arrays.toString(value); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2495 a && java.util.Arrays.equals(a.value, value); }

    @Override
    public int hashCode() { return java.util.Arrays.hashCode(value); }
}

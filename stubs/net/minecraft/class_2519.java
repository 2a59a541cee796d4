package net.minecraft;

/** Stand-in for Minecraft 1.21.1 nbt.NbtString (intermediary class_2519). */
public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = java.util.Objects.requireNonNull(value, "Null string not allowed");
    }

    public static class_2519 method_23256(String value) {    // of
        return new class_2519(value);
    }

    public byte method_10711() { return STRING_TYPE; }

    public class_2520 method_10707() { return this; }

    public String method_10714() { return value; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Adds double quotes without escaping, unlike the game, which escapes quotes and backslashes
     * inside the text.
     */
    @Override
    public String toString() { return '"' + value + '"'; }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 nbt.AbstractNbtNumber (intermediary class_2514): a numeric NBT value of any width. */
public final class class_2514 implements class_2520 {
    private final byte type;
    private final Number value;

    public class_2514(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    public byte method_10711() { return type; }

    public class_2520 method_10707() { return this; }

    /**
     * Gives the bare number, "1" for a byte 1, where the game's SNBT gives "1b".
     */
    public String method_10714() { return value.toString(); }

    public Number method_10702() { return value; }    // numberValue

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2514 n && n.type == type && n.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode() * 31 + type; }

    @Override
    public String toString() { return method_10714(); }
}

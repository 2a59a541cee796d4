package net.minecraft;

/** Stand-in for Minecraft 1.21.1 nbt.NbtElement (intermediary class_2520): one NBT value, with its type id. */
public interface class_2520 {
    byte BYTE_TYPE = 1, SHORT_TYPE = 2, INT_TYPE = 3, LONG_TYPE = 4, FLOAT_TYPE = 5, DOUBLE_TYPE = 6,
            STRING_TYPE = 8, LIST_TYPE = 9, COMPOUND_TYPE = 10, INT_ARRAY_TYPE = 11;

    byte method_10711();    // getType

    class_2520 method_10707();    // copy

    String method_10714();    // asString
}

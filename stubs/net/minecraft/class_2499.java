package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1 nbt.NbtList (intermediary class_2499): a list of NBT values that
 * all share the type of the first one; a value of another type is refused.
 */
public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> values = new ArrayList<>();
    private byte elementType;

    private boolean accepts(class_2520 value) {
        if (value.method_10711() == 0) return false;
        if (elementType == 0) {
            elementType = value.method_10711();
            return true;
        }
        return elementType == value.method_10711();
    }

    public byte method_10601() {    // getHeldType
        return elementType;
    }

    @Override
    public int size() { return values.size(); }

    @Override
    public class_2520 get(int index) { return values.get(index); }

    @Override
    public class_2520 set(int index, class_2520 value) {
        class_2520 old = values.get(index);
        // A one-element list takes a value of any type here and switches its held type to it,
        // unlike the game's NbtList, which throws unless the new value's type matches.
        if (!accepts(value) && !(values.size() == 1)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + value.method_10711() + " to list of " + elementType);
        }
        if (values.size() == 1) elementType = value.method_10711();
        values.set(index, value);
        return old;
    }

    @Override
    public void add(int index, class_2520 value) {
        if (!accepts(value)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + value.method_10711() + " to list of " + elementType);
        }
        values.add(index, value);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = values.remove(index);
        if (values.isEmpty()) elementType = 0;
        return old;
    }

    public class_2487 method_10602(int index) {    // getCompound
        if (index >= 0 && index < values.size() && values.get(index) instanceof class_2487 c) return c;
        return new class_2487();
    }

    public String method_10608(int index) {    // getString
        if (index < 0 || index >= values.size()) return "";
        class_2520 value = values.get(index);
        return value.method_10711() == STRING_TYPE ? value.method_10714() : value.toString();
    }

    public void method_10531(int index, class_2520 value) { add(index, value); }    // add

    public class_2520 method_10534(int index) { return get(index); }    // get

    public class_2520 method_10536(int index) { return remove(index); }    // remove

    public class_2520 method_10606(int index, class_2520 value) { return set(index, value); }    // set

    public class_2499 method_10612() {    // copy
        class_2499 copy = new class_2499();
        for (class_2520 value : values) copy.add(value.method_10707());
        return copy;
    }

    public byte method_10711() { return LIST_TYPE; }

    public class_2520 method_10707() { return method_10612(); }

    /**
     * Lists elements as "[1, 2]", where the game writes SNBT such as "[1b,2b]".
     */
    public String method_10714() { return values.toString(); }
}

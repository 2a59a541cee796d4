package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Minecraft 1.21.1 nbt.NbtCompound (intermediary class_2487): named NBT values. As in
 * the game, a getter returns the type's default (0, "", or a new empty compound or list) when the
 * key is absent or holds another type.
 */
public class class_2487 implements class_2520 {
    /**
     * A LinkedHashMap keeps keys in insertion order for getKeys and toString, while the game's
     * compound holds a HashMap, whose order does not follow insertion.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.method_10702() : null;
    }

    public class_2520 method_10580(String key) {    // get
        return entries.get(key);
    }

    public byte method_10540(String key) {    // getType
        class_2520 value = entries.get(key);
        return value == null ? 0 : value.method_10711();
    }

    public boolean method_10545(String key) {    // contains
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {    // contains
        byte actual = method_10540(key);
        if (actual == type) return true;
        return type == 99 && actual >= BYTE_TYPE && actual <= DOUBLE_TYPE;
    }

    public void method_10551(String key) { entries.remove(key); }    // remove

    public boolean method_33133() { return entries.isEmpty(); }    // isEmpty

    public Set<String> method_10541() { return entries.keySet(); }    // getKeys

    public int method_10546() { return entries.size(); }    // getSize

    public class_2520 method_10566(String key, class_2520 value) {    // put
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return entries.put(key, value);
    }

    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }    // putString

    public void method_10556(String key, boolean value) { entries.put(key, new class_2514(BYTE_TYPE, (byte) (value ? 1 : 0))); }    // putBoolean

    public void method_10567(String key, byte value) { entries.put(key, new class_2514(BYTE_TYPE, value)); }    // putByte

    public void method_10569(String key, int value) { entries.put(key, new class_2514(INT_TYPE, value)); }    // putInt

    public void method_10544(String key, long value) { entries.put(key, new class_2514(LONG_TYPE, value)); }    // putLong

    public void method_10548(String key, float value) { entries.put(key, new class_2514(FLOAT_TYPE, value)); }    // putFloat

    public void method_10549(String key, double value) { entries.put(key, new class_2514(DOUBLE_TYPE, value)); }    // putDouble

    public void method_10539(String key, int[] value) { entries.put(key, new class_2495(value)); }    // putIntArray

    public void method_25927(String key, UUID uuid) {    // putUuid
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean method_25928(String key) {    // containsUuid
        return entries.get(key) instanceof class_2495 a && a.method_10588().length == 4;
    }

    public UUID method_25926(String key) {    // getUuid
        if (!method_25928(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of type INT_ARRAY with length 4");
        int[] a = ((class_2495) entries.get(key)).method_10588();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public String method_10558(String key) {    // getString
        return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public boolean method_10577(String key) {    // getBoolean
        Number n = number(key);
        return n != null && n.byteValue() != 0;
    }

    public byte method_10571(String key) {    // getByte
        Number n = number(key);
        return n == null ? 0 : n.byteValue();
    }

    public int method_10550(String key) {    // getInt
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    public long method_10537(String key) {    // getLong
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    public float method_10583(String key) {    // getFloat
        Number n = number(key);
        return n == null ? 0F : n.floatValue();
    }

    public double method_10574(String key) {    // getDouble
        Number n = number(key);
        return n == null ? 0D : n.doubleValue();
    }

    public int[] method_10561(String key) {    // getIntArray
        return entries.get(key) instanceof class_2495 a ? a.method_10588() : new int[0];
    }

    public class_2487 method_10562(String key) {    // getCompound
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {    // getList
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) return list;
        return new class_2499();
    }

    public class_2487 method_10553() {    // copy
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    public class_2487 method_10543(class_2487 other) {    // copyFrom
        other.entries.forEach((k, v) -> {
            if (v instanceof class_2487 c && entries.get(k) instanceof class_2487 mine) mine.method_10543(c);
            else entries.put(k, v.method_10707());
        });
        return this;
    }

    public byte method_10711() { return COMPOUND_TYPE; }

    public class_2520 method_10707() { return method_10553(); }

    public String method_10714() { return toString(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Prints numbers bare, so a byte 1 under key a gives {a:1}, where the game writes SNBT and
        // gives {a:1b}.
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v instanceof class_2519 ? v.toString() : v.method_10714()));
        return sb.append('}').toString();
    }
}

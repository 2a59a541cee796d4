/*
 * Identifiers are parsed, checked and ordered path-first as in the game; only the failure on a bad
 * character differs.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.Identifier (intermediary class_2960): a validated namespace and path. */
public final class class_2960 implements Comparable<class_2960> {
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        // This throws IllegalArgumentException, where the game throws its own
        // InvalidIdentifierException.
        if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
        }
        return true;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }    // of
    /** of("ns:path"); without a namespace (or with an empty one) it is "minecraft". */
    public static class_2960 method_60654(String id) {    // of
        int i = id.indexOf(':');
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1));
    }
    public String method_12836() { return namespace; }    // getNamespace
    public String method_12832() { return path; }    // getPath
    public static final class_9139<io.netty.buffer.ByteBuf, class_2960> field_48267 = class_9139.method_56434(class_9135.method_56364(32767), class_2960::toString, class_2960::method_60654);    // PACKET_CODEC

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.entry.RegistryEntry (intermediary class_6880). */
public interface class_6880<T> {
    default T comp_349() { throw new UnsupportedOperationException("TODO stand-in"); }    // value
    default java.util.Optional<net.minecraft.class_5321<T>> method_40230() { throw new UnsupportedOperationException("TODO stand-in"); }    // getKey
    /** Stand-in for registry.entry.RegistryEntry$Reference. */
    public static class class_6883<T> implements net.minecraft.class_6880<T> {
    }
}

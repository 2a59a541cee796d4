package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft 1.21.1 registry.entry.RegistryEntry (intermediary class_6880): a value, with its key when registered. */
public interface class_6880<T> {
    T comp_349();    // value
    Optional<class_5321<T>> method_40230();    // getKey

    static <T> class_6880<T> method_40223(T value) { return new Direct<>(value); }    // of

    /** Stand-in for RegistryEntry$Direct: an unregistered value. */
    record Direct<T>(T comp_349) implements class_6880<T> {
        public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
    }

    /** Stand-in for registry.entry.RegistryEntry$Reference: the one entry a registry keeps for each of its values. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) { this.key = key; this.value = value; }
        public T comp_349() { return value; }
        public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
        public class_5321<T> method_40237() { return key; }    // registryKey
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}

package net.minecraft;

import java.util.Optional;
import java.util.Set;

/** Stand-in for Minecraft 1.21.1 registry.Registry (intermediary class_2378): ids to values; every registry is a {@link class_2370}. */
public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();    // getKey
    Set<class_2960> method_10235();    // getIds
    T method_10223(class_2960 id);    // get
    class_2960 method_10221(T value);    // getId
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);    // getEntry
    /** Throws when the key is not registered. */
    default class_6880.class_6883<T> method_40290(class_5321<T> key) {    // entryOf
        return method_55841(key.method_29177()).orElseThrow(() -> new IllegalStateException("Missing key in " + method_30517() + ": " + key));
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {    // register
        ((class_2370<V>) registry).add(id, value);
        return value;
    }
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {    // registerReference
        return ((class_2370<T>) registry).add(id, value);
    }
}

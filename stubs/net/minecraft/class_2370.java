package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1 registry.SimpleRegistry (intermediary class_2370), also standing in for
 * SimpleDefaultedRegistry: values by id in registration order, each with one reference entry. With a default id, unknown
 * ids give the default value and unregistered values the default id; otherwise they give null.
 */
public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public class_6880.class_6883<T> add(class_2960 id, T value) { return add(new class_6880.class_6883<>(class_5321.method_29179(key, id), value)); }

    /** Registers an entry made beforehand (its key must name this registry). */
    public class_6880.class_6883<T> add(class_6880.class_6883<T> entry) {
        // Never frozen, so adding always works; the game's registries throw once frozen.
        class_2960 id = entry.method_40237().method_29177();
        if (byId.containsKey(id) || byValue.containsKey(entry.comp_349())) throw new IllegalStateException("Adding duplicate " + id + " to " + key);
        byId.put(id, entry);
        byValue.put(entry.comp_349(), entry);
        return entry;
    }

    public class_5321<? extends class_2378<T>> method_30517() { return key; }    // getKey
    public Set<class_2960> method_10235() { return java.util.Collections.unmodifiableSet(byId.keySet()); }    // getIds
    public T method_10223(class_2960 id) {    // get
        class_6880.class_6883<T> e = id == null ? null : byId.get(id);
        if (e == null && defaultId != null) e = byId.get(defaultId);
        return e == null ? null : e.comp_349();
    }
    public class_2960 method_10221(T value) {    // getId
        class_6880.class_6883<T> e = byValue.get(value);
        return e == null ? defaultId : e.method_40237().method_29177();
    }
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) { return Optional.ofNullable(byId.get(id)); }    // getEntry
    public Iterator<T> iterator() { return byId.values().stream().map(class_6880.class_6883::comp_349).iterator(); }
    @Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
}

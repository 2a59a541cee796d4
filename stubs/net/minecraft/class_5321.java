package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.RegistryKey (intermediary class_5321): the id of a value within the registry named by {@code registry}. */
public record class_5321<T>(class_2960 registry, class_2960 method_29177) {    // method_29177 = getValue
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_5321<>(registry.method_29177, id); }    // of
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) { return new class_5321<>(ROOT, id); }    // ofRegistry

    @Override public String toString() { return "ResourceKey[" + registry + " / " + method_29177 + "]"; }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.RegistryWrapper (intermediary class_7225). */
public interface class_7225<T> {
    /** Stand-in for registry.RegistryWrapper$WrapperLookup. */
    public interface class_7874 {
    }
}

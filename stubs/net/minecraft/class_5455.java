package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.DynamicRegistryManager (intermediary class_5455). */
public interface class_5455 extends net.minecraft.class_7225.class_7874 {
    default <E> java.util.Optional<net.minecraft.class_2378<E>> method_33310(net.minecraft.class_5321<? extends net.minecraft.class_2378<? extends E>> a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getOptional
    default <E> net.minecraft.class_2378<E> method_30530(net.minecraft.class_5321<? extends net.minecraft.class_2378<? extends E>> a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // get
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.ModifiableWorld (intermediary class_1945). */
public interface class_1945 {
    default boolean method_8649(net.minecraft.class_1297 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // spawnEntity
}

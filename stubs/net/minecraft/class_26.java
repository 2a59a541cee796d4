package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.PersistentStateManager (intermediary class_26). */
public class class_26 {
    public <T extends net.minecraft.class_18> T method_17924(net.minecraft.class_18.class_8645<T> a0, String a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // getOrCreate
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.PersistentState (intermediary class_18). */
public abstract class class_18 {
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 a0, net.minecraft.class_7225.class_7874 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // writeNbt
    public void method_80() { throw new UnsupportedOperationException("TODO stand-in"); }    // markDirty
    /** Stand-in for world.PersistentState$Type. */
    public static class class_8645<T extends net.minecraft.class_18> {
        public final java.util.function.Supplier<T> constructor;
        public final java.util.function.BiFunction<class_2487, class_7225.class_7874, T> deserializer;
        public final class_4284 type;

        public class_8645(java.util.function.Supplier<T> constructor, java.util.function.BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {
            this.constructor = constructor;
            this.deserializer = deserializer;
            this.type = type;
        }
    }
}

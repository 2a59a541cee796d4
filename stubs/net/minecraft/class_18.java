package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.PersistentState (intermediary class_18): data saved with the world through writeNbt when dirty. */
public abstract class class_18 {
    /**
     * Nothing here clears dirty; Minecraft's save() does after writing.
     */
    private boolean dirty;

    public abstract net.minecraft.class_2487 method_75(net.minecraft.class_2487 nbt, net.minecraft.class_7225.class_7874 registries);    // writeNbt
    public void method_80() { dirty = true; }    // markDirty
    public void method_78(boolean dirty) { this.dirty = dirty; }    // setDirty
    public boolean method_79() { return dirty; }    // isDirty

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

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.entity.BlockEntityType (intermediary class_2591). */
public class class_2591<T extends net.minecraft.class_2586> {
    private final java.util.function.BiFunction<class_2338, class_2680, ? extends T> factory;
    private final java.util.Set<class_2248> blocks;

    public class_2591(java.util.function.BiFunction<class_2338, class_2680, ? extends T> factory, java.util.Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    /** instantiate(pos, state). */
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.apply(pos, state);
    }

    /** supports(state). */
    public boolean method_20526(class_2680 state) {
        return blocks.contains(state.method_26204());
    }
}

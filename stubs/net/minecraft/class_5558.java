package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.entity.BlockEntityTicker (intermediary class_5558). */
@FunctionalInterface
public interface class_5558<T extends class_2586> {
    void method_31703(class_1937 world, class_2338 pos, class_2680 state, T blockEntity);    // tick
}

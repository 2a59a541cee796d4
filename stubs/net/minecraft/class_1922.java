package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.BlockView (intermediary class_1922). */
public interface class_1922 {
    net.minecraft.class_2680 method_8320(net.minecraft.class_2338 pos);    // getBlockState
    net.minecraft.class_2586 method_8321(net.minecraft.class_2338 pos);    // getBlockEntity
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.WorldAccess (intermediary class_1936). */
public interface class_1936 extends net.minecraft.class_4538, net.minecraft.class_1924, net.minecraft.class_1945 {
    net.minecraft.server.MinecraftServer method_8503();    // getServer
    net.minecraft.class_5819 method_8409();    // getRandom
    /**
     * This plays nothing in this stub; in Minecraft, playSound at a block position plays the
     * sound.
     */
    default void method_8396(net.minecraft.class_1657 except, net.minecraft.class_2338 pos, net.minecraft.class_3414 sound, net.minecraft.class_3419 category, float volume, float pitch) {}    // playSound (silent)
    default net.minecraft.class_1266 method_8404(net.minecraft.class_2338 pos) { return new class_1266(); }    // getLocalDifficulty
}

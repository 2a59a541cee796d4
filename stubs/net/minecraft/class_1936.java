package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.WorldAccess (intermediary class_1936). */
public interface class_1936 extends net.minecraft.class_4538, net.minecraft.class_1924, net.minecraft.class_1945 {
    default net.minecraft.server.MinecraftServer method_8503() { throw new UnsupportedOperationException("TODO stand-in"); }    // getServer
    default net.minecraft.class_5819 method_8409() { throw new UnsupportedOperationException("TODO stand-in"); }    // getRandom
    default void method_8396(net.minecraft.class_1657 a0, net.minecraft.class_2338 a1, net.minecraft.class_3414 a2, net.minecraft.class_3419 a3, float a4, float a5) { throw new UnsupportedOperationException("TODO stand-in"); }    // playSound
    default net.minecraft.class_1266 method_8404(net.minecraft.class_2338 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getLocalDifficulty
}

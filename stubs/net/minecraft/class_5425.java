package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.ServerWorldAccess (intermediary class_5425). */
public interface class_5425 extends net.minecraft.class_1936 {
    class_3218 method_8410();    // toServerWorld
}

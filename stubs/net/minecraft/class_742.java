package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.network.AbstractClientPlayerEntity (intermediary class_742). */
public abstract class class_742 extends net.minecraft.class_1657 {
    protected class_742(class_638 world, class_2338 pos, com.mojang.authlib.GameProfile profile) {
        // Yaw is fixed at 0 here, whereas the game's constructor uses the world's spawn angle.
        super(world, pos, 0, profile);
    }
}

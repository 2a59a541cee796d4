package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.Ownable (intermediary class_8046). */
public interface class_8046 {
    net.minecraft.class_1297 method_24921();    // getOwner
}

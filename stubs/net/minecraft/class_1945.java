package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.ModifiableWorld (intermediary class_1945). */
public interface class_1945 {
    boolean method_8649(net.minecraft.class_1297 entity);    // spawnEntity
    boolean method_8652(class_2338 pos, class_2680 state, int flags);    // setBlockState
}

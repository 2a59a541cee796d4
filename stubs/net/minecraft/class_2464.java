package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.BlockRenderType (intermediary class_2464). */
public enum class_2464 {
    field_11455, field_11456, field_11458;    // INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}

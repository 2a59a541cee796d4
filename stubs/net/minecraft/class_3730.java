package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.SpawnReason (intermediary class_3730). */
public enum class_3730 {
    field_16461;
}

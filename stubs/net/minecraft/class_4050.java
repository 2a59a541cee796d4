package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.EntityPose (intermediary class_4050). */
public enum class_4050 {
    field_18076;
}

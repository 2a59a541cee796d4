package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ToolMaterials (intermediary class_1834). */
public enum class_1834 implements net.minecraft.class_1832 {
    field_22033;
}

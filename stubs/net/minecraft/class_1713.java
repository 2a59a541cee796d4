package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.slot.SlotActionType (intermediary class_1713). */
public enum class_1713 {
    field_7790;
}

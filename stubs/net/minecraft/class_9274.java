package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.AttributeModifierSlot (intermediary class_9274). */
public enum class_9274 {
    field_49217, field_49218, field_49216, field_49223, field_49222, field_49221, field_49220;
}

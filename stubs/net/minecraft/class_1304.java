package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.EquipmentSlot (intermediary class_1304). */
public enum class_1304 {
    field_6169, field_6174, field_6172, field_6166, field_6173, field_6171;
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.EquipmentSlot (intermediary class_1304): hand and armour slots with their type and index. */
public enum class_1304 {
    field_6173(class_1305.field_6177, 0), field_6171(class_1305.field_6177, 1),    // MAINHAND, OFFHAND
    /**
     * The game also has a BODY slot; this stub has none.
     */
    field_6166(class_1305.field_6178, 0), field_6172(class_1305.field_6178, 1), field_6174(class_1305.field_6178, 2), field_6169(class_1305.field_6178, 3);    // FEET, LEGS, CHEST, HEAD

    private final class_1305 type;
    private final int index;

    class_1304(class_1305 type, int index) {
        this.type = type;
        this.index = index;
    }

    public class_1305 method_5925() { return type; }    // getType
    public int method_5927() { return index; }    // getEntitySlotId

    /** Stand-in for entity.EquipmentSlot$Type. */
    public enum class_1305 {
        field_6177, field_6178;    // HAND, HUMANOID_ARMOR
    }
}

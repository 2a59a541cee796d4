package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.AttributeModifierSlot (intermediary class_9274): which equipment slots a modifier applies in. */
public enum class_9274 {
    field_49216(null), field_49217(class_1304.field_6173), field_49218(class_1304.field_6171),    // ANY, MAINHAND, OFFHAND
    field_49220(class_1304.field_6166), field_49221(class_1304.field_6172), field_49222(class_1304.field_6174), field_49223(class_1304.field_6169);    // FEET, LEGS, CHEST, HEAD

    private final class_1304 slot;

    class_9274(class_1304 slot) { this.slot = slot; }

    public boolean method_57286(class_1304 slot) { return this.slot == null || this.slot == slot; }    // matches
    /** The slot for an equipment slot (forEquipmentSlot). */
    public static class_9274 of(class_1304 slot) {
        // A slot with no constant here falls back to ANY; the game maps every equipment slot to
        // its own constant.
        for (class_9274 s : values()) if (s.slot == slot) return s;
        return field_49216;
    }
}

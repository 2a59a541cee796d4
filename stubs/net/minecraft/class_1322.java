package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttributeModifier (intermediary class_1322): an id, an amount and an operation. */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2448) {    // id, value, operation
    /** Stand-in for entity.attribute.EntityAttributeModifier$Operation. */
    public enum class_1323 {
        field_6328, field_6330, field_6331;    // ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.model.json.ModelTransformationMode (intermediary class_811). */
public enum class_811 {
    field_4317, field_4318, field_4319, field_4321, field_4322, field_4323;
}

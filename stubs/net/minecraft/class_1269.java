package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.ActionResult (intermediary class_1269). */
public enum class_1269 {
    field_5812, field_5811, field_5814;
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.Hand (intermediary class_1268). */
public enum class_1268 {
    field_5808, field_5810;
}

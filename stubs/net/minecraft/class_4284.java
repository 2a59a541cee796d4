package net.minecraft;

/** Stand-in for Minecraft 1.21.1 datafixer.DataFixTypes (intermediary class_4284). */
public enum class_4284 {
    field_45077;
}

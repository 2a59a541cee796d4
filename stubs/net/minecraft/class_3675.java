package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.util.InputUtil (intermediary class_3675). */
public class class_3675 {
    /** Stand-in for client.util.InputUtil$Type. */
    public enum class_307 {
        field_1668;
    }
}

package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.DataComponentTypes (intermediary class_9334). */
public class class_9334 {
    public static net.minecraft.class_9331<net.minecraft.class_9300> field_49630;    // UNBREAKABLE
    public static net.minecraft.class_9331<net.minecraft.class_9279> field_49628;    // CUSTOM_DATA
    public static net.minecraft.class_9331<net.minecraft.class_9285> field_49636;    // ATTRIBUTE_MODIFIERS
    public static net.minecraft.class_9331<net.minecraft.class_2561> field_49631;    // CUSTOM_NAME
    public static net.minecraft.class_9331<net.minecraft.class_1814> field_50073;    // RARITY
}

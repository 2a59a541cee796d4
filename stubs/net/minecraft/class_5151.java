package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.Equipment (intermediary class_5151). */
public interface class_5151 {
    net.minecraft.class_1304 method_7685();    // getSlotType
}

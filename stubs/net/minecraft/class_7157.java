package net.minecraft;

/** Stand-in for Minecraft 1.21.1 command.CommandRegistryAccess (intermediary class_7157), handed to command registration; the stand-in's commands look nothing up through it. */
public interface class_7157 {
}

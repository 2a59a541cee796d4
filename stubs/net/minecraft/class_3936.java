package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.ScreenHandlerProvider (intermediary class_3936). */
public interface class_3936<T extends net.minecraft.class_1703> {
}

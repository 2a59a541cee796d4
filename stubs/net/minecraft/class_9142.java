package net.minecraft;

/** Stand-in for Minecraft 1.21.1 network.codec.PacketEncoder (intermediary class_9142). */
@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buf, T value);
}

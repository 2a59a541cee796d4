package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Stand-in for Fabric API's PacketSender: sends a payload back over the same connection. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}

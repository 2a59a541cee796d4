package net.minecraft;

/** Stand-in for Minecraft 1.21.1 server.network.ServerPlayNetworkHandler (intermediary class_3244): a player's connection. */
public class class_3244 {
    public final class_3222 field_14140;    // player

    public class_3244(class_3222 player) {
        field_14140 = player;
        player.field_13987 = this;
    }

    public net.minecraft.class_3222 method_32311() { return field_14140; }    // getPlayer
}

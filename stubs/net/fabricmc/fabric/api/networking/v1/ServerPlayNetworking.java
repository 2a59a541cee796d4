/*
 * Receivers live in StandInNetwork, and send and canSend reach only the local client's player: a
 * payload sent to any other player is dropped.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking, carried by {@link StandInNetwork}. */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return StandInNetwork.SERVER_RECEIVERS.putIfAbsent(type.comp_2242(),
                (payload, player) -> handler.receive((T) payload, new Context(player))) == null;
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return StandInNetwork.clientCanReceive(player, type.comp_2242());
    }

    public static void send(class_3222 player, class_8710 payload) {
        StandInNetwork.toClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
        public MinecraftServer server() {
            return player.method_51469().method_8503();
        }

        public PacketSender responseSender() {
            return payload -> send(player, payload);
        }
    }
}

package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/** Stand-in for Fabric API's ClientPlayNetworking, carried by {@link StandInNetwork}. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static void send(class_8710 payload) {
        if (StandInNetwork.clientPlayer == null) throw new IllegalStateException("Cannot send packets when not in game!");
        StandInNetwork.toServer(StandInNetwork.clientPlayer, payload);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return StandInNetwork.CLIENT_RECEIVERS.putIfAbsent(type.comp_2242(),
                payload -> handler.receive((T) payload, new Context(class_310.method_1551()))) == null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
        public class_746 player() {
            return client.field_1724;
        }

        public PacketSender responseSender() {
            return ClientPlayNetworking::send;
        }
    }
}

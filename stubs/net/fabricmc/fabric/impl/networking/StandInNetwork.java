package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for the play connection between the stand-in client and server, which share one
 * process: each payload is written with its registered codec and read back on the other side,
 * as a real connection would, then handed to the receiver registered for its id.
 */
public final class StandInNetwork {
    private StandInNetwork() {}

    /** Receivers on the server side, by payload id: (payload, sending player). */
    public static final Map<class_2960, BiConsumer<class_8710, class_3222>> SERVER_RECEIVERS = new HashMap<>();
    /** Receivers on the client side, by payload id. */
    public static final Map<class_2960, java.util.function.Consumer<class_8710>> CLIENT_RECEIVERS = new HashMap<>();
    /** The server player that the local client plays as; null while no client is connected. */
    public static class_3222 clientPlayer;

    public static void toServer(class_3222 sender, class_8710 payload) {
        class_8710 copy = roundTrip(PayloadTypeRegistry.playC2S(), payload, sender);
        BiConsumer<class_8710, class_3222> receiver = SERVER_RECEIVERS.get(payload.method_56479().comp_2242());
        // Unlike a real connection, the receiver runs at once on the calling thread, before the
        // send call returns.
        if (receiver != null) receiver.accept(copy, sender);
    }

    public static boolean clientCanReceive(class_3222 player, class_2960 id) {
        return player == clientPlayer && CLIENT_RECEIVERS.containsKey(id);
    }

    public static void toClient(class_3222 target, class_8710 payload) {
        if (target != clientPlayer) return;
        class_8710 copy = roundTrip(PayloadTypeRegistry.playS2C(), payload, target);
        java.util.function.Consumer<class_8710> receiver = CLIENT_RECEIVERS.get(payload.method_56479().comp_2242());
        if (receiver != null) receiver.accept(copy);
    }

    private static class_8710 roundTrip(PayloadTypeRegistry<class_9129> registry, class_8710 payload, class_3222 player) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<? super class_9129, class_8710> codec = registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered");
        class_9129 buf = new class_9129(player.method_56673());
        codec.encode(buf, payload);
        class_8710 decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }
}

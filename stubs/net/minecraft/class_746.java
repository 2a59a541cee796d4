package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 client.network.ClientPlayerEntity (intermediary class_746): the client's copy of the
 * server player it plays as. Both sides live in one process, so it shares that player's inventory (and so its held
 * and worn stacks) instead of receiving it over the network.
 */
public class class_746 extends net.minecraft.class_742 {
    private final class_310 client;
    public final class_3222 serverPlayer;

    public class_746(class_310 client, class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_24515(), serverPlayer.method_7334());
        this.client = client;
        this.serverPlayer = serverPlayer;
    }

    @Override public class_1661 method_31548() { return serverPlayer.method_31548(); }    // getInventory
    @Override public class_1799 method_6118(class_1304 slot) { return serverPlayer.method_6118(slot); }    // getEquippedStack

    @Override
    public void method_7346() {    // closeHandledScreen
        // The close packet, too, is handled after the tasks that earlier payloads queued (see class_636).
        serverPlayer.field_13995.runTasks();
        serverPlayer.method_7346();
        field_7512 = field_7498;
        client.method_1507(null);
    }
}

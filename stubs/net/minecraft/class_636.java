package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 client.network.ClientPlayerInteractionManager (intermediary class_636): what the
 * client sends about screens reaches the server player it plays as at once, as the server's packet handler would
 * apply it.
 */
public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) { this.client = client; }

    public void method_2900(int syncId, int buttonId) {    // clickButton
        class_3222 player = client.field_1724.serverPlayer;
        // Packets are handled on the server thread in the order sent: tasks that earlier payloads queued run first.
        player.field_13995.runTasks();
        class_1703 handler = player.field_7512;
        // This stub does not refuse spectators, unlike the server's packet handler.
        if (handler.field_7763 == syncId && handler.method_7597(player) && handler.method_7604(player, buttonId)) {
            handler.method_7623();
        }
    }

    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 clientPlayer) {    // clickSlot
        class_3222 player = client.field_1724.serverPlayer;
        player.field_13995.runTasks();
        class_1703 handler = player.field_7512;
        if (handler.field_7763 == syncId && handler.method_7597(player)) {
            handler.method_7593(slotId, button, action, player);
            handler.method_7623();
        }
    }
}

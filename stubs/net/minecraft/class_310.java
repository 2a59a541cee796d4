package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.impl.networking.StandInNetwork;

/**
 * Stand-in for Minecraft 1.21.1 client.MinecraftClient (intermediary class_310): the local client of the stand-in,
 * in the same process as the stand-in server. It plays as one server player ({@link #joinAs}): its player shares that
 * player's inventory, button clicks reach that player's open handler, and payloads travel to and from it. The window
 * is a scaled 427 x 240 (854 x 480 at GUI scale 2); input comes from {@link #pressKey} and the screen's own methods.
 */
public class class_310 {
    private static class_310 instance;
    public net.minecraft.class_746 field_1724;    // player
    public net.minecraft.class_636 field_1761;    // interactionManager
    public net.minecraft.class_638 field_1687;    // world
    public class_437 field_1755;    // currentScreen
    public final class_327 field_1772 = new class_327();    // textRenderer
    public final int width = 427, height = 240;
    /** GLFW key codes held down (e.g. left control, 341), read by Screen.hasControlDown. */
    public final Set<Integer> keysDown = new HashSet<>();

    public class_310() { instance = this; }

    public static net.minecraft.class_310 method_1551() { return instance; }    // getInstance

    /** Joins the server as that player, as logging in does. */
    public void joinAs(class_3222 player) {
        method_1507(null);
        field_1687 = new class_638(player.method_51469().method_30349());
        field_1724 = new class_746(this, field_1687, player);
        field_1761 = new class_636(this);
        StandInNetwork.clientPlayer = player;
    }

    public void method_1507(class_437 screen) {    // setScreen
        if (field_1755 != null) field_1755.method_25432();
        // A null screen stays null here; the game shows the title screen when there is no world,
        // or the death screen for a dead player.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    /** Presses a key: the open screen gets it, otherwise the key bindings on that key count a press. */
    public void pressKey(int key) {
        if (field_1755 != null) field_1755.method_25404(key, 0, 0);
        else class_304.press(key);
    }

    public void method_1574() {    // tick
        if (field_1755 instanceof class_465<?> screen && field_1724 != null
                && screen.field_2797 != field_1724.serverPlayer.field_7512) {
            // the server closed or replaced the handler
            method_1507(null);
        }
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Called by the server player when it opens a handled screen: when this client plays as that player, it shows the
     * screen registered for the handler's type around the same handler object (the two sides share one process).
     */
    public static void onServerOpenedScreen(class_3222 player, class_1703 handler, class_2561 title) {
        class_310 client = instance;
        if (client == null || client.field_1724 == null || client.field_1724.serverPlayer != player) return;
        class_437 screen = class_3929.createScreen(handler, client.field_1724.method_31548(), title);
        if (screen == null) return;
        client.field_1724.field_7512 = handler;
        client.method_1507(screen);
    }
}

package com.garnovel.garnovel_affixes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import net.fabricmc.loader.impl.launch.StandInMain;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

/**
 * Boots the stand-in game once per test JVM as the start does (the mod loaded through fabric.mod.json, its mixins
 * applied by the loader's java agent, the main, client and modmenu entrypoints run), in a fresh game directory.
 */
public final class GameTestSupport {
    private static StandInMain.Game game;
    /**
     * Counts players made so far; the pre-increment makes the first name "Player1" and keeps every
     * later name distinct.
     */
    private static int players;

    private GameTestSupport() {}

    /**
     * Synchronized, so concurrent tests boot the game only once and then share it. If the temp
     * directory can't be made, the call throws and the field stays null, so the next call tries
     * again.
     */
    public static synchronized StandInMain.Game game() {
        if (game == null) {
            try {
                game = StandInMain.start(Files.createTempDirectory("garnovel_affixes-test"), "Player");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return game;
    }

    public static MinecraftServer server() { return game().server(); }

    public static class_310 client() { return game().client(); }

    /** A new player on the server. */
    public static class_3222 newPlayer() { return server().addPlayer("Player" + ++players); }

    /** A new player on the server, whom the client plays as. */
    public static class_3222 newClientPlayer() {
        class_3222 player = newPlayer();
        client().joinAs(player);
        return player;
    }

    /** Runs ticks of the server and the client. */
    public static void tick(int count) {
        for (int i = 0; i < count; i++) game().tick();
    }

    /** Draws one frame of the screen and counts the textures it draws: the background's, once. */
    public static int texturesDrawn(class_437 screen, int mouseX, int mouseY) {
        // A one-element array, because the anonymous class below can only change a captured value
        // through it.
        int[] n = {0};
        screen.method_25394(new class_332() {
            // Only this overload counts as a texture draw. Other draw calls go to the base class
            // and are not counted.
            @Override public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int tw, int th) { n[0]++; }
        }, mouseX, mouseY, 0);
        return n[0];
    }
}

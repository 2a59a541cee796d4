package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

/**
 * Stand-in for Minecraft 1.21.1 server.MinecraftServer (same name in intermediary): one overworld, a player manager and
 * a scoreboard. {@link #tick} runs the queued tasks, the worlds, then END_SERVER_TICK; {@link #addPlayer} joins a player.
 * {@link #save} keeps the world's persistent states and the scoreboard for the run directory; a new server on the same
 * directory in this process reads them back (the stand-in has no region/NBT files on disk).
 */
public class MinecraftServer {
    private static final Map<Path, Map<String, class_2487>> SAVES = new HashMap<>();
    private final Path runDirectory;
    private final class_5455 registryManager;
    private final Map<String, class_2487> saved;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final class_2995 scoreboard = new class_2995();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final net.minecraft.class_2170 commandManager = new net.minecraft.class_2170(net.minecraft.class_2170.class_5364.field_25420, new net.minecraft.class_7157() { });
    private int ticks;
    /** Stand-in for the keepInventory game rule. */
    public boolean keepInventory;

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
        registryManager = class_5455.standIn();
        saved = SAVES.computeIfAbsent(runDirectory.toAbsolutePath().normalize(), p -> new HashMap<>());
        overworld = new class_3218(this, new class_26(saved, registryManager));
        if (saved.containsKey("scoreboard")) scoreboard.readNbt(saved.get("scoreboard"));
    }

    public Path getRunDirectory() { return runDirectory; }
    public class_5455 getRegistryManager() { return registryManager; }
    /** From ThreadExecutor; the name is kept in intermediary. Queues the task for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }
    /** Runs the queued tasks in order: at the start of a tick, and before the client's next packet is handled. */
    public void runTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }
    public net.minecraft.class_3324 method_3760() { return playerManager; }    // getPlayerManager
    public int method_3780() { return ticks; }    // getTicks
    public net.minecraft.class_2995 method_3845() { return scoreboard; }    // getScoreboard
    public net.minecraft.class_3218 method_30002() { return overworld; }    // getOverworld
    public net.minecraft.class_2170 method_3734() { return commandManager; }    // getCommandManager
    /** The console's source: operator level 4, its feedback printed. */
    public net.minecraft.class_2168 method_3739() { return new net.minecraft.class_2168(null, text -> System.out.println(text.getString())); }    // getCommandSource
    public java.lang.Iterable<net.minecraft.class_3218> method_3738() { return List.of(overworld); }    // getWorlds

    public void tick() {
        ticks++;
        runTasks();
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A new player (offline-mode uuid from the name) joins the overworld; fires ServerPlayConnectionEvents.JOIN. */
    public class_3222 addPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, overworld, new GameProfile(uuid, name));
        class_3244 handler = new class_3244(player);
        playerManager.add(player);
        overworld.method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> StandInNetwork.toClient(player, payload), this);
        return player;
    }

    /** Saves the dirty persistent states and the scoreboard. */
    public void save() {
        overworld.method_17983().save();
        saved.put("scoreboard", scoreboard.toNbt());
    }
}

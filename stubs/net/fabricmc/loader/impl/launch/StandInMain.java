/*
 * start builds the whole game once and main drives it; Game.tick runs the server and then the
 * client on the calling thread, unlike the game, where the integrated server has its own thread.
 */
package net.fabricmc.loader.impl.launch;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * The example start, doing Fabric Loader's part and no more. Run with the java agent {@link MixinAgent}, which applies
 * the mods' mixins: it makes the client, runs the mods' entrypoints main, client and modmenu through the loader
 * stand-in, starts the stand-in server with one world, joins the client as a player, prints what the mods
 * registered, then ticks server and client (20 per second) until stdin closes or the tick count given as the argument
 * (0: none) runs out. Lines on stdin are console commands, read between ticks and run through the server's command
 * dispatcher as a dedicated server's console does (operator level, feedback printed).
 * Command: {@code mvn -q process-classes exec:exec [-Dticks=N]}.
 */
public final class StandInMain {
    private StandInMain() {}

    public record Game(MinecraftServer server, class_310 client, List<ConfigScreenFactory<?>> configScreens) {
        public void tick() {
            server.tick();
            client.method_1574();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        // A missing or blank argument gives 0, which means no limit; an argument that is not a
        // number throws NumberFormatException.
        int ticks = args.length > 0 && !args[0].isBlank() ? Integer.parseInt(args[0].trim()) : 0;
        Game game = start(Path.of("run"), "Player");
        printRegistered(game);
        Queue<String> console = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (IOException e) {
                System.err.println("stdin: " + e);
            }
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        for (int tick = 0; ticks == 0 || tick < ticks; tick++) {
            long next = System.nanoTime() + 50_000_000L;
            // This is read before the tick, so lines queued before stdin closed are still run once
            // before the loop ends.
            boolean open = reader.isAlive();
            game.tick();
            for (String line; (line = console.poll()) != null; ) game.server().method_3734().method_44252(game.server().method_3739(), line);
            if (!open) break;
            // Sleeps for what is left of the 50 ms. A tick slower than that sleeps 0 and is not
            // caught up, so the rate can fall below 20 per second.
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
        System.out.println("Stopped after " + game.server().method_3780() + " ticks.");
    }

    /** Loads the mods and starts the game: the client and its entrypoints, then the server with the client's player. */
    public static Game start(Path gameDir, String playerName) {
        if (!MixinAgent.isActive()) throw new IllegalStateException("The mixins are not applied: run with -javaagent:<the loader-agent jar>");
        StandInLoader loader = StandInLoader.INSTANCE;
        loader.setGameDir(gameDir);
        class_310 client = new class_310();
        for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        List<ConfigScreenFactory<?>> configScreens = new ArrayList<>();
        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) configScreens.add(api.getModConfigScreenFactory());
        MinecraftServer server = new MinecraftServer(gameDir);
        client.joinAs(server.addPlayer(playerName));
        // Loads every mixin target now, so that a mixin that cannot apply stops the start instead of a later tick.
        MixinEnvironment.getCurrentEnvironment().audit();
        if (!MixinAgent.FAILURES.isEmpty()) throw new IllegalStateException("Mixins failed to apply", MixinAgent.FAILURES.get(0));
        return new Game(server, client, configScreens);
    }

    private static void printRegistered(Game game) {
        StandInLoader.INSTANCE.mods().forEach((id, mod) -> System.out.println("Mod " + id + " " + mod.get("version").getAsString()));
        printIds("Items", class_7923.field_41178);
        printIds("Blocks", class_7923.field_41175);
        printIds("Block entity types", class_7923.field_41181);
        printIds("Screen handler types", class_7923.field_41187);
        print("Payload types, client to server", PayloadTypeRegistry.playC2S().codecs().keySet());
        print("Payload types, server to client", PayloadTypeRegistry.playS2C().codecs().keySet());
        print("Payload receivers on the server", StandInNetwork.SERVER_RECEIVERS.keySet());
        print("Payload receivers on the client", StandInNetwork.CLIENT_RECEIVERS.keySet());
        List<String> listeners = new ArrayList<>();
        for (Class<?> events : List.of(ServerTickEvents.class, ClientTickEvents.class, ServerPlayConnectionEvents.class,
                ServerLivingEntityEvents.class, AttackEntityCallback.class, UseBlockCallback.class, UseEntityCallback.class,
                UseItemCallback.class, LootTableEvents.class)) {
            for (Field field : events.getFields()) {
                if (field.getType() != Event.class) continue;
                try {
                    listeners.add(events.getSimpleName() + "." + field.getName() + " x" + ((Event<?>) field.get(null)).listenerCount());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        print("Event listeners", listeners);
        print("Handled screens", class_3929.PROVIDERS.keySet().stream().map(type -> class_7923.field_41187.method_10221(type)).toList());
        print("Key bindings", KeyBindingHelper.REGISTERED.stream().map(class_304::method_1431).toList());
        int villagerOffers = TradeOfferHelper.VILLAGER_OFFERS.values().stream().flatMap(m -> m.values().stream()).mapToInt(List::size).sum();
        int traderOffers = TradeOfferHelper.WANDERING_TRADER_OFFERS.values().stream().mapToInt(List::size).sum();
        System.out.println("Trade offers: villagers " + villagerOffers + ", wandering trader " + traderOffers);
        System.out.println("Config screens (modmenu): " + game.configScreens().size());
        print("Commands", game.server().method_3734().method_9235().getRoot().getChildren().stream().map(node -> node.getName()).toList());
    }

    private static void printIds(String what, class_2378<?> registry) {
        // Leaves out the minecraft namespace so that only the mods' entries print, sorted by the
        // full id string.
        print(what, registry.method_10235().stream().filter(id -> !id.method_12836().equals("minecraft")).sorted(
                (a, b) -> a.toString().compareTo(b.toString())).toList());
    }

    private static void print(String what, Collection<?> entries) {
        System.out.println(what + " (" + entries.size() + "): " + String.join(", ", entries.stream().map(String::valueOf).toList()));
    }
}

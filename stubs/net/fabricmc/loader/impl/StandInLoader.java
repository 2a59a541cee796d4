package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Fabric Loader's implementation: reads every {@code fabric.mod.json} on the class path, answers
 * {@link #isModLoaded}, and creates each mod's entrypoints by class name. Minecraft, Java, the loader and Fabric API
 * are the built-in mods, as the stand-ins provide them.
 */
public final class StandInLoader implements FabricLoader {
    /** The mod's fabric.mod.json, then those of the other mods' stand-ins, kept beside their classes (one class path root). */
    private static final List<String> MOD_JSONS = List.of("fabric.mod.json", "net/spell_engine/fabric.mod.json",
            "io/wispforest/accessories/fabric.mod.json", "rpgmana/fabric.mod.json", "net/bettercombat/fabric.mod.json",
            "com/garnovel/growthology/fabric.mod.json", "com/garnovel/worldology/fabric.mod.json", "net/spell_power/fabric.mod.json",
            "net/fabric_extras/ranged_weapon/fabric.mod.json");
    public static final StandInLoader INSTANCE = new StandInLoader();
    private static final Set<String> BUILT_IN = Set.of("minecraft", "java", "fabricloader", "fabric-api");

    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of("").toAbsolutePath();

    private StandInLoader() {
        try {
            List<URL> urls = new ArrayList<>();
            for (String name : MOD_JSONS) urls.addAll(Collections.list(StandInLoader.class.getClassLoader().getResources(name)));
            for (URL url : urls) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    // A second file with the same id silently replaces the first here, whereas
                    // Fabric Loader refuses to start on duplicate mod ids.
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Map<String, JsonObject> mods() { return mods; }

    public boolean isModLoaded(String id) { return mods.containsKey(id) || BUILT_IN.contains(id); }

    public void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The mixin configs that the mods name, in load order. */
    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            if (mod.has("mixins")) {
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
        }
        return configs;
    }

    /** Creates the entrypoints of one kind ("main", "client", "modmenu", ...) of every mod, in load order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement e : all.getAsJsonArray(key)) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    // This takes only a class name with a public no-argument constructor; Fabric
                    // Loader's default adapter also accepts the "Class::member" form.
                    entrypoints.add(type.cast(Class.forName(name).getConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + key + " " + name + " of " + mod.get("id"), ex);
                }
            }
        }
        return entrypoints;
    }
}

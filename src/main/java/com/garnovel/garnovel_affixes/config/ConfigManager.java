package com.garnovel.garnovel_affixes.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the live config: callers read {@link #get()} on every use, so a loaded or edited value
 * applies at once. Stored as {@code config/garnovel_affixes.json} under the game directory.
 */
public final class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("garnovel_affixes");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The defaults apply until load() runs. A successful load replaces the whole object, so
     * callers must not keep the instance.
     */
    private static GarnovelConfig config = new GarnovelConfig();

    private ConfigManager() {}

    public static GarnovelConfig get() {
        return config;
    }

    /** Reads the file at startup, or writes the defaults when it is absent. */
    public static void load() {
        Path path = path();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson builds the object through its no-arg constructor, so a key absent from the
                // file keeps its field default.
                GarnovelConfig loaded = GSON.fromJson(reader, GarnovelConfig.class);
                // An empty file parses to null; the defaults stay in use.
                if (loaded != null) config = loaded;
            } catch (Exception e) {
                // Malformed JSON or a read error keeps the current config.
                LOGGER.warn("Could not read {}, using defaults", path, e);
            }
            // A file that exists is never overwritten here, even when unreadable, so hand edits
            // survive.
            return;
        }
        // On first run the defaults are written out, so a file exists to edit.
        save();
    }

    public static void save() {
        Path path = path();
        try {
            // The config directory may not exist yet.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            // A failed write is logged only; the in-memory config stays in use.
            LOGGER.warn("Could not write {}", path, e);
        }
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("garnovel_affixes.json");
    }
}

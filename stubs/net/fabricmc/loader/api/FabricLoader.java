package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader's FabricLoader: the loaded mods and the game directory. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return net.fabricmc.loader.impl.StandInLoader.INSTANCE;
    }

    boolean isModLoaded(String id);

    Path getGameDir();

    Path getConfigDir();
}

package net.fabricmc.loader.impl;

import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for Fabric Loader's implementation. TODO stand-in */
public final class StandInLoader implements FabricLoader {
    public static final StandInLoader INSTANCE = new StandInLoader();

    public boolean isModLoaded(String id) { throw new UnsupportedOperationException("TODO stand-in"); }
    public Path getGameDir() { throw new UnsupportedOperationException("TODO stand-in"); }
    public Path getConfigDir() { throw new UnsupportedOperationException("TODO stand-in"); }
}

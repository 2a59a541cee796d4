package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft 1.21.1 server.world.ServerWorld (intermediary class_3218): the server's world, ticking its entities and block entities. */
public class class_3218 extends net.minecraft.class_1937 implements net.minecraft.class_5425 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_26 persistentStateManager) {
        super(false, server.getRegistryManager());
        this.server = server;
        this.persistentStateManager = persistentStateManager;
    }

    @Override public MinecraftServer method_8503() { return server; }    // getServer
    @Override public class_3218 method_8410() { return this; }    // toServerWorld
    public net.minecraft.class_26 method_17983() { return persistentStateManager; }    // getPersistentStateManager
    public net.minecraft.class_1297 method_14190(java.util.UUID uuid) { return byUuid(uuid); }    // getEntity
    @Override
    public java.util.List<net.minecraft.class_3222> method_18456() {    // getPlayers
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }
    /** Particles are not shown; returns how many players they would have been sent to. */
    public int method_14199(net.minecraft.class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return method_18456().size(); }    // spawnParticles

    /** One world tick: time, every entity still in the world, then the block entities with a ticker. */
    public void tick() {
        time++;
        for (class_1297 e : entities()) if (!e.method_31481() && e.method_37908() == this) e.method_5773();
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015() || !(be.method_11010().method_26204() instanceof class_2237 provider)) continue;
            tickBlockEntity(provider, be);
        }
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(class_2237 provider, class_2586 be) {
        // The ticker is asked for on every tick here; the game gets it once when the block entity
        // is added and keeps it.
        class_5558 ticker = provider.method_31645(this, be.method_11010(), (class_2591) be.method_11017());
        if (ticker != null) ticker.method_31703(this, be.method_11016(), be.method_11010(), be);
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Minecraft 1.21.1 world.World (intermediary class_1937): entities by id and uuid, a sparse map of block
 * states (AIR elsewhere) with their block entities, the time, and the damage sources. Sounds are silent.
 */
public abstract class class_1937 implements net.minecraft.class_1936 {
    public final boolean field_9236;    // isClient
    public final net.minecraft.class_5819 field_9229 = class_5819.method_43047();    // random
    private final class_5455 registryManager;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<UUID, class_1297> byUuid = new HashMap<>();
    /**
     * Any position not stored here reads as AIR at every height, whereas Minecraft's World gives
     * VOID_AIR outside the build limit.
     */
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected long time;
    private class_8109 damageSources;

    protected class_1937(boolean isClient, class_5455 registryManager) {
        field_9236 = isClient;
        this.registryManager = registryManager;
    }

    @Override public boolean method_8608() { return field_9236; }    // isClient
    @Override public class_5455 method_30349() { return registryManager; }    // getRegistryManager
    @Override public net.minecraft.server.MinecraftServer method_8503() { return null; }    // getServer
    @Override public class_5819 method_8409() { return field_9229; }    // getRandom
    public long method_8510() { return time; }    // getTime
    public net.minecraft.class_8109 method_48963() {    // getDamageSources
        if (damageSources == null) damageSources = new class_8109(registryManager);
        return damageSources;
    }
    /**
     * This is silent in this stub, whereas Minecraft's World plays the sound.
     */
    public void method_43128(net.minecraft.class_1657 except, double x, double y, double z, net.minecraft.class_3414 sound, net.minecraft.class_3419 category, float volume, float pitch) {}    // playSound (silent)

    // Entities
    @Override
    public boolean method_8649(class_1297 entity) {    // spawnEntity
        if (entity.method_31481() || byUuid.containsKey(entity.method_5667())) return false;
        entities.put(entity.method_5628(), entity);
        byUuid.put(entity.method_5667(), entity);
        return true;
    }
    /** Called by Entity.remove: the entity leaves the world. */
    void removeEntity(class_1297 entity) {
        if (entities.get(entity.method_5628()) == entity) entities.remove(entity.method_5628());
        if (byUuid.get(entity.method_5667()) == entity) byUuid.remove(entity.method_5667());
    }
    public net.minecraft.class_1297 method_8469(int id) { return entities.get(id); }    // getEntityById
    protected class_1297 byUuid(UUID uuid) { return byUuid.get(uuid); }
    /** A snapshot of the entities in this world, in spawn order. */
    public List<class_1297> entities() { return new ArrayList<>(entities.values()); }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> predicate) {    // getEntitiesByClass
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    @Override
    public List<? extends class_1657> method_18456() {    // getPlayers
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    // Blocks
    @Override public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }    // getBlockState
    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }    // getBlockEntity
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }    // setBlockState

    /** Places the state; the old block's onStateReplaced runs after, then a block-with-entity gets its block entity. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {    // setBlockState
        // This stub ignores the flags and does not check the height; in Minecraft the flags choose
        // neighbour and client updates, and a position outside the build limit returns false.
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!field_9236) old.method_26204().method_9536(old, this, pos, state, false);
        else if (old.method_31709() && !old.method_27852(state.method_26204())) method_8544(pos);
        if (state.method_26204() instanceof class_2237 provider) {
            class_2586 be = method_8321(pos);
            if (be == null) {
                be = provider.method_10123(pos, state);
                if (be != null) method_8438(be);
            } else be.method_31664(state);
        }
        return true;
    }
    public boolean method_22352(class_2338 pos, boolean drop) {    // breakBlock
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && !field_9236) {
            // This drops the block's own item, whereas Minecraft drops the stacks from the block's
            // loot table.
            class_1792 item = state.method_26204().method_8389();
            if (item != class_1802.field_8162) method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(item)));
        }
        // This always places AIR, whereas Minecraft places the block state of the old block's
        // fluid, so a waterlogged block leaves water behind.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
    public void method_8438(class_2586 be) {    // addBlockEntity
        // This stub stores the block entity even where the block has none, whereas Minecraft's
        // chunk ignores it in that case.
        be.method_31662(this);
        class_2586 old = blockEntities.put(be.method_11016(), be);
        if (old != null && old != be) old.method_11012();
    }
    public void method_8544(class_2338 pos) {    // removeBlockEntity
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }
}

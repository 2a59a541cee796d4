package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;

/**
 * Stand-in for Minecraft 1.21.1 loot.LootTable (intermediary class_52): pools of weighted items, then the table's functions
 * on each stack. A table loads on first use from data/&lt;ns&gt;/loot_table/&lt;path&gt;.json on the class path (pools with
 * whole-number rolls and minecraft:item entries; a missing file is the empty table), its builder passing through Fabric's
 * LootTableEvents.MODIFY as the game's reload does.
 */
public class class_52 {
    private static final class_5321<class_2378<class_52>> REGISTRY = class_5321.method_29180(class_2960.method_60655("minecraft", "loot_table"));
    private static final Map<class_5321<class_52>, class_52> LOADED = new HashMap<>();
    private final List<Pool> pools;
    private final List<class_117> functions;

    private class_52(class_53 builder) {
        pools = List.copyOf(builder.pools);
        functions = List.copyOf(builder.functions);
    }

    public static class_5321<class_52> key(String id) { return class_5321.method_29179(REGISTRY, class_2960.method_60654(id)); }

    public static class_52 get(class_5321<class_52> key) {
        return LOADED.computeIfAbsent(key, k -> {
            class_2960 id = k.method_29177();
            class_53 builder = new class_53();
            try (InputStream in = class_52.class.getClassLoader().getResourceAsStream("data/" + id.method_12836() + "/loot_table/" + id.method_12832() + ".json")) {
                if (in != null) for (JsonElement p : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools")) {
                    List<class_1792> items = new ArrayList<>();
                    List<Integer> weights = new ArrayList<>();
                    for (JsonElement e : p.getAsJsonObject().getAsJsonArray("entries")) {
                        JsonObject entry = e.getAsJsonObject();
                        items.add(class_7923.field_41178.method_10223(class_2960.method_60654(entry.get("name").getAsString())));
                        weights.add(entry.has("weight") ? entry.get("weight").getAsInt() : 1);
                    }
                    builder.pools.add(new Pool(p.getAsJsonObject().get("rolls").getAsInt(), items, weights));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The source is decided by namespace here, so a mod's table under minecraft counts as
            // vanilla; Fabric decides it by the resource pack the table came from.
            LootTableEvents.MODIFY.invoker().modifyLootTable(k, builder, id.method_12836().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD);
            return new class_52(builder);
        });
    }

    /** supplyInventory: rolls the table with the seed into the inventory's slots, in order. */
    public void fill(class_1263 inventory, long seed) {
        class_47 context = new class_47(class_5819.method_43049(seed));
        int slot = 0;
        for (Pool pool : pools)
            for (int i = 0; i < pool.rolls && slot < inventory.method_5439(); i++) {
                class_1799 stack = new class_1799(pool.pick(context.method_294()));
                for (class_117 function : functions) stack = function.apply(stack, context);
                // Stacks fill slots 0, 1, 2 and so on in roll order, and rolling stops once the
                // inventory is full; the game's supplyInventory spreads stacks over shuffled empty
                // slots and may split them.
                inventory.method_5447(slot++, stack);
            }
    }

    private record Pool(int rolls, List<class_1792> items, List<Integer> weights) {
        class_1792 pick(class_5819 random) {
            int r = random.method_43048(weights.stream().mapToInt(Integer::intValue).sum());
            for (int i = 0; ; i++) if ((r -= weights.get(i)) < 0) return items.get(i);
        }
    }

    /** Stand-in for loot.LootTable$Builder. */
    public static class class_53 {
        private final List<Pool> pools = new ArrayList<>();
        private final List<class_117> functions = new ArrayList<>();

        public class_53 method_511(class_117.class_118 function) {    // apply
            functions.add(function.method_515());
            return this;
        }
    }
}

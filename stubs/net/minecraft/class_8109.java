package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft 1.21.1 entity.damage.DamageSources (intermediary class_8109): sources built on the world's
 * DAMAGE_TYPE registry. {@link #registerTypes} fills that registry with the vanilla types the stand-in uses (1.21.1
 * message ids) and every data/&lt;ns&gt;/damage_type/*.json on the class path; the damage-type tags the stand-in reads
 * (bypasses_armor, is_fire, ...) hold the vanilla members plus data/minecraft/tags/damage_type/&lt;tag&gt;.json files.
 */
public class class_8109 {
    private static final String[][] VANILLA = {
            {"generic", "generic"}, {"generic_kill", "genericKill"}, {"out_of_world", "outOfWorld"}, {"player_attack", "player"},
            {"mob_attack", "mob"}, {"lightning_bolt", "lightningBolt"}, {"magic", "magic"}, {"indirect_magic", "indirectMagic"},
            {"thorns", "thorns"}, {"explosion", "explosion"}, {"player_explosion", "explosion.player"}, {"wither", "wither"},
            {"on_fire", "onFire"}, {"in_fire", "inFire"}, {"fireball", "fireball"}, {"unattributed_fireball", "onFire"},
            {"arrow", "arrow"}};
    /**
     * Tags sit in one static map for the whole process, unlike the game, which binds them to each
     * server's registry.
     */
    private static final Map<String, Set<class_2960>> TAGS = new HashMap<>();
    static {
        tag("bypasses_armor", "on_fire", "generic", "wither", "magic", "indirect_magic", "out_of_world", "generic_kill");
        tag("bypasses_invulnerability", "out_of_world", "generic_kill");
        tag("bypasses_resistance", "out_of_world", "generic_kill");
        tag("bypasses_cooldown");
        tag("is_fire", "in_fire", "on_fire", "fireball", "unattributed_fireball");
        tag("no_knockback", "explosion", "player_explosion", "lightning_bolt", "on_fire", "in_fire", "out_of_world", "generic", "magic", "wither", "generic_kill");
    }

    private static void tag(String name, String... members) {
        Set<class_2960> set = new HashSet<>();
        for (String m : members) set.add(class_2960.method_60655("minecraft", m));
        readJson("data/minecraft/tags/damage_type/" + name + ".json", json ->
                json.getAsJsonArray("values").forEach(v -> { if (!v.getAsString().startsWith("#")) set.add(class_2960.method_60654(v.getAsString())); }));
        TAGS.put(name, set);
    }

    static boolean inTag(String tag, class_2960 type) { return TAGS.getOrDefault(tag, Set.of()).contains(type); }

    /** Registers the vanilla damage types and the class path's data/&lt;ns&gt;/damage_type/*.json into the DAMAGE_TYPE registry. */
    public static void registerTypes(class_2378<class_8110> registry) {
        for (String[] t : VANILLA) class_2378.method_10230(registry, class_2960.method_60655("minecraft", t[0]), new class_8110(t[1]));
        Map<class_2960, String> found = new LinkedHashMap<>();
        try {
            for (URL root : Collections.list(class_8109.class.getClassLoader().getResources("data"))) {
                if (root.getProtocol().equals("file")) {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir, 3)) {
                        files.forEach(f -> add(found, dir.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    String jar = root.getPath().substring(5, root.getPath().indexOf('!'));
                    try (JarFile file = new JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                        file.stream().forEach(e -> { if (e.getName().startsWith("data/")) add(found, e.getName().substring(5)); });
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the class path's damage types", e);
        }
        found.forEach((id, path) -> readJson(path, json -> {
            // Only message_id is read, and an id that is already registered, vanilla ones
            // included, is kept, whereas in the game a data pack's file replaces that entry.
            if (registry.method_55841(id).isEmpty()) class_2378.method_10230(registry, id, new class_8110(json.get("message_id").getAsString()));
        }));
    }

    private static void add(Map<class_2960, String> found, String rel) {
        String[] p = rel.split("/");
        if (p.length == 3 && p[1].equals("damage_type") && p[2].endsWith(".json"))
            found.put(class_2960.method_60655(p[0], p[2].substring(0, p[2].length() - 5)), "data/" + rel);
    }

    private static void readJson(String resource, java.util.function.Consumer<JsonObject> reader) {
        try {
            for (URL url : Collections.list(class_8109.class.getClassLoader().getResources(resource)))
                try (InputStream in = url.openStream()) {
                    reader.accept(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    private final class_2378<class_8110> registry;

    public class_8109(class_5455 registryManager) {
        registry = registryManager.method_30530(class_7924.field_42534);
    }

    /**
     * Takes only a path in the minecraft namespace, unlike the game's create, which takes any
     * registry key.
     */
    public class_1282 create(String vanillaType, class_1297 source, class_1297 attacker) {
        return new class_1282(registry.method_40290(class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("minecraft", vanillaType))), source, attacker);
    }

    public net.minecraft.class_1282 method_48829() { return create("out_of_world", null, null); }    // outOfWorld
    public net.minecraft.class_1282 method_48809() { return create("lightning_bolt", null, null); }    // lightningBolt
    public net.minecraft.class_1282 method_48819(net.minecraft.class_1297 source, net.minecraft.class_1297 attacker) {    // explosion
        return create(source != null && attacker != null ? "player_explosion" : "explosion", source, attacker);
    }
    public net.minecraft.class_1282 method_48802(net.minecraft.class_1657 player) { return create("player_attack", player, player); }    // playerAttack
    public net.minecraft.class_1282 method_48815(net.minecraft.class_1297 source, net.minecraft.class_1297 attacker) { return create("indirect_magic", source, attacker); }    // indirectMagic
    public net.minecraft.class_1282 method_48818(net.minecraft.class_1297 attacker) { return create("thorns", attacker, attacker); }    // thorns
    public class_1282 genericKill() { return create("generic_kill", null, null); }
    public class_1282 magic() { return create("magic", null, null); }
    public class_1282 wither() { return create("wither", null, null); }
    public class_1282 onFire() { return create("on_fire", null, null); }
    public class_1282 fireball(class_1297 fireball, class_1297 owner) { return create(owner == null ? "unattributed_fireball" : "fireball", fireball, owner); }
}

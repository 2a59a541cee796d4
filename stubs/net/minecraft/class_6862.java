package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft 1.21.1 registry.tag.TagKey (intermediary class_6862). Its members are the ids listed in every
 * data/&lt;ns&gt;/tags/&lt;registry&gt;/&lt;path&gt;.json on the class path, "#tag" references followed, as the game loads them.
 */
public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<String, Set<class_2960>> LOADED = new ConcurrentHashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_6862<>(registry, id); }    // of

    public boolean contains(class_2960 member) { return members(registry.method_29177().method_12832(), id, new HashSet<>()).contains(member); }

    private static Set<class_2960> members(String dir, class_2960 tag, Set<class_2960> visiting) {
        Set<class_2960> known = LOADED.get(dir + "/" + tag);
        if (known != null || !visiting.add(tag)) return known != null ? known : Set.of();
        Set<class_2960> out = new HashSet<>();
        try {
            String path = "data/" + tag.method_12836() + "/tags/" + dir + "/" + tag.method_12832() + ".json";
            for (URL url : Collections.list(class_6862.class.getClassLoader().getResources(path))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    var json = JsonParser.parseReader(in).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement v : json.getAsJsonArray("values")) {
                        // An object entry is taken by its id alone, so one marked "required":
                        // false is a member even if the element doesn't exist; the game drops such
                        // an entry.
                        String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                        if (s.startsWith("#")) out.addAll(members(dir, class_2960.method_60654(s.substring(1)), visiting));
                        else out.add(class_2960.method_60654(s));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        LOADED.put(dir + "/" + tag, out);
        return out;
    }
}

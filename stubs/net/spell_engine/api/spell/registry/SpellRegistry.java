package net.spell_engine.api.spell.registry;

import com.google.gson.Gson;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.class_1937;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

/**
 * Stand-in for Spell Engine's SpellRegistry: the spells registry (spell_engine:spell), filled once from every
 * data/&lt;ns&gt;/spell/&lt;name&gt;.json in the class path's directories, as a data pack would; both sides share it.
 */
public final class SpellRegistry {
    private SpellRegistry() {}

    public static final class_5321<class_2378<Spell>> KEY = class_5321.method_29180(class_2960.method_60655("spell_engine", "spell"));
    private static class_2370<Spell> registry;

    /**
     * The world argument is ignored in this stub, which loads one registry on first call and
     * shares it with every world; Spell Engine reads the spells from the world's own registries.
     */
    public static synchronized class_2378<Spell> from(class_1937 world) {
        if (registry == null) registry = load();
        return registry;
    }

    public static Stream<class_6880<Spell>> stream(class_1937 world) {
        class_2378<Spell> spells = from(world);
        return spells.method_10235().stream().<class_6880<Spell>>map(id -> spells.method_55841(id).orElseThrow());
    }

    private static class_2370<Spell> load() {
        class_2370<Spell> spells = new class_2370<>(KEY, null);
        try {
            for (URL root : Collections.list(SpellRegistry.class.getClassLoader().getResources("data"))) {
                if (!root.getProtocol().equals("file")) continue;
                Path dir = Path.of(root.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(dir, 3)) {
                    files = walk.filter(f -> dir.relativize(f).getNameCount() == 3 && dir.relativize(f).getName(1).toString().equals("spell")
                            && f.toString().endsWith(".json")).sorted().toList();
                }
                for (Path f : files) {
                    String name = f.getFileName().toString();
                    spells.add(class_2960.method_60655(dir.relativize(f).getName(0).toString(), name.substring(0, name.length() - 5)),
                            new Gson().fromJson(Files.readString(f), Spell.class));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the class path's spells", e);
        }
        return spells;
    }
}

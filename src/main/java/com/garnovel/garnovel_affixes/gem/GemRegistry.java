/*
 * Holds every gem definition in an insertion-ordered map keyed by gem id, filled by init and read
 * through get, ids and the tier checks. init registers ten gems: six BASIC, one ADVANCED, one HIGH
 * and two SPECIAL, so lookups only find gems after it has run. The tier checks go through get, so
 * an id that is not registered counts as neither basic nor restricted.
 */
package com.garnovel.garnovel_affixes.gem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;

/**
 * Registry of gem definitions.
 */
public final class GemRegistry {
    /**
     * Because this is a LinkedHashMap, ids() iterates in registration order. Registering an id
     * again replaces its definition but keeps the id's original position.
     */
    private static final Map<String, GemDefinition> GEMS = new LinkedHashMap<>();

    private GemRegistry() {}

    /**
     * Until this runs, the map is empty: get returns null and both tier checks return false.
     * Calling it again puts new definitions under the same ten ids, so entries are replaced, not
     * duplicated.
     */
    public static void init() {
        register(new GemDefinition(
                "hex_radiance",
                class_2561.method_43471("gem.garnovel_affixes.hex_radiance"),
                "red",
                false,
                GemTier.BASIC
        ));
        register(new GemDefinition(
                "welt_wrath",
                class_2561.method_43471("gem.garnovel_affixes.welt_wrath"),
                "orange",
                false,
                GemTier.BASIC
        ));
        register(new GemDefinition(
                "ragnarok",
                class_2561.method_43471("gem.garnovel_affixes.ragnarok"),
                "yellow",
                false,
                GemTier.BASIC
        ));
        register(new GemDefinition(
                "earth_breath",
                class_2561.method_43471("gem.garnovel_affixes.earth_breath"),
                "green",
                false,
                GemTier.BASIC
        ));
        // bol_crystal and azka_remnant are the only basic gems registered with keepBaseName true.
        register(new GemDefinition(
                "bol_crystal",
                class_2561.method_43471("gem.garnovel_affixes.bol_crystal"),
                "blue",
                true,
                GemTier.BASIC
        ));
        register(new GemDefinition(
                "azka_remnant",
                class_2561.method_43471("gem.garnovel_affixes.azka_remnant"),
                "purple",
                true,
                GemTier.BASIC
        ));
        // The four gems from here on use tiers for which GemTier.isRestricted returns true.
        register(new GemDefinition(
                "barbadis_crystal",
                class_2561.method_43471("gem.garnovel_affixes.barbadis_crystal"),
                "pink",
                true,
                GemTier.ADVANCED
        ));
        register(new GemDefinition(
                "meri_blade_shard",
                class_2561.method_43471("gem.garnovel_affixes.meri_blade_shard"),
                "silver",
                true,
                GemTier.HIGH
        ));
        register(new GemDefinition(
                "elven_soulstone",
                class_2561.method_43471("gem.garnovel_affixes.elven_soulstone"),
                "soul_red",
                true,
                GemTier.SPECIAL
        ));
        register(new GemDefinition(
                "eternity",
                class_2561.method_43471("gem.garnovel_affixes.eternity"),
                "rainbow",
                true,
                GemTier.SPECIAL
        ));
    }

    /**
     * Map.put overwrites any definition already stored under the same id, so the last registration
     * wins.
     */
    public static void register(GemDefinition definition) {
        GEMS.put(definition.id(), definition);
    }

    /**
     * Returns null for an unknown or not-yet-registered id, so callers must check before using the
     * result.
     */
    public static GemDefinition get(String id) {
        return GEMS.get(id);
    }

    /**
     * This is a read-only view, not a copy. Callers cannot change it, but it reflects later
     * registrations.
     */
    public static Set<String> ids() {
        return Collections.unmodifiableSet(GEMS.keySet());
    }

    /**
     * Checks if a gem id belongs to a restricted tier (advanced/high/special).
     */
    public static boolean isRestricted(String gemId) {
        // A null definition short-circuits to false, so unknown ids are never treated as
        // restricted.
        GemDefinition def = get(gemId);
        return def != null && def.tier().isRestricted();
    }

    /**
     * Checks if a gem id belongs to the basic tier.
     */
    public static boolean isBasic(String gemId) {
        GemDefinition def = get(gemId);
        return def != null && def.tier() == GemTier.BASIC;
    }

    public enum GemTier {
        BASIC,
        ADVANCED,
        HIGH,
        SPECIAL;

        /**
         * Only BASIC returns false. For a registered id, isRestricted and isBasic therefore always
         * disagree, and for an unknown id both are false.
         */
        public boolean isRestricted() {
            return this == ADVANCED || this == HIGH || this == SPECIAL;
        }
    }

    /**
     * Definition for a gem type.
     * - {@code id}: registry id
     * - {@code displayName}: tooltip label
     * - {@code colorKey}: color key of the gem
     * - {@code keepBaseName}: whether to preserve the item's base display name
     * - {@code tier}: gem tier classification
     */
    public record GemDefinition(String id, class_2561 displayName, String colorKey, boolean keepBaseName, GemTier tier) {}
}

/*
 * Offers lookups and string heuristics for optional RPG mod content without any compile-time link
 * to those mods. isLoaded caches in a static field whether any of three mod ids is present, until
 * resetCache clears it. attr resolves a namespace:path identifier through the registry field_41190
 * and turns any thrown error into an empty Optional, and the many named getters are fixed calls to
 * it. The classifiers isKnownWitcherMeleeWeapon, isStaff, isShield and isSpellDamage test
 * lowercase strings taken from registry ids, class names, display names, tags or damage-type
 * message ids, return on the first match and treat a thrown error in a step as no match.
 */
package com.garnovel.garnovel_affixes.compat;

import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

public final class RpgClassCompat {
    private RpgClassCompat() {}

    /**
     * Null means not yet computed; a boxed Boolean gives the three states that let resetCache
     * clear the cache.
     */
    private static Boolean loaded = null;

    public static boolean isLoaded() {
        if (loaded == null) {
            // Evaluated once: later calls return the stored value, so the three mod ids are not
            // queried again until resetCache runs.
            loaded = FabricLoader.getInstance().isModLoaded("spell_power")
                    || FabricLoader.getInstance().isModLoaded("morerpgclasses")
                    || FabricLoader.getInstance().isModLoaded("more_rpg_classes");
        }
        return loaded;
    }

    /**
     * Catches Throwable, so a malformed namespace or path, or a failing registry call, gives
     * Optional.empty() instead of an exception; callers must handle the empty case.
     */
    public static Optional<? extends class_6880<class_1320>> attr(String namespace, String path) {
        try {
            return class_7923.field_41190.method_55841(class_2960.method_60655(namespace, path));
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }

    /**
     * Each getter below passes a fixed namespace and path to attr; none consults isLoaded, so the
     * result depends only on the registry lookup.
     */
    public static Optional<? extends class_6880<class_1320>> spellGeneric() { return attr("spell_power", "generic"); }
    public static Optional<? extends class_6880<class_1320>> spellHaste() { return attr("spell_power", "haste"); }
    public static Optional<? extends class_6880<class_1320>> spellCritChance() { return attr("spell_power", "critical_chance"); }
    public static Optional<? extends class_6880<class_1320>> spellCritDamage() { return attr("spell_power", "critical_damage"); }
    public static Optional<? extends class_6880<class_1320>> spellFire() { return attr("spell_power", "fire"); }
    public static Optional<? extends class_6880<class_1320>> spellFrost() { return attr("spell_power", "frost"); }
    public static Optional<? extends class_6880<class_1320>> spellLightning() { return attr("spell_power", "lightning"); }
    public static Optional<? extends class_6880<class_1320>> spellArcane() { return attr("spell_power", "arcane"); }
    public static Optional<? extends class_6880<class_1320>> spellSoul() { return attr("spell_power", "soul"); }
    public static Optional<? extends class_6880<class_1320>> spellNature() { return attr("spell_power", "nature"); }
    public static Optional<? extends class_6880<class_1320>> spellHealing() { return attr("spell_power", "healing"); }
    public static Optional<? extends class_6880<class_1320>> spellEarth() { return attr("spell_power", "earth"); }
    public static Optional<? extends class_6880<class_1320>> spellAir() { return attr("spell_power", "air"); }
    /**
     * The path contains a dot, "resistance.generic", and is passed to the identifier unchanged.
     */
    public static Optional<? extends class_6880<class_1320>> spellResistance() { return attr("spell_power", "resistance.generic"); }
    public static Optional<? extends class_6880<class_1320>> combatRollCount() { return attr("combat_roll", "count"); }
    public static Optional<? extends class_6880<class_1320>> combatRollRecharge() { return attr("combat_roll", "recharge"); }
    public static Optional<? extends class_6880<class_1320>> evasionChance() { return attr("spell_engine", "evasion_chance"); }
    public static Optional<? extends class_6880<class_1320>> rangedWeaponDamage() { return attr("ranged_weapon", "damage"); }
    public static Optional<? extends class_6880<class_1320>> rangedWeaponHaste() { return attr("ranged_weapon", "haste"); }
    public static Optional<? extends class_6880<class_1320>> rangedWeaponPullTime() { return attr("ranged_weapon", "pull_time"); }

    public static Optional<? extends class_6880<class_1320>> mrpgRageModifier() { return attr("more_rpg_classes", "rage_modifier"); }
    public static Optional<? extends class_6880<class_1320>> mrpgAirFuse() { return attr("more_rpg_classes", "air_power_fuse"); }
    public static Optional<? extends class_6880<class_1320>> mrpgArcaneFuse() { return attr("more_rpg_classes", "arcane_power_fuse"); }
    public static Optional<? extends class_6880<class_1320>> mrpgEarthFuse() { return attr("more_rpg_classes", "earth_power_fuse"); }
    public static Optional<? extends class_6880<class_1320>> mrpgFireFuse() { return attr("more_rpg_classes", "fire_power_fuse"); }
    public static Optional<? extends class_6880<class_1320>> mrpgFrostFuse() { return attr("more_rpg_classes", "frost_power_fuse"); }
    public static Optional<? extends class_6880<class_1320>> mrpgHealingFuse() { return attr("more_rpg_classes", "healing_power_fuse"); }
    public static Optional<? extends class_6880<class_1320>> mrpgDamageReflect() { return attr("more_rpg_classes", "damage_reflect"); }
    public static Optional<? extends class_6880<class_1320>> mrpgLifesteal() { return attr("more_rpg_classes", "lifesteal"); }
    public static Optional<? extends class_6880<class_1320>> mrpgSpellVampire() { return attr("more_rpg_classes", "spell_vampire"); }

    public static Optional<? extends class_6880<class_1320>> witcherAard() { return attr("witcher_rpg", "aard_intensity"); }
    public static Optional<? extends class_6880<class_1320>> witcherAxii() { return attr("witcher_rpg", "axii_intensity"); }
    public static Optional<? extends class_6880<class_1320>> witcherIgni() { return attr("witcher_rpg", "igni_intensity"); }
    public static Optional<? extends class_6880<class_1320>> witcherSign() { return attr("witcher_rpg", "sign_intensity"); }
    public static Optional<? extends class_6880<class_1320>> witcherQuen() { return attr("witcher_rpg", "quen_intensity"); }
    public static Optional<? extends class_6880<class_1320>> witcherYrden() { return attr("witcher_rpg", "yrden_intensity"); }

    /**
     * Returns true for a fixed set of named weapons, matched against the normalized registry path
     * and display name. For example, a path "aerondight" with a namespace containing "witcher"
     * matches in the loop, and for names longer than four characters a display name containing the
     * name is enough even without a witcher source.
     */
    public static boolean isKnownWitcherMeleeWeapon(class_1799 stack) {
        // Null stacks, and stacks for which method_7960 is true, are rejected before any lookup.
        if (stack == null || stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        // Empty defaults keep the checks below valid if the id lookup throws or returns null: an
        // empty path never equals "iris" and never ends with a non-empty name.
        String namespace = "";
        String path = "";
        try {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id != null) {
                namespace = id.method_12836().toLowerCase(Locale.ROOT);
                path = normalize(id.method_12832());
            }
        } catch (Throwable ignored) {
        }

        // The runtime class name is a second source for the witcher and simplyswords origins when
        // registry data is missing.
        String className = item.getClass().getName().toLowerCase(Locale.ROOT);
        String displayName = "";
        try {
            // normalize strips spaces and punctuation, so a display name like "Winter's Blade"
            // becomes "wintersblade" and can match the list below.
            displayName = normalize(stack.method_7964().getString());
        } catch (Throwable ignored) {
        }

        // Any one of the three strings containing "witcher" sets the flag; the short names below
        // require it.
        boolean witcherSource = namespace.contains("witcher") || className.contains("witcher") || path.contains("witcher");
        // Normalized parts contain no spaces and the weapon names have none either, so a contains
        // match always lies wholly within the path or the display name.
        String combined = path + " " + displayName;

        // The two simplyswords names are accepted without any witcher check.
        if (namespace.contains("simplyswords") || className.contains("simplyswords")) {
            for (String weapon : new String[]{"stormbringer", "decayingrelic"}) {
                if (combined.contains(weapon) || path.endsWith(weapon)) return true;
            }
        }

        // "iris" also counts as a suffix of the display name or as "irissword", but only from a
        // witcher source, as the test further down asks of short names.
        if (witcherSource && (path.equals("iris") || path.endsWith("iris") || path.contains("irissword") || displayName.equals("iris") || displayName.endsWith("iris") || displayName.contains("irissword"))) return true;

        // Names of at most four characters (here only "iris") need an exact or suffix match plus a
        // witcher source; longer names may appear anywhere and pass when the source is witcher or
        // the display name itself contains the name.
        for (String weapon : new String[]{
                "wintersblade", "ultimatum", "azurewrath", "reachofthedamned", "aerondight", "iris"}) {
            if (weapon.length() <= 4) {
                if ((path.equals(weapon) || displayName.equals(weapon) || path.endsWith(weapon)) && witcherSource) return true;
            } else {
                // For example, path "mymodultimatum" with display name "sword" and no witcher
                // source: endsWith matches but the second condition fails, so this name gives no
                // match.
                if ((combined.contains(weapon) || path.endsWith(weapon)) && (witcherSource || displayName.contains(weapon))) return true;
            }
        }
        return false;
    }

    /**
     * Lowercases with Locale.ROOT and deletes every character outside a-z and 0-9; null becomes
     * empty. Example: "Reach of the Damned" gives "reachofthedamned".
     */
    private static String normalize(String value) {
        if (value == null) return "";
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    // Items from these namespaces are never classified as staffs or shields by their id.
    private static final Set<String> NON_STAFF_NAMESPACES = Set.of(
            "minecraft",
            "create", "createaddition", "createcafe", "create_central_kitchen",
            "create_enchantment_industry", "create_new_age", "create_jetpack",
            "create_misc_and_things", "create_dragons_plus", "create_factory",
            "createdeco", "industrialforegoing", "mekanism", "mekanismgenerators",
            "mekanismtools", "thermal", "thermalexpansion", "thermalfoundation",
            "computercraft", "appliedenergistics2", "ae2", "modern_industrialization",
            "immersiveengineering", "powah", "bigreactors", "buildcraft",
            "farmersdelight", "delightful", "supplementaries", "refinedstorage",
            "occultism", "tconstruct", "mantle");

    /**
     * Checks in order the item class's interface names, five item tags, the registry id path and
     * the class name, and the first hit decides. The namespace veto comes after interfaces and
     * tags, so an item from a listed namespace that carries a staff tag still counts.
     */
    public static boolean isStaff(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        class_1792 item = stack.method_7909();

        // getInterfaces returns only interfaces declared directly on the item's class, not those
        // of its superclasses.
        for (Class<?> itf : item.getClass().getInterfaces()) {
            String name = itf.getName().toLowerCase(Locale.ROOT);
            if (name.contains("staff") || name.contains("wand") || name.contains("scepter")) {
                return true;
            }
        }

        for (String tagId : new String[]{"c:staffs", "c:wands", "c:staves", "morerpgclasses:staffs", "garnovel_affixes:staffs"}) {
            try {
                // Each tag is built from a string id; a failure for one tag is swallowed and the
                // next tag is tried.
                if (stack.method_31573(class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(tagId)))) return true;
            } catch (Throwable ignored) {
            }
        }

        try {
            class_2960 id = class_7923.field_41178.method_10221(item);
            String ns = id == null ? "" : id.method_12836().toLowerCase(Locale.ROOT);
            // An item with no id gets ns "", which is not in the set, so it falls through to the
            // class-name check.
            if (NON_STAFF_NAMESPACES.contains(ns)) return false;
            if (id != null && containsStaffHint(id.method_12832().toLowerCase(Locale.ROOT))) return true;
        } catch (Throwable ignored) {
        }

        // Reached when the id path has no hint or the id lookup threw; an item from a listed
        // namespace has already returned false.
        String className = item.getClass().getName().toLowerCase(Locale.ROOT);
        if (containsStaffHint(className)) return true;
        return false;
    }

    /**
     * A plain substring test, so "stave" also matches "staves" and "wand" matches any string
     * holding those letters, such as "wanderer".
     */
    private static boolean containsStaffHint(String value) {
        if (value == null) return false;
        for (String t : new String[]{"staff", "wand", "scepter", "sceptre", "stave"}) {
            if (value.contains(t)) return true;
        }
        return false;
    }

    /**
     * Follows the same order as isStaff but begins with an instanceof check on class_1819, which
     * returns before the namespace veto; the veto also runs after the tag checks, so tagged items
     * in a listed namespace still count.
     */
    public static boolean isShield(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        if (stack.method_7909() instanceof class_1819) return true;
        for (String tagId : new String[]{"c:shields", "garnovel_affixes:shields"}) {
            try {
                if (stack.method_31573(class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(tagId)))) return true;
            } catch (Throwable ignored) {
            }
        }
        try {
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            String ns = id == null ? "" : id.method_12836().toLowerCase(Locale.ROOT);
            if (NON_STAFF_NAMESPACES.contains(ns)) return false;
            if (id != null && id.method_12832().contains("shield")) return true;
        } catch (Throwable ignored) {
        }
        // The class-name fallback also runs when the id lookup threw.
        String cn = stack.method_7909().getClass().getName().toLowerCase(Locale.ROOT);
        if (cn.contains("shield")) return true;
        return false;
    }

    /**
     * Tries three layers: exact message ids, fragments of the message id, then the namespace and
     * path of the damage type's registry key. Example: "fireball" under a key outside minecraft
     * misses the first two tests, then matches "fire" and returns true; under a minecraft key it
     * returns false before the fragment list.
     */
    public static boolean isSpellDamage(class_1282 source) {
        if (source == null) return false;
        try {
            // comp_1242 gives the message id compared below; a null id returns false at once,
            // skipping the key-based layer.
            String typeId = source.method_48792().comp_1242();
            if (typeId == null) return false;

            // Both spellings of the indirect id are accepted.
            if ("magic".equals(typeId)
                    || "indirectMagic".equals(typeId)
                    || "indirect_magic".equals(typeId)
                    || "garnovel_magic".equals(typeId)) {
                return true;
            }

            String lower = typeId.toLowerCase(Locale.ROOT);
            if (lower.contains("spell") || lower.contains("magic")
                    || lower.contains("arcane") || lower.contains("skill")
                    || lower.contains("ability")) {
                return true;
            }
            // Vanilla types are decided by the checks above alone: the fragments below would also
            // take burning, lightning bolts and fireworks for spells.
            if (source.method_48793().method_40230().map(k -> "minecraft".equals(k.method_29177().method_12836())).orElse(false)) return false;
            // These fragments are broad: any other message id containing "fire" or "air", for
            // example "hair", counts as spell damage.
            if (lower.contains("bolt") || lower.contains("blast") || lower.contains("beam")
                    || lower.contains("cast") || lower.contains("nova") || lower.contains("orb")
                    || lower.contains("projectile") || lower.contains("strike") || lower.contains("surge")
                    || lower.contains("burst") || lower.contains("frost") || lower.contains("fire")
                    || lower.contains("lightning") || lower.contains("soul") || lower.contains("nature")
                    || lower.contains("earth") || lower.contains("wind") || lower.contains("air")
                    || lower.contains("water") || lower.contains("heal") || lower.contains("drain")
                    || lower.contains("curse") || lower.contains("hex") || lower.contains("void")) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        // Reached when no message-id rule matched or the first block threw; a source whose key is
        // absent returns false.
        try {
            Optional<class_5321<class_8110>> typeKey = source.method_48793().method_40230();
            if (!typeKey.isPresent()) return false;
            String ns = typeKey.get().method_29177().method_12836().toLowerCase(Locale.ROOT);
            if (ns.contains("spell") || ns.contains("rpg") || ns.contains("magic")
                    || ns.contains("morerpg") || ns.contains("more_rpg")
                    || ns.contains("mythicmobs") || ns.contains("epic")) {
                return true;
            }
            String path = typeKey.get().method_29177().method_12832().toLowerCase(Locale.ROOT);
            if (path.contains("spell") || path.contains("magic") || path.contains("skill")
                    || path.contains("ability") || path.contains("cast")) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Clears only this class's cache; the next isLoaded call queries FabricLoader again.
     */
    public static void resetCache() {
        loaded = null;
    }
}

/*
 * Connects Constructed weapon stacks to the Better Combat and Spell Engine mods entirely through
 * reflection, so neither mod's types are needed at compile time. Each component and method handle
 * is looked up at most once, guarded by a lookedUp flag, and left null on failure, which turns the
 * matching public method into a no-op. allRegisteredSpells scans the spell registries and caches a
 * sorted id list plus the broken, active and delivery data. Every spell query calls it first, so
 * those caches are filled before they are read. Skill selections are read from the stack's NBT and
 * written back as a Spell Engine SpellContainer component.
 */
package com.garnovel.garnovel_affixes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_9331;

/** Optional Better Combat and Spell Engine integration for Constructed weapons. */
public final class ConstructedCompat {
    private static class_9331<class_2960> betterCombatPresetComponent;
    /**
     * The flags are set before the lookup is attempted, so a missing mod or a failed lookup is not
     * retried for the rest of the run.
     */
    private static boolean lookedUpBetterCombat;

    private static class_9331<Object> spellContainerComponent;
    private static Class<?> spellContainerClass;
    private static Constructor<?> spellContainerCtor;
    private static Class<? extends Enum> spellContentTypeClass;
    private static Method spellRegistryStream;
    private static Method spellContainerSourceUpdate;
    private static boolean lookedUpSpellEngine;
    private static boolean lookedUpSpellRegistry;
    /**
     * The cache stays null until a scan finds at least one id, so an empty scan is repeated on the
     * next call that has a world.
     */
    private static List<String> cachedSpells;
    /** Spell ids whose registry entry has a null cast animation. */
    private static Set<String> cachedBrokenSpells = Set.of();
    /** Spell ids whose registry entry has a non-null {@code active} field. */
    private static Set<String> cachedActiveSpells = Set.of();
    /** spell id -> delivery type of {@code deliver}: {@code "melee"}, {@code "ranged"} or {@code "magic"}. */
    private static Map<String, String> cachedSpellDelivery = Map.of();

    private ConstructedCompat() {
    }

    /** Whether the spell has a non-null {@code active} field. */
    public static boolean isActiveSpell(class_1937 world, String id) {
        allRegisteredSpells(world);
        return cachedActiveSpells.contains(id);
    }

    /** The {@code deliver} type of a spell — {@code "melee"}, {@code "ranged"}, {@code "magic"}, or "" if unknown. */
    public static String spellDelivery(class_1937 world, String id) {
        allRegisteredSpells(world);
        return cachedSpellDelivery.getOrDefault(id, "");
    }

    /**
     * Each field is read in its own try block, so a missing active field does not prevent
     * classifying deliver. The lowercased type name containing "melee" maps to melee and
     * containing "arrow" maps to ranged; anything else, including a null type read as "", maps to
     * magic. For example, "PROJECTILE" becomes magic.
     */
    private static void classifySpell(String id, Object spell, Set<String> active, Map<String, String> delivery) {
        if (spell == null) return;
        try {
            if (spell.getClass().getField("active").get(spell) != null) active.add(id);
        } catch (Throwable ignored) {}
        try {
            Object deliver = spell.getClass().getField("deliver").get(spell);
            if (deliver != null) {
                Object type = deliver.getClass().getField("type").get(deliver);
                String typeName = type == null ? "" : type.toString().toLowerCase(Locale.ROOT);
                delivery.put(id, typeName.contains("melee") ? "melee" : typeName.contains("arrow") ? "ranged" : "magic");
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Sets Better Combat's weapon preset component from the Constructed weapon type and attack.
     */
    public static void applyBetterCombatPreset(class_1799 stack) {
        // Does nothing unless the stack is Constructed and the Better Combat component was
        // resolved.
        if (!ConstructedWeaponHelper.isConstructed(stack)) return;
        var component = betterCombatPresetComponent();
        if (component == null) return;
        class_2960 preset = betterCombatPreset(stack);
        if (preset != null) {
            stack.method_57379(component, preset);
        }
    }

    /**
     * Writes the selected Constructed skills as a Spell Engine {@code SpellContainer} component on the stack,
     * or removes the component when none are selected, then refreshes the player's spell container source.
     */
    public static void syncSpellContainer(class_1799 stack, class_1657 player) {
        // A scan is triggered only when a player is given; without one, the existing cache is used
        // to filter broken spells. The ranged weapon type selects the ARCHERY content type, and
        // every other type selects MAGIC. Any reflective exception is swallowed, so the stack
        // keeps whatever state it had reached by then.
        if (!ConstructedWeaponHelper.isConstructed(stack)) return;
        var component = spellContainerComponent();
        if (component == null || spellContainerClass == null || spellContainerCtor == null) return;
        try {
            if (player != null) {
                allRegisteredSpells(player.method_37908());
            }
            List<String> ids = selectedSkillIds(stack).stream()
                    .filter(id -> !cachedBrokenSpells.contains(id))
                    .toList();
            if (ids.isEmpty()) {
                stack.method_57381(component);
            } else {
                boolean ranged = "ranged".equals(ConstructedWeaponHelper.type(stack));
                Object contentType = enumValue(ranged ? "ARCHERY" : "MAGIC");
                // The arguments must match the constructor signature resolved in
                // spellContainerComponent: content type, three strings, an int and the id list.
                Object container = spellContainerCtor.newInstance(contentType, "", "", "", 5, List.copyOf(ids));
                stack.method_57379(component, container);
            }
            if (player != null && spellContainerSourceUpdate != null) {
                spellContainerSourceUpdate.invoke(null, player);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the pick pool for a skill slot. Class skills are the class fallback plus every registered spell
     * outside this mod; own skills are the own fallback plus this mod's registered spells. Spells with a
     * broken cast animation are excluded.
     */
    public static List<String> spellPool(class_1937 world, boolean classSkill,
                                         List<String> ownFallback, List<String> classFallback) {
        // Fallback ids go in first, and the LinkedHashSet removes duplicates with registry ids
        // before the final sort. classSkill != own keeps spells outside this mod for class skills
        // and this mod's spells for own skills. An id with no colon has namespace "" and therefore
        // counts as foreign.
        LinkedHashSet<String> out = new LinkedHashSet<>();
        out.addAll(classSkill ? classFallback : ownFallback);
        for (String id : allRegisteredSpells(world)) {
            String namespace = namespaceOf(id);
            boolean own = "garnovel_affixes".equals(namespace);
            if (classSkill != own) {
                out.add(id);
            }
        }
        return out.stream()
                .filter(id -> id != null && !id.isBlank())
                .filter(id -> !cachedBrokenSpells.contains(id))
                .sorted()
                .toList();
    }

    /** Ordered, de-duplicated selected ids: built-ins first, class skills second, max five total. */
    public static List<String> selectedSkillIds(class_1799 stack) {
        // The five-entry cap is enforced inside appendSkills on the shared list. Built-ins take
        // slots first: three built-ins leave room for two class skills, and a class skill equal to
        // a built-in is skipped.
        ArrayList<String> out = new ArrayList<>();
        appendSkills(stack, "constructed_builtin_skills", out);
        appendSkills(stack, "constructed_class_skills", out);
        return out.size() > 5 ? out.subList(0, 5) : out;
    }

    private static class_2960 betterCombatPreset(class_1799 stack) {
        // Ranged weapons get Better Combat's crossbow or bow preset depending on the attack, and
        // spell weapons get the staff preset. Any other type maps to this mod's own preset named
        // constructed_ plus the attack value.
        return switch (ConstructedWeaponHelper.type(stack)) {
            case "ranged" -> class_2960.method_60654("crossbow".equals(ConstructedWeaponHelper.attack(stack))
                    ? "bettercombat:crossbow_two_handed_light"
                    : "bettercombat:bow_two_handed_light");
            case "spell" -> class_2960.method_60654("bettercombat:staff");
            default -> class_2960.method_60655("garnovel_affixes", "constructed_" + ConstructedWeaponHelper.attack(stack));
        };
    }

    private static class_9331<class_2960> betterCombatPresetComponent() {
        if (lookedUpBetterCombat) return betterCombatPresetComponent;
        lookedUpBetterCombat = true;
        if (!FabricLoader.getInstance().isModLoaded("bettercombat")) return null;
        try {
            Class<?> cls = Class.forName("net.bettercombat.api.component.BetterCombatDataComponents");
            betterCombatPresetComponent = (class_9331<class_2960>) cls.getField("WEAPON_PRESET_ID").get(null);
        } catch (Throwable ignored) {
            betterCombatPresetComponent = null;
        }
        return betterCombatPresetComponent;
    }

    /**
     * All Spell Engine handles are resolved together, and any failure clears every one of them,
     * including spellRegistryStream. A partly resolved set is therefore never used. Because
     * lookedUpSpellRegistry may already be set, a cleared stream handle is not looked up again.
     */
    private static class_9331<Object> spellContainerComponent() {
        if (lookedUpSpellEngine) return spellContainerComponent;
        lookedUpSpellEngine = true;
        if (!FabricLoader.getInstance().isModLoaded("spell_engine")) return null;
        try {
            Class<?> data = Class.forName("net.spell_engine.api.spell.SpellDataComponents");
            spellContainerComponent = (class_9331<Object>) data.getField("SPELL_CONTAINER").get(null);
            spellContainerClass = Class.forName("net.spell_engine.api.spell.container.SpellContainer");
            spellContentTypeClass = (Class<? extends Enum>) Class.forName("net.spell_engine.api.spell.container.SpellContainer$ContentType")
                    .asSubclass(Enum.class);
            spellContainerCtor = spellContainerClass.getConstructor(spellContentTypeClass, String.class, String.class,
                    String.class, int.class, List.class);
            Class<?> source = Class.forName("net.spell_engine.internals.container.SpellContainerSource");
            spellContainerSourceUpdate = source.getMethod("update", class_1657.class);
        } catch (Throwable ignored) {
            spellContainerComponent = null;
            spellContainerClass = null;
            spellContainerCtor = null;
            spellContentTypeClass = null;
            spellRegistryStream = null;
            spellContainerSourceUpdate = null;
        }
        return spellContainerComponent;
    }

    @SuppressWarnings("unchecked")
    private static Object enumValue(String name) {
        return Enum.valueOf((Class<Enum>) spellContentTypeClass, name);
    }

    /**
     * The scan runs before the broken check because the scan is what fills cachedBrokenSpells.
     * When no registry ids are found, the decision falls back to the name heuristic.
     */
    public static boolean isRegisteredSpell(class_1937 world, String id) {
        if (id == null || id.isBlank()) return false;
        List<String> all = allRegisteredSpells(world);
        if (cachedBrokenSpells.contains(id)) return false;
        return all.isEmpty() ? looksLikeAttackSpell(id) : all.contains(id);
    }

    /**
     * Registered spell ids that look like attack spells, ordered by priority. Excludes broken spells;
     * falls back to all registered spells, then to a fixed list.
     */
    public static List<String> basicAttackSpells(class_1937 world) {
        // Spells are sorted by basicSpellPriority and then by id. The first fallback returns every
        // registered spell, including broken ones; the fixed list is used only when no ids were
        // found at all.
        List<String> all = allRegisteredSpells(world);
        List<String> filtered = all.stream()
                .filter(id -> !cachedBrokenSpells.contains(id))
                .filter(ConstructedCompat::looksLikeAttackSpell)
                .sorted(Comparator.comparingInt(ConstructedCompat::basicSpellPriority).thenComparing(id -> id))
                .toList();
        if (!filtered.isEmpty()) {
            return filtered;
        }
        if (!all.isEmpty()) {
            return all;
        }
        return List.of("wizards:fireball", "wizards:arcane_missile", "wizards:frostbolt");
    }

    /**
     * This is a substring heuristic on the lowercased path. Namespaces containing archer, ranged
     * or rogue are rejected outright, and a path needs an attack word and no utility word. For
     * example, "frost_shield" matches frost but also shield, so it returns false. An id without a
     * colon uses the whole id as its path.
     */
    private static boolean looksLikeAttackSpell(String id) {
        String namespace = namespaceOf(id);
        String path = id.substring(id.indexOf(':') + 1).toLowerCase(Locale.ROOT);
        if (namespace.contains("archer") || namespace.contains("ranged") || namespace.contains("rogue")) {
            return false;
        }
        boolean attackish = path.contains("fire") || path.contains("frost") || path.contains("ice")
                || path.contains("arcane") || path.contains("bolt") || path.contains("ball")
                || path.contains("missile") || path.contains("beam") || path.contains("blast")
                || path.contains("magic") || path.contains("lightning") || path.contains("spark")
                || path.contains("nova") || path.contains("projectile") || path.contains("flame")
                || path.contains("meteor") || path.contains("ice_arrow") || path.contains("frost_arrow")
                || path.contains("arcane_arrow") || path.contains("fire_arrow");
        boolean utility = path.contains("heal") || path.contains("shield") || path.contains("buff")
                || path.contains("cloak") || path.contains("teleport") || path.contains("blink")
                || path.contains("aura") || path.contains("ward") || path.contains("trap")
                || path.contains("place") || path.contains("mine") || path.contains("dash");
        return attackish && !utility;
    }

    /**
     * The first matching rule wins, and lower numbers sort first. "fireball" gives 0,
     * "arcane_missile" gives 1, "frostbolt" gives 2, "arcane_blast" gives 4, and an unmatched path
     * gives 20.
     */
    private static int basicSpellPriority(String id) {
        String path = id.substring(id.indexOf(':') + 1).toLowerCase(Locale.ROOT);
        if (path.contains("fireball") || path.contains("fire_ball") || path.contains("flame")) {
            return 0;
        }
        if (path.contains("arcane") && path.contains("missile")) {
            return 1;
        }
        if ((path.contains("ice") || path.contains("frost")) && (path.contains("bolt") || path.contains("arrow"))) {
            return 2;
        }
        if (path.contains("lightning") || path.contains("spark")) {
            return 3;
        }
        if (path.contains("arcane")) {
            return 4;
        }
        if (path.contains("fire")) {
            return 5;
        }
        if (path.contains("ice") || path.contains("frost")) {
            return 6;
        }
        return 20;
    }

    /**
     * A null world returns an empty list without caching. Ids from Spell Engine's stream and from
     * the "minecraft:spell" and "spell_engine:spell" dynamic registries are merged without
     * duplicates and then sorted. All four caches are replaced together, and only when at least
     * one id was found.
     */
    private static List<String> allRegisteredSpells(class_1937 world) {
        if (cachedSpells != null) return cachedSpells;
        if (world == null) return List.of();
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        LinkedHashSet<String> broken = new LinkedHashSet<>();
        LinkedHashSet<String> active = new LinkedHashSet<>();
        HashMap<String, String> delivery = new HashMap<>();
        // 1) Spell Engine's SpellRegistry.stream(world).
        Method stream = spellRegistryStream();
        if (stream != null) {
            try {
                Object value = stream.invoke(null, world);
                if (value instanceof Stream<?> spellStream) {
                    // Elements without a registry key yield no id and are skipped entirely,
                    // including their classification.
                    spellStream.forEach(el -> spellId(el).ifPresent(id -> {
                        ids.add(id);
                        Object spell = registryEntryValue(el);
                        if (hasBrokenCastAnimation(spell)) broken.add(id);
                        classifySpell(id, spell, active, delivery);
                    }));
                    spellStream.close();
                }
            } catch (Throwable ignored) {
            }
        }
        // 2) Also scan the spell registries directly by id.
        try {
            // method_60654("spell") falls back to the minecraft namespace; a registry missing from
            // the world's registry manager yields an empty Optional and is skipped.
            for (class_2960 registryId : List.of(class_2960.method_60654("spell"),
                    class_2960.method_60655("spell_engine", "spell"))) {
                class_5321<class_2378<Object>> key = class_5321.method_29180(registryId);
                world.method_30349().method_33310(key).ifPresent(registry -> {
                    for (class_2960 id : registry.method_10235()) {
                        ids.add(id.toString());
                        Object spell = registry.method_10223(id);
                        if (hasBrokenCastAnimation(spell)) broken.add(id.toString());
                        classifySpell(id.toString(), spell, active, delivery);
                    }
                });
            }
        } catch (Throwable ignored) {
        }
        if (ids.isEmpty()) {
            return List.of();
        }
        cachedSpells = ids.stream().sorted().toList();
        cachedBrokenSpells = broken;
        cachedActiveSpells = active;
        cachedSpellDelivery = delivery;
        return cachedSpells;
    }

    /**
     * Unwraps a registry entry to its value; any other object is returned unchanged.
     */
    private static Object registryEntryValue(Object element) {
        try {
            if (!(element instanceof class_6880<?> entry)) return element;
            return entry.comp_349();
        } catch (Throwable ignored) {
            return element;
        }
    }

    /** True when the spell's {@code active.cast.animation} is null. */
    private static boolean hasBrokenCastAnimation(Object spell) {
        // Only an explicitly null animation counts as broken; a missing field, a null active or a
        // null cast all give false.
        if (spell == null) return false;
        try {
            Object active = spell.getClass().getField("active").get(spell);
            if (active == null) return false;
            Object cast = active.getClass().getField("cast").get(active);
            if (cast == null) return false;
            return cast.getClass().getField("animation").get(cast) == null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static Method spellRegistryStream() {
        if (lookedUpSpellRegistry) return spellRegistryStream;
        lookedUpSpellRegistry = true;
        if (!FabricLoader.getInstance().isModLoaded("spell_engine")) return null;
        try {
            Class<?> registry = Class.forName("net.spell_engine.api.spell.registry.SpellRegistry");
            spellRegistryStream = registry.getMethod("stream", class_1937.class);
        } catch (Throwable ignored) {
            spellRegistryStream = null;
        }
        return spellRegistryStream;
    }

    /**
     * Only registry entries that carry a key produce an id.
     */
    private static Optional<String> spellId(Object value) {
        try {
            if (value instanceof class_6880<?> entry) {
                Optional<? extends class_5321<?>> key = entry.method_40230();
                return key.map(registryKey -> registryKey.method_29177().toString());
            }
        } catch (Throwable ignored) {
        }
        return Optional.empty();
    }

    /**
     * The key must hold a list tag, which is read as a list of strings. used is seeded from out,
     * so duplicates across both keys are skipped, and blank ids are ignored. Reading stops once
     * out holds five ids.
     */
    private static void appendSkills(class_1799 stack, String key, List<String> out) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null || !root.method_10573(key, 9)) return;
        class_2499 list = root.method_10554(key, 8);
        Set<String> used = new LinkedHashSet<>(out);
        for (int i = 0; i < list.size() && out.size() < 5; i++) {
            String id = list.method_10608(i);
            if (!id.isBlank() && used.add(id)) {
                out.add(id);
            }
        }
    }

    /**
     * Returns "" for null, for an id with no colon, and for a colon at index 0; otherwise the
     * lowercased prefix, so "Wizards:fireball" gives "wizards".
     */
    private static String namespaceOf(String id) {
        if (id == null) return "";
        int colon = id.indexOf(':');
        return colon <= 0 ? "" : id.substring(0, colon).toLowerCase(Locale.ROOT);
    }
}

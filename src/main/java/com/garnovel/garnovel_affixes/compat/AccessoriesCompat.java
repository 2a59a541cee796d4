/*
 * Decides whether a stack counts as an accessory, and gathers the stacks a player has equipped
 * through the Accessories or Trinkets mods, using only reflection so the code runs whether or not
 * those mods are present. isAccessory tries item tags, slot-type getters and interface names
 * first, then a namespace denylist, then a keyword fallback. getEquippedAccessories caches one
 * result per player per world tick. It reaches capability objects through player methods and
 * static API classes, and flattens whatever they return with the recursive
 * collectStacksFromContainer. Class and method lookups are memoised in concurrent maps, and failed
 * lookups are stored as empty Optionals so they are not retried.
 */
package com.garnovel.garnovel_affixes.compat;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class AccessoriesCompat {
    private static final String MOD_ID = "accessories";
    /**
     * Keyed by player UUID. An entry is reused only while the world time read in
     * getEquippedAccessories equals its tick, so the reflective walk runs at most once per player
     * per tick value.
     */
    private static final Map<UUID, AccessoryCacheEntry> EQUIPPED_CACHE = new ConcurrentHashMap<>();
    /**
     * Misses are stored as Optional.empty, so a method that does not exist is searched for only
     * once per class, name and parameter list.
     */
    private static final Map<MethodKey, Optional<Method>> METHOD_CACHE = new ConcurrentHashMap<>();
    /**
     * Class.forName failures are cached as empty, so an absent mod's API class is probed only
     * once.
     */
    private static final Map<String, Optional<Class<?>>> CLASS_CACHE = new ConcurrentHashMap<>();

    private AccessoriesCompat() {}

    /**
     * getEquippedAccessories returns an empty list when this is false; isAccessory does not
     * consult it.
     */
    public static boolean isLoaded() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Exact-match lowercase denylist, checked only after the tag, slot-getter and interface tests.
     * An item in one of these namespaces still counts if it carries a matching tag or interface.
     */
    private static final Set<String> NON_ACCESSORY_NAMESPACES = Set.of(
            "minecraft",
            "create",
            "createaddition",
            "createcafe",
            "create_central_kitchen",
            "create_enchantment_industry",
            "create_new_age",
            "create_jetpack",
            "create_misc_and_things",
            "create_dragons_plus",
            "create_factory",
            "createdeco",
            "destroy",
            "industrialforegoing",
            "mekanism",
            "mekanismgenerators",
            "mekanismtools",
            "thermal",
            "thermalexpansion",
            "thermalfoundation",
            "thermal_expansion",
            "thermal_extra",
            "computercraft",
            "appliedenergistics2",
            "ae2",
            "ae2additions",
            "ae2things",
            "modern_industrialization",
            "immersiveengineering",
            "ie",
            "powah",
            "bigreactors",
            "extremereactors",
            "buildcraft",
            "buildcraftcore",
            "buildcraftbuilders",
            "buildcrafttransport",
            "farmersdelight",
            "delightful",
            "farmingforblockheads",
            "supplementaries",
            "create_inductive_logistics",
            "refinedstorage",
            "refinedstorage2",
            "occultism",
            "tconstruct",
            "mantle",
            "tinkers_addons"
    );

    /**
     * Substring hints rather than exact names: any namespace containing "offroad", for example, is
     * treated like a listed one.
     */
    private static final List<String> NON_ACCESSORY_NAMESPACE_HINTS = List.of(
            "aeronautics",
            "simulated",
            "offroad"
    );

    /**
     * Checks run in order and the first positive result wins; any throwable anywhere returns
     * false.
     */
    public static boolean isAccessory(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        try {
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            // When id is null, ns and path are blank, and both isNonAccessoryNamespace and
            // containsAccessoryHint reject blank input.
            String ns = id == null ? "" : id.method_12836().toLowerCase(Locale.ROOT);
            String path = id == null ? "" : id.method_12832().toLowerCase(Locale.ROOT);
            String cls = stack.method_7909().getClass().getName().toLowerCase(Locale.ROOT);

            // Accessories/Trinkets item tags.
            for (String tagId : List.of(
                    "accessories:accessory",
                    "trinkets:trinkets",
                    "trinkets:all",
                    "c:accessories",
                    "c:trinkets"
            )) {
                // Each tag has its own try, so a tag id that fails to parse or look up only skips
                // that tag.
                try {
                    if (stack.method_31573(class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(tagId)))) {
                        return true;
                    }
                } catch (Throwable ignored) {}
            }

            // API shape check: item carries a slot type.
            for (String method : List.of("getSlotType", "slotType", "getAccessorySlot", "accessorySlot", "getTrinketSlot")) {
                // Any non-null result of any type counts. invokeNoArg returns null both for
                // missing methods and for calls that throw, so those cases fall through to the
                // next name.
                Object value = invokeNoArg(stack.method_7909(), method);
                if (value != null) {
                    return true;
                }
            }

            // Common interface checks used by Accessories ecosystem.
            for (Class<?> itf : stack.method_7909().getClass().getInterfaces()) {
                String name = itf.getName().toLowerCase(Locale.ROOT);
                if (name.contains("accessories") || name.contains("trinket")) {
                    return true;
                }
            }

            // Negative gate: never classify known vanilla/foreign mods by name hints.
            if (isNonAccessoryNamespace(ns)) {
                return false;
            }

            // Conservative fallback: likely accessory only if it looks intentionally accessory-like.
            return containsAccessoryHint(ns)
                    || containsAccessoryHint(path)
                    || containsAccessoryHint(cls);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isNonAccessoryNamespace(String namespace) {
        if (namespace == null || namespace.isBlank()) {
            return false;
        }
        if (NON_ACCESSORY_NAMESPACES.contains(namespace)) {
            return true;
        }
        for (String hint : NON_ACCESSORY_NAMESPACE_HINTS) {
            if (namespace.contains(hint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive substring test against a fixed token list; null or blank input never
     * matches.
     */
    private static boolean containsAccessoryHint(String value) {
        if (value == null || value.isBlank()) {
            return false;
        }
        String v = value.toLowerCase(Locale.ROOT);
        for (String token : List.of(
                "accessories",
                "accessory",
                "trinket",
                "trinkets",
                "necklace",
                "amulet",
                "charm",
                "relic",
                "artifact",
                "bracelet",
                "brooch",
                "quiver",
                "talisman",
                "morerpgclasses",
                "more_rpg_classes",
                "more_rpg"
        )) {
            if (v.contains(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The returned list comes from List.copyOf, so it cannot be modified, and the same instance is
     * handed to every caller within one tick.
     */
    public static List<class_1799> getEquippedAccessories(class_1657 player) {
        if (player == null || !isLoaded()) {
            return Collections.emptyList();
        }

        UUID playerId = player.method_5667();
        // The tick comes from the player's world via method_8510; calls that read the same value
        // reuse the cached list.
        long tick = player.method_37908().method_8510();
        AccessoryCacheEntry cached = EQUIPPED_CACHE.get(playerId);
        if (cached != null && cached.tick() == tick) {
            return cached.stacks();
        }

        List<class_1799> out = new ArrayList<>();
        // visited records identity hash codes. Both collection passes share it, so a container
        // reached from the player and again from an API class is walked once.
        Set<Integer> visited = new HashSet<>();
        tryCollectFromPlayer(player, out, visited);
        tryCollectFromApi(player, out, visited);
        // Drops null and method_7960 stacks plus repeated references, keeping the first occurrence
        // in its order.
        dedupeStacks(out);

        List<class_1799> result = List.copyOf(out);
        EQUIPPED_CACHE.put(playerId, new AccessoryCacheEntry(tick, result));
        return result;
    }

    /**
     * Every method name is tried, not only the first that answers. Each capability and its
     * getContainers, getEquipped and getAllEquipped results are all walked, and duplicates are
     * removed later.
     */
    private static void tryCollectFromPlayer(class_1657 player, List<class_1799> out, Set<Integer> visited) {
        for (String method : List.of(
                "accessoriesCapability",
                "getAccessoriesCapability",
                "getAccessoryComponent",
                "getAccessoriesComponent",
                "trinkets$getTrinketComponent"
        )) {
            Object capability = invokeNoArg(player, method);
            if (capability == null) {
                continue;
            }
            collectStacksFromContainer(capability, out, visited);

            Object containers = invokeNoArg(capability, "getContainers");
            if (containers != null) {
                collectStacksFromContainer(containers, out, visited);
            }

            Object equipped = invokeNoArg(capability, "getEquipped");
            if (equipped != null) {
                collectStacksFromContainer(equipped, out, visited);
            }

            Object allEquipped = invokeNoArg(capability, "getAllEquipped");
            if (allEquipped != null) {
                collectStacksFromContainer(allEquipped, out, visited);
            }
        }
    }

    /**
     * Looks for static methods taking the player on each API class that resolves. Classes that
     * cannot be loaded are skipped.
     */
    private static void tryCollectFromApi(class_1657 player, List<class_1799> out, Set<Integer> visited) {
        for (String className : List.of(
                "io.wispforest.accessories.api.AccessoriesCapability",
                "io.wispforest.accessories.api.AccessoriesAPI",
                "dev.emi.trinkets.api.TrinketsApi"
        )) {
            try {
                Class<?> cls = resolveClass(className);
                if (cls == null) {
                    continue;
                }
                for (String methodName : List.of(
                        "get",
                        "getCapability",
                        "getOption",
                        "getAccessories",
                        "getEquipped",
                        "getTrinketComponent"
                )) {
                    try {
                        Method m = findMethod(cls, methodName, class_1657.class);
                        if (m == null) {
                            continue;
                        }
                        // If a matching method is an instance method, invoke throws and the catch
                        // moves on to the next name.
                        Object value = m.invoke(null, player);
                        if (value != null) {
                            collectStacksFromContainer(value, out, visited);
                        }
                    } catch (Throwable ignored) {}
                }
            } catch (Throwable ignored) {}
        }
    }

    private static Class<?> resolveClass(String className) {
        // computeIfAbsent stores the loaded Class or an empty Optional, and later lookups reuse
        // that stored value.
        return CLASS_CACHE.computeIfAbsent(className, key -> {
            try {
                return Optional.of(Class.forName(key));
            } catch (Throwable ignored) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    private static void dedupeStacks(List<class_1799> out) {
        Set<class_1799> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        // Uses an identity set, so two separate stacks with equal contents both stay.
        out.removeIf(stack -> stack == null || stack.method_7960() || !seen.add(stack));
    }

    /**
     * The order of type checks matters. A stack is added and not descended into. Optional
     * contents, Map values (keys are ignored), Iterable elements and array elements are recursed.
     * Any other object is probed through named getters, then through indexed getters sized by
     * tryReadSize.
     */
    private static void collectStacksFromContainer(Object container, List<class_1799> out, Set<Integer> visited) {
        if (container == null) {
            return;
        }
        int identity = System.identityHashCode(container);
        // Stops cycles and repeat visits, including a getter that returns an object already seen.
        if (!visited.add(identity)) {
            return;
        }

        if (container instanceof class_1799 stack) {
            if (!stack.method_7960()) {
                out.add(stack);
            }
            return;
        }

        if (container instanceof Optional<?> optional) {
            optional.ifPresent(element -> collectStacksFromContainer(element, out, visited));
            return;
        }

        if (container instanceof Map<?, ?> map) {
            for (Object value : map.values()) {
                collectStacksFromContainer(value, out, visited);
            }
            return;
        }

        if (container instanceof Iterable<?> iterable) {
            for (Object value : iterable) {
                collectStacksFromContainer(value, out, visited);
            }
            return;
        }

        if (container.getClass().isArray()) {
            int len = Array.getLength(container);
            for (int i = 0; i < len; i++) {
                collectStacksFromContainer(Array.get(container, i), out, visited);
            }
            return;
        }

        for (String method : List.of(
                "stack",
                "getStack",
                "stackReference",
                "reference",
                "slot",
                "slotReference"
        )) {
            Object value = invokeNoArg(container, method);
            // Skipping self-returns avoids a pointless recursive call; visited would also stop it.
            if (value != null && value != container) {
                collectStacksFromContainer(value, out, visited);
            }
        }

        // Example: an object whose size() returns 3 and that has getStack(int) gets getStack(0),
        // (1) and (2) walked, then returns. If a call throws partway through, the values already
        // collected stay and the next getter name is tried.
        Integer size = tryReadSize(container);
        if (size != null && size > 0) {
            for (String getter : List.of("getStack", "stack", "getAccessory", "getItem")) {
                Method m = findMethod(container.getClass(), getter, int.class);
                if (m == null) {
                    continue;
                }
                try {
                    for (int i = 0; i < size; i++) {
                        Object value = m.invoke(container, i);
                        collectStacksFromContainer(value, out, visited);
                    }
                    return;
                } catch (Throwable ignored) {}
            }
        }
    }

    private static Integer tryReadSize(Object target) {
        for (String name : List.of("size", "getSize", "slotCount")) {
            Object value = invokeNoArg(target, name);
            // Only Number results are accepted; a long is truncated by intValue.
            if (value instanceof Number n) {
                return n.intValue();
            }
        }
        return null;
    }

    /**
     * Returns null for a null target, a missing method, or any thrown exception, so callers cannot
     * tell a genuine null result from a failure.
     */
    private static Object invokeNoArg(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        Method m = findMethod(target.getClass(), methodName);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Public methods, including inherited ones, are tried first, then methods declared on the type
     * itself, whatever their access. A failing setAccessible moves on to the next attempt. Hits
     * and misses are both cached.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>... params) {
        MethodKey key = new MethodKey(type, name, List.of(params));
        Optional<Method> cached = METHOD_CACHE.get(key);
        if (cached != null) {
            return cached.orElse(null);
        }
        try {
            Method m = type.getMethod(name, params);
            m.setAccessible(true);
            METHOD_CACHE.put(key, Optional.of(m));
            return m;
        } catch (Throwable ignored) {}
        try {
            Method m = type.getDeclaredMethod(name, params);
            m.setAccessible(true);
            METHOD_CACHE.put(key, Optional.of(m));
            return m;
        } catch (Throwable ignored) {}
        METHOD_CACHE.put(key, Optional.empty());
        return null;
    }

    /**
     * Pairs the world time value with the list built at that time.
     */
    private record AccessoryCacheEntry(long tick, List<class_1799> stacks) {}
    /**
     * Parameters are kept as a List so record equality compares parameter types element by
     * element, which an array field would not.
     */
    private record MethodKey(Class<?> type, String name, List<Class<?>> params) {}
}

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft 1.21.1 registry.DynamicRegistryManager (intermediary class_5455): registries by key. */
public interface class_5455 extends net.minecraft.class_7225.class_7874 {
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);    // getOptional
    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {    // get
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** A server's manager: the static registries, plus ENCHANTMENT (the vanilla enchantments the stand-in knows) and DAMAGE_TYPE (see class_8109). */
    @SuppressWarnings("unchecked")
    static class_5455 standIn() {
        // Any other dynamic registry, such as biomes, gives an empty Optional here, while a
        // server's manager holds those as well.
        Map<class_5321<?>, class_2378<?>> map = new LinkedHashMap<>(class_7923.ALL);
        class_2370<class_1887> enchantments = new class_2370<>(class_7924.field_41265, null);
        for (class_5321<class_1887> key : class_1893.ALL) enchantments.add(key.method_29177(), new class_1887());
        class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534, null);
        class_8109.registerTypes(damageTypes);
        map.put(class_7924.field_41265, enchantments);
        map.put(class_7924.field_42534, damageTypes);
        return new class_5455() {
            public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) { return Optional.ofNullable((class_2378<E>) map.get(key)); }
        };
    }
}

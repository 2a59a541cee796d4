package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1 registry.Registries (intermediary class_7923). Loading it loads the vanilla blocks, items
 * and attributes into their registries, as the game's bootstrap does.
 */
public class class_7923 {
    /** The static registries by key, for {@link class_5455}. */
    static final Map<class_5321<?>, class_2378<?>> ALL = new LinkedHashMap<>();
    public static final net.minecraft.class_7922<net.minecraft.class_1792> field_41178 = create(class_7924.field_41197, "air");    // ITEM
    public static final net.minecraft.class_7922<net.minecraft.class_2248> field_41175 = create(class_7924.of("block"), "air");    // BLOCK
    public static final net.minecraft.class_2378<net.minecraft.class_2591<?>> field_41181 = create(class_7924.of("block_entity_type"), null);    // BLOCK_ENTITY_TYPE
    public static final net.minecraft.class_2378<net.minecraft.class_3917<?>> field_41187 = create(class_7924.of("menu"), null);    // SCREEN_HANDLER
    public static final net.minecraft.class_2378<net.minecraft.class_1320> field_41190 = create(class_7924.of("attribute"), null);    // ATTRIBUTE

    static {
        class_5134.ALL.forEach(((class_2370<class_1320>) field_41190)::add);
        try {
            for (Class<?> c : new Class<?>[] {class_2246.class, class_1802.class}) java.lang.invoke.MethodHandles.lookup().ensureInitialized(c);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> class_2370<T> create(class_5321<class_2378<T>> key, String defaultId) {
        class_2370<T> registry = new class_2370<>(key, defaultId == null ? null : class_2960.method_60655("minecraft", defaultId));
        ALL.put(key, registry);
        return registry;
    }
}

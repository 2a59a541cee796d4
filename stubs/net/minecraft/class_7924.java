package net.minecraft;

/** Stand-in for Minecraft 1.21.1 registry.RegistryKeys (intermediary class_7924). */
public class class_7924 {
    public static final net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_1887>> field_41265 = of("enchantment");    // ENCHANTMENT
    public static final net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_1792>> field_41197 = of("item");    // ITEM
    public static final class_5321<class_2378<class_8110>> field_42534 = of("damage_type");    // DAMAGE_TYPE

    static <T> class_5321<class_2378<T>> of(String id) { return class_5321.method_29180(class_2960.method_60655("minecraft", id)); }
}

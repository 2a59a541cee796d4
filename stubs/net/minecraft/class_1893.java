package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 enchantment.Enchantments (intermediary class_1893): keys into the ENCHANTMENT registry. */
public class class_1893 {
    static final List<class_5321<class_1887>> ALL = new ArrayList<>();
    /**
     * Only two keys exist here; Minecraft's Enchantments has one for each vanilla enchantment.
     */
    public static final net.minecraft.class_5321<net.minecraft.class_1887> field_9103 = of("power");    // POWER
    public static final net.minecraft.class_5321<net.minecraft.class_1887> field_9118 = of("sharpness");    // SHARPNESS

    private static class_5321<class_1887> of(String id) {
        class_5321<class_1887> key = class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", id));
        ALL.add(key);
        return key;
    }
}

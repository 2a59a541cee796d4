/*
 * Resolves three registry entries in the rpgmana namespace through attr, which turns any thrown
 * error into an empty Optional, and caches in a static field whether one of three mod ids is
 * loaded. The getters never consult isLoaded, and with no reset method here the cached flag, once
 * set, stays for the life of the class.
 */
package com.garnovel.garnovel_affixes.compat;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class RpgManaCompat {
    private RpgManaCompat() {}

    private static Boolean loaded = null;

    public static boolean isLoaded() {
        if (loaded == null) {
            loaded = FabricLoader.getInstance().isModLoaded("rpgmana")
                    || FabricLoader.getInstance().isModLoaded("arch_rpgmana")
                    || FabricLoader.getInstance().isModLoaded("arch-rpgmana");
        }
        return loaded;
    }

    public static Optional<? extends class_6880<class_1320>> attr(String namespace, String path) {
        try {
            return class_7923.field_41190.method_55841(class_2960.method_60655(namespace, path));
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }

    public static Optional<? extends class_6880<class_1320>> mana() { return attr("rpgmana", "mana"); }

    public static Optional<? extends class_6880<class_1320>> manaRegen() { return attr("rpgmana", "manaregen"); }

    public static Optional<? extends class_6880<class_1320>> manaCost() { return attr("rpgmana", "manacost"); }
}

package com.garnovel.garnovel_affixes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public final class WeaponPool {
    private WeaponPool() {}

    /**
     * A random registered melee, ranged or staff item, uniques and constructed weapons left out; the
     * registry is scanned on each call, like the altar's equipment pool. Empty when none exists.
     */
    public static class_1799 randomWeapon(class_5819 random) {
        List<class_1792> pool = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            // Air and known uniques are skipped before a stack is built to test them.
            if (item == class_1802.field_8162 || UniqueItemHelper.isKnownUniqueItem(item)) continue;
            class_1799 candidate = new class_1799(item);
            // The category check needs a stack, so every remaining item gets a throwaway one.
            if (AffixHelper.isWeapon(candidate) && !ConstructedWeaponHelper.isConstructed(candidate)) pool.add(item);
        }
        // The empty check comes first, so the random is never asked for a bound of zero; each item
        // in the pool is equally likely.
        return pool.isEmpty() ? class_1799.field_8037 : new class_1799(pool.get(random.method_43048(pool.size())));
    }
}

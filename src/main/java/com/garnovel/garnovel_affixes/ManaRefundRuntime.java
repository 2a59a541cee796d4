/*
 * Gives back spent mana by chance, with the chance being the "non_equivalent" affix values summed
 * over the player's equipped stacks, read as a percent. LAST_MANA stores the mana each player had
 * on the previous call, and any drop since then counts as spending. A successful roll restores the
 * spent amount, capped at the maximum. Current and maximum mana are read and written by reflection
 * on the player's class, and reads fall back to the attribute instance value. The method does
 * nothing unless one of three mana mod ids is loaded and the mana attribute resolves.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.compat.RpgManaCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_6880;

public final class ManaRefundRuntime {
    /**
     * Holds the mana seen on the previous tick for each player UUID and serves as the baseline the
     * next tick compares against.
     */
    private static final Map<UUID, Double> LAST_MANA = new HashMap<>();
    private static final String MOD_ID = "rpgmana";

    private ManaRefundRuntime() {}

    public static void tick(class_1657 player) {
        if (player == null || player.method_37908().method_8608()) {
            return;
        }
        // The mod may be present under any of these three ids; one match is enough.
        boolean rpgManaLoaded = FabricLoader.getInstance().isModLoaded(MOD_ID)
                || FabricLoader.getInstance().isModLoaded("arch_rpgmana")
                || FabricLoader.getInstance().isModLoaded("arch-rpgmana");
        if (!rpgManaLoaded) {
            return;
        }
        Optional<? extends class_6880<class_1320>> manaAttr = RpgManaCompat.mana();
        if (manaAttr.isEmpty()) {
            return;
        }
        class_1324 inst = player.method_5996(manaAttr.get());
        if (inst == null) {
            return;
        }

        UUID pid = player.method_5667();
        double currentMana = readCurrentMana(player, inst);
        Double prev = LAST_MANA.get(pid);
        // On a player's first observed tick only the baseline is stored, so a drop is never judged
        // against an unknown value.
        if (prev == null) {
            LAST_MANA.put(pid, currentMana);
            return;
        }

        // A negative total is clamped to 0, which disables refunds.
        double chancePct = Math.max(0.0D, getTotalEquippedAffix(player, "non_equivalent"));
        // The 0.0001 tolerance ignores tiny floating-point drift; equal or higher mana never
        // triggers a roll.
        if (chancePct > 0.0D && currentMana < (prev - 0.0001D)) {
            double spent = prev - currentMana;
            // For example, a total of 25 gives a 0.25 chance, and a total of 150 is capped at 1.0,
            // so every drop is refunded.
            double chance = Math.min(1.0D, chancePct / 100.0D);
            if (player.method_59922().method_43058() < chance) {
                double maxMana = readMaxMana(player, inst);
                // Since currentMana + spent equals prev, this restores the previous value capped
                // at max: prev 100, current 70 and max 90 gives 90.
                double refunded = Math.min(maxMana, currentMana + spent);
                // currentMana becomes the refunded value only when a write reports success;
                // otherwise the lowered value becomes the next baseline.
                if (writeCurrentMana(player, refunded)) {
                    currentMana = refunded;
                }
            }
        }

        // The baseline is updated on every tick, so mana that rises between ticks never triggers a
        // refund, and the next drop is measured from this tick's value.
        LAST_MANA.put(pid, currentMana);
    }

    private static double readCurrentMana(class_1657 player, class_1324 inst) {
        Double reflected = invokeDoubleGetter(player, "getMana", "mana", "getCurrentMana", "currentMana", "getManaValue");
        // Falls back to inst.method_6194 when no reflected getter returns a number; readMaxMana
        // uses the same fallback.
        return reflected != null ? reflected : inst.method_6194();
    }

    private static double readMaxMana(class_1657 player, class_1324 inst) {
        Double reflected = invokeDoubleGetter(player, "getMaxMana", "maxMana", "getManaMax");
        return reflected != null ? reflected : inst.method_6194();
    }

    private static boolean writeCurrentMana(class_1657 player, double value) {
        // An absolute setter is tried first; if none works, an adder is called with the
        // difference.
        if (invokeBooleanSetter(player, value, "setMana", "setCurrentMana", "mana")) {
            return true;
        }
        return invokeBooleanAdder(player, value, "addMana", "giveMana");
    }

    /**
     * Names are tried in order and the first one that returns a Number wins; any throwable,
     * including a missing method, moves on to the next name, and null means none worked.
     */
    private static Double invokeDoubleGetter(class_1657 player, String... names) {
        for (String name : names) {
            try {
                Method m = player.getClass().getMethod(name);
                m.setAccessible(true);
                Object out = m.invoke(player);
                if (out instanceof Number n) {
                    return n.doubleValue();
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static boolean invokeBooleanSetter(class_1657 player, double value, String... names) {
        for (String name : names) {
            // For each name, parameter types double, float and int are tried in that order; an int
            // value is rounded, and the first call that does not throw counts as success.
            for (Class<?> arg : new Class<?>[] {double.class, float.class, int.class}) {
                try {
                    Method m = player.getClass().getMethod(name, arg);
                    m.setAccessible(true);
                    if (arg == double.class) {
                        m.invoke(player, value);
                    } else if (arg == float.class) {
                        m.invoke(player, (float) value);
                    } else {
                        m.invoke(player, (int) Math.round(value));
                    }
                    return true;
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }

    private static boolean invokeBooleanAdder(class_1657 player, double targetValue, String... names) {
        Double current = invokeDoubleGetter(player, "getMana", "mana", "getCurrentMana", "currentMana", "getManaValue");
        if (current == null) {
            return false;
        }
        // For example, a target of 100 with current mana 70 adds 30; a difference of 0.0001 or
        // less counts as success without calling anything.
        double delta = targetValue - current;
        if (delta <= 0.0001D) {
            return true;
        }
        for (String name : names) {
            for (Class<?> arg : new Class<?>[] {double.class, float.class, int.class}) {
                try {
                    Method m = player.getClass().getMethod(name, arg);
                    m.setAccessible(true);
                    if (arg == double.class) {
                        m.invoke(player, delta);
                    } else if (arg == float.class) {
                        m.invoke(player, (float) delta);
                    } else {
                        m.invoke(player, (int) Math.round(delta));
                    }
                    return true;
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }

    private static double getTotalEquippedAffix(class_1657 player, String affixId) {
        double total = 0.0D;
        for (class_1799 stack : getEquippedStacks(player)) {
            if (stack == null || stack.method_7960()) {
                continue;
            }
            total += AffixHelper.getAffixValue(stack, affixId);
        }
        return total;
    }

    /**
     * Collects the main hand, offhand and each armor stack, then the accessories from
     * AccessoriesCompat, with no removal of duplicates; empty or null entries are skipped in
     * getTotalEquippedAffix.
     */
    private static List<class_1799> getEquippedStacks(class_1657 player) {
        List<class_1799> stacks = new ArrayList<>();
        stacks.add(player.method_6047());
        stacks.add(player.method_6079());
        for (class_1799 armor : player.method_5661()) {
            stacks.add(armor);
        }
        stacks.addAll(AccessoriesCompat.getEquippedAccessories(player));
        return stacks;
    }
}

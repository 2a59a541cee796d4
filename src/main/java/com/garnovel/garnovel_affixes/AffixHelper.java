package com.garnovel.garnovel_affixes;

import java.util.Random;
import java.util.Set;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_9285;

public final class AffixHelper {
    public static class_2487 getRoot(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void setRoot(class_1799 stack, class_2487 root) { throw new UnsupportedOperationException("TODO"); }
    public static Rarity getRarity(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void setRarity(class_1799 stack, Rarity rarity) { throw new UnsupportedOperationException("TODO"); }
    public static void applyRarityNameColor(class_1799 stack, Rarity rarity) { throw new UnsupportedOperationException("TODO"); }
    public static void applyRarityAttackModifierPublic(class_1799 stack, Rarity rarity) { throw new UnsupportedOperationException("TODO"); }
    public static void refreshBaseAttributeModifiers(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void addConstructedAffixModifiers(class_1799 stack, class_9285.class_9286 builder) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isEligibleItem(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isEligibleWeapon(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isWeapon(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isArmorItem(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isArrowItem(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void markPendingRoll(class_1799 stack, Rarity rarity) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isPendingRoll(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static Rarity consumePendingRarity(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void rollAffixes(class_1799 stack, Rarity rarity) { throw new UnsupportedOperationException("TODO"); }
    public static class_2487 rollCompatibleSingleAffix(class_1799 stack, Rarity rarity, Set<String> used, String replaceId) { throw new UnsupportedOperationException("TODO"); }
    public static class_2487 rollCompatibleSingleAffix(class_1799 stack, Rarity rarity, Set<String> used, String replaceId, Random random) { throw new UnsupportedOperationException("TODO"); }
    public static void putOrReplaceAffixEntry(class_1799 stack, class_2487 entry) { throw new UnsupportedOperationException("TODO"); }
    public static void putOrReplaceAffix(class_1799 stack, String id, double value, int level) { throw new UnsupportedOperationException("TODO"); }
    public static void removeAffix(class_1799 stack, String id) { throw new UnsupportedOperationException("TODO"); }
    public static class_2499 getAffixes(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static class_2499 getAllAffixes(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean addInfusedAffix(class_1799 stack, class_2487 entry) { throw new UnsupportedOperationException("TODO"); }
    public static int getInfusedAffixCount(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static double getAffixValue(class_1799 stack, String id) { throw new UnsupportedOperationException("TODO"); }
    public static int getAffixInt(class_1799 stack, String id, String key, int def) { throw new UnsupportedOperationException("TODO"); }
    public static void setAffixInt(class_1799 stack, String id, String key, int value) { throw new UnsupportedOperationException("TODO"); }
}

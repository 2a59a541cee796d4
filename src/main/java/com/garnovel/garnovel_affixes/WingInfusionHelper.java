/*
 * Checks whether a replica weapon of UNRIVALED or BEYOND rarity may be awakened, and lists the
 * wing effects its equipment category allows. apply stores the chosen effect id under wing_effect
 * in the item's affix root tag and removes is_replica. It boosts non-binary values in three affix
 * lists and then sets the rarity to STRANGE, which isAllowedSourceRarity does not accept.
 * getEffect and hasEffect read the stored id back.
 */
package com.garnovel.garnovel_affixes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public final class WingInfusionHelper {
    public static final String KEY_WING_EFFECT = "wing_effect";

    public static final String EFFECT_YIN_YANG = "yin_yang_power";
    public static final String EFFECT_SPACE_SLASH = "space_slash";
    public static final String EFFECT_RIPPLE_STRIKE = "ripple_strike";
    public static final String EFFECT_FIRST_STRIKE = "first_strike";
    public static final String EFFECT_PERFECT_NUMBER = "perfect_number";
    public static final String EFFECT_POWER = "power";

    public static final String EFFECT_THORS_GIFT = "thors_gift";
    public static final String EFFECT_DEMON_CLAW = "demon_claw";

    public static final String EFFECT_LOCK_ON = "lock_on";
    public static final String EFFECT_FLAME_STAR_CHAIN = "flame_star_chain";

    private WingInfusionHelper() {
    }

    /**
     * Both translation keys come from the id: wing.garnovel_affixes.<id> for the name and the same
     * key with .desc for the description.
     */
    public record WingEffect(String id) {
        public class_2561 name() {
            return class_2561.method_43471("wing.garnovel_affixes." + id);
        }

        public List<class_2561> tooltip() {
            return List.of(name(), class_2561.method_43471("wing.garnovel_affixes." + id + ".desc"));
        }
    }

    /**
     * All conditions must hold: a non-empty stack, a replica, an allowed rarity, and a melee,
     * ranged or staff category; every other category is refused.
     */
    public static boolean canAwaken(class_1799 stack) {
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.resolve(stack);
        return stack != null && !stack.method_7960()
                && ReplicaHelper.isReplica(stack)
                && isAllowedSourceRarity(stack)
                && (category == EquipmentCategoryResolver.Category.MELEE_WEAPON
                || category == EquipmentCategoryResolver.Category.RANGED_WEAPON
                || category == EquipmentCategoryResolver.Category.STAFF);
    }

    /**
     * Melee gets six effects, ranged and staff four each; yin-yang and first-strike appear in all
     * three pools. The pool is empty when the stack can't be awakened.
     */
    public static List<WingEffect> poolFor(class_1799 stack) {
        if (!canAwaken(stack)) {
            return List.of();
        }
        ArrayList<WingEffect> out = new ArrayList<>();
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.resolve(stack);
        if (category == EquipmentCategoryResolver.Category.MELEE_WEAPON) {
            out.add(new WingEffect(EFFECT_YIN_YANG));
            out.add(new WingEffect(EFFECT_SPACE_SLASH));
            out.add(new WingEffect(EFFECT_RIPPLE_STRIKE));
            out.add(new WingEffect(EFFECT_FIRST_STRIKE));
            out.add(new WingEffect(EFFECT_PERFECT_NUMBER));
            out.add(new WingEffect(EFFECT_POWER));
        } else if (category == EquipmentCategoryResolver.Category.RANGED_WEAPON) {
            out.add(new WingEffect(EFFECT_THORS_GIFT));
            out.add(new WingEffect(EFFECT_DEMON_CLAW));
            out.add(new WingEffect(EFFECT_YIN_YANG));
            out.add(new WingEffect(EFFECT_FIRST_STRIKE));
        } else if (category == EquipmentCategoryResolver.Category.STAFF) {
            out.add(new WingEffect(EFFECT_LOCK_ON));
            out.add(new WingEffect(EFFECT_FLAME_STAR_CHAIN));
            out.add(new WingEffect(EFFECT_YIN_YANG));
            out.add(new WingEffect(EFFECT_FIRST_STRIKE));
        }
        return out;
    }

    private static boolean isAllowedSourceRarity(class_1799 stack) {
        Rarity rarity = AffixHelper.getRarity(stack);
        return rarity == Rarity.UNRIVALED || rarity == Rarity.BEYOND;
    }

    /**
     * Returns an empty string when no string tag is stored under the key.
     */
    public static String getEffect(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        // 8 = string tag type
        return root.method_10573(KEY_WING_EFFECT, 8) ? root.method_10558(KEY_WING_EFFECT) : "";
    }

    public static boolean hasEffect(class_1799 stack, String effect) {
        // A null or blank query never matches, even when the stack has no effect.
        return effect != null && !effect.isBlank() && effect.equals(getEffect(stack));
    }

    public static boolean apply(class_1799 stack, String effect) {
        // All checks run before any write, so a refused call leaves the stack unchanged.
        if (!canAwaken(stack) || effect == null || effect.isBlank()) {
            return false;
        }
        class_2487 root = AffixHelper.getRoot(stack);
        // An awakened item is no longer a replica
        root.method_10551("is_replica");
        root.method_10582(KEY_WING_EFFECT, effect);
        tripleAffixListValues(root, "affixes");
        tripleAffixListValues(root, "infused_affixes");
        tripleAffixListValues(root, "transferred_affixes");
        // The edited root is written back before rarity and colour are set.
        AffixHelper.setRoot(stack, root);
        stack.method_57381(class_9334.field_49631);
        AffixHelper.setRarity(stack, Rarity.STRANGE);
        AffixHelper.applyRarityNameColor(stack, Rarity.STRANGE);
        return true;
    }

    /**
     * Builds a new list of copied entries and replaces the old one. Values within 1e-9 of 0 or 1
     * are kept as they are.
     */
    private static void tripleAffixListValues(class_2487 root, String listKey) {
        // 9 = list tag type, 10 = compound tag type
        if (root == null || !root.method_10573(listKey, 9)) {
            return;
        }
        // Reads the list as compound elements, matching the type-10 comment above.
        class_2499 list = root.method_10554(listKey, 10);
        class_2499 next = new class_2499();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i).method_10553();
            double value = entry.method_10574("value");
            if (!isBinaryValue(value)) {
                entry.method_10549("value", strangeBoostedValue(entry, value));
            }
            next.add(entry);
        }
        root.method_10566(listKey, next);
    }

    /**
     * Triples the value, but not below 125% of the affix's registered max: value 4 with max 20
     * gives 25, and value 10 gives 30. An unknown id is simply tripled.
     */
    private static double strangeBoostedValue(class_2487 entry, double value) {
        double boosted = value * 3.0;
        double originalMax = originalAffixMax(entry.method_10558("id"));
        if (originalMax > 0.0) {
            boosted = Math.max(boosted, originalMax * 1.25);
        }
        return boosted;
    }

    /**
     * Drops any namespace before the first colon, so ns:speed is looked up as speed; the first
     * match wins, and 0.0 means no floor applies.
     */
    private static double originalAffixMax(String id) {
        if (id == null || id.isBlank()) {
            return 0.0;
        }
        int colon = id.indexOf(':');
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        for (Affix affix : AffixRegistry.getAll()) {
            if (affix.id().equals(path)) {
                return affix.max();
            }
        }
        return 0.0;
    }

    /**
     * The tolerance covers values stored as near-exact 0.0 or 1.0 doubles.
     */
    private static boolean isBinaryValue(double value) {
        return Math.abs(value) < 1e-9 || Math.abs(value - 1.0) < 1e-9;
    }
}

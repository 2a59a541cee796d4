package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.gem.GemAttributeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_9274;
import net.minecraft.class_9279;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/**
 * The mod's per-stack data (the "root") is one compound under the custom-data key
 * {@code garnovel_affixes}; only inscriptions sit at the top level of custom data. Keys owned here:
 * rarity, affixes ({id, value, level}), infused_affixes, transferred_affixes, garnovel_pending_roll,
 * garnovel_pending_rarity and affix_state.
 */
public final class AffixHelper {
    /**
     * The data already on existing stacks is stored under these names, so renaming a key orphans
     * it.
     */
    private static final String ROOT_KEY = "garnovel_affixes";
    private static final String KEY_RARITY = "rarity";
    private static final String KEY_AFFIXES = "affixes";
    private static final String KEY_INFUSED = "infused_affixes";
    private static final String KEY_TRANSFERRED = "transferred_affixes";
    private static final String KEY_PENDING_ROLL = "garnovel_pending_roll";
    private static final String KEY_PENDING_RARITY = "garnovel_pending_rarity";
    private static final String KEY_AFFIX_STATE = "affix_state";
    /**
     * The rarity and enhancement attack bonus always carries this one id, and both bonuses go into
     * a single modifier.
     */
    private static final class_2960 RARITY_ATTACK_ID = GarnovelAffixesMod.id("rarity_attack_bonus");

    private AffixHelper() {}

    // ── Root storage ─────────────────────────────────────────────────────

    /** A detached copy, never null; changes reach the stack only through setRoot. */
    public static class_2487 getRoot(class_1799 stack) {
        // A null or empty stack reads as an empty root, so callers can read keys without checking.
        if (stack == null || stack.method_7960()) return new class_2487();
        // A missing root key yields a new empty compound, not null.
        return stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10562(ROOT_KEY);
    }

    /**
     * Stores a copy of root. A null or empty root removes the key, and other custom-data keys such
     * as inscriptions are kept. A null or empty stack is left untouched.
     */
    public static void setRoot(class_1799 stack, class_2487 root) {
        if (stack == null || stack.method_7960()) return;
        class_2487 all = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        if (root == null || root.method_33133()) all.method_10551(ROOT_KEY);
        else all.method_10566(ROOT_KEY, root.method_10553());
        // Empty custom data is removed, so a cleared stack still stacks with untouched ones.
        if (all.method_33133()) stack.method_57381(class_9334.field_49628);
        else stack.method_57379(class_9334.field_49628, class_9279.method_57456(all));
    }

    // ── Rarity ───────────────────────────────────────────────────────────

    public static Rarity getRarity(class_1799 stack) {
        // Null when no rarity is stored, or when the stored name matches no Rarity constant.
        return parseRarity(getRoot(stack).method_10558(KEY_RARITY));
    }

    /**
     * A null rarity removes the stored one. Name colour and modifiers are not refreshed here.
     */
    public static void setRarity(class_1799 stack, Rarity rarity) {
        class_2487 root = getRoot(stack);
        if (rarity == null) root.method_10551(KEY_RARITY);
        else root.method_10582(KEY_RARITY, rarity.name());
        setRoot(stack, root);
    }

    private static Rarity parseRarity(String name) {
        try {
            // A missing key reads as an empty string. A name that no longer matches a constant
            // gives null instead of throwing.
            return name.isEmpty() ? null : Rarity.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * When the given rarity differs from the stored one, the name becomes a literal of the current
     * display text in the rarity's style. Earlier styling is lost, and the name no longer follows
     * the language.
     */
    public static void applyRarityNameColor(class_1799 stack, Rarity rarity) {
        if (stack == null || stack.method_7960() || rarity == null) return;
        // decorateName keeps the [+N] suffix and failed prefix, but it colours by the stored rarity.
        if (getRarity(stack) == rarity) {
            EnhancementHelper.decorateName(stack);
            return;
        }
        class_2561 custom = stack.method_57824(class_9334.field_49631);
        String name = (custom != null ? custom : stack.method_7909().method_7864(stack)).getString();
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name).method_10862(rarity.style()));
    }

    // ── Attribute modifiers ──────────────────────────────────────────────

    public static void applyRarityAttackModifierPublic(class_1799 stack, Rarity rarity) {
        // Uses the given rarity, which may differ from the stored one.
        applyRarityAttackModifier(stack, rarity);
    }

    /**
     * putOrReplaceAffixEntry, removeAffix and setRarity do not call this themselves, so callers
     * must run it after they change affixes or rarity.
     */
    public static void refreshBaseAttributeModifiers(class_1799 stack) {
        applyRarityAttackModifier(stack, getRarity(stack));
    }

    /**
     * Rebuilds ATTRIBUTE_MODIFIERS from the item's defaults plus this mod's bonuses, then lets the
     * gem code add its socket modifiers back. Unidentified gear keeps only the defaults: its rarity,
     * affixes and mastery are not active yet. Without a rarity the item counts as COMMON.
     */
    private static void applyRarityAttackModifier(class_1799 stack, Rarity rarity) {
        if (stack == null || stack.method_7960()) return;
        // Constructed weapons skip the rarity bonus and the gem rebuild below.
        if (ConstructedWeaponHelper.isConstructed(stack)) {
            ConstructedWeaponHelper.rebuildAttributes(stack);
            return;
        }
        class_9285.class_9286 builder = class_9285.method_57480();
        // Defaults come from a fresh stack of the same item, so modifiers written by an earlier
        // call are dropped instead of piling up.
        class_9285 defaults = new class_1799(stack.method_7909()).method_57824(class_9334.field_49636);
        if (defaults != null) {
            for (class_9285.class_9287 entry : defaults.comp_2393()) {
                builder.method_57487(entry.comp_2395(), entry.comp_2396(), entry.comp_2397());
            }
        }
        if (!UnidentifiedHandler.isUnidentified(stack)) {
            EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.resolve(stack);
            // For example, a rarity bonus of 2.0 plus an enhancement bonus of 1.5 gives one +3.5
            // modifier.
            double attack = (rarity != null ? rarity : Rarity.COMMON).attackBonus() + EnhancementHelper.getEnhanceAttackBonus(stack);
            // Only a positive total adds a modifier.
            if (attack > 0.0) {
                class_1322 modifier = new class_1322(RARITY_ATTACK_ID, attack, class_1322.class_1323.field_6328);
                // Only melee and ranged weapons take this bonus. Staffs get none here.
                if (category == EquipmentCategoryResolver.Category.MELEE_WEAPON) {
                    builder.method_57487(class_5134.field_23721, modifier, class_9274.field_49217);
                } else if (category == EquipmentCategoryResolver.Category.RANGED_WEAPON) {
                    // Without the compat attribute, the ranged bonus is dropped.
                    RpgClassCompat.rangedWeaponDamage().ifPresent(attr -> builder.method_57487(attr, modifier, class_9274.field_49217));
                }
            }
            // Armour, shields and accessories give their mastery and affix stats through the player-wide
            // totals of ArmorAffixRuntimeCache (GarnovelAffixesMod.applyGearTotals), not as item modifiers.
            if (isWeapon(stack)) {
                MasteryHelper.addMasteryBonuses(stack, builder, category, null);
                addAffixModifiers(stack, builder);
            }
        }
        // This replaces the whole component, so socket modifiers have to be added back afterwards.
        stack.method_57379(class_9334.field_49636, builder.method_57486());
        // The base and affix modifiers are already written, so a failing socket rebuild leaves
        // them in place.
        try {
            GemAttributeHelper.rebuildSocketModifiers(stack);
        } catch (Exception ignored) {
        }
    }

    public static void addConstructedAffixModifiers(class_1799 stack, class_9285.class_9286 builder) {
        addAffixModifiers(stack, builder);
    }

    /** Only these affixes are plain attribute bonuses; the others act in the combat runtimes. */
    private static void addAffixModifiers(class_1799 stack, class_9285.class_9286 builder) {
        // Values are stored as whole percents, so a bonus_damage of 12 is added as 0.12.
        addAffixModifier(builder, class_5134.field_23721, stack, "bonus_damage", class_1322.class_1323.field_6331);
        addAffixModifier(builder, class_5134.field_23716, stack, "max_hp_pct", class_1322.class_1323.field_6331);
        // The crit attributes are fractions (0.05 is 5%) and stay null until registered.
        addAffixModifier(builder, GarnovelAttributes.CRIT_CHANCE_ENTRY, stack, "crit_chance", class_1322.class_1323.field_6328);
        addAffixModifier(builder, GarnovelAttributes.CRIT_DAMAGE_ENTRY, stack, "crit_damage", class_1322.class_1323.field_6328);
    }

    private static void addAffixModifier(class_9285.class_9286 builder, class_6880<class_1320> attribute, class_1799 stack,
                                         String id, class_1322.class_1323 operation) {
        // The value is summed over all lists, so a rolled 12 and an infused 5 give 0.17. A zero
        // total adds no modifier.
        double value = getAffixValue(stack, id) / 100.0;
        if (attribute == null || value == 0.0) return;
        // The id is derived from the affix, so each affix has its own modifier on the attribute.
        builder.method_57487(attribute, new class_1322(GarnovelAffixesMod.id("affix_" + id), value, operation), class_9274.field_49217);
    }

    // ── Eligibility ──────────────────────────────────────────────────────

    /** Gear that takes a rarity roll; constructed weapons have their own stats and no rarity. */
    public static boolean isEligibleItem(class_1799 stack) {
        if (stack == null || stack.method_7960() || ConstructedWeaponHelper.isConstructed(stack)) return false;
        return EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.NONE;
    }

    /**
     * Eligible gear other than arrows. "Weapon" is the mod's older word for any gear, as in
     * LootWeaponTransformer: AutoRollHandler rolls accessories and the pending armour of the altar
     * through this check.
     */
    public static boolean isEligibleWeapon(class_1799 stack) {
        return isEligibleItem(stack) && !isArrowItem(stack);
    }

    /**
     * Staffs count as weapons here for mastery and affix modifiers, though they take no flat
     * attack bonus.
     */
    public static boolean isWeapon(class_1799 stack) {
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.resolve(stack);
        return category == EquipmentCategoryResolver.Category.MELEE_WEAPON
                || category == EquipmentCategoryResolver.Category.RANGED_WEAPON
                || category == EquipmentCategoryResolver.Category.STAFF;
    }

    public static boolean isArmorItem(class_1799 stack) {
        return switch (EquipmentCategoryResolver.resolve(stack)) {
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> true;
            default -> false;
        };
    }

    public static boolean isArrowItem(class_1799 stack) {
        return EquipmentCategoryResolver.resolve(stack) == EquipmentCategoryResolver.Category.ARROW;
    }

    // ── Pending roll ─────────────────────────────────────────────────────

    /** Defers the affix roll: AutoRollHandler or identification rolls the stored rarity later. */
    public static void markPendingRoll(class_1799 stack, Rarity rarity) {
        // A null rarity clears any older pending rarity, so consumePendingRarity then returns
        // null.
        class_2487 root = getRoot(stack);
        root.method_10556(KEY_PENDING_ROLL, true);
        if (rarity != null) root.method_10582(KEY_PENDING_RARITY, rarity.name());
        else root.method_10551(KEY_PENDING_RARITY);
        setRoot(stack, root);
    }

    public static boolean isPendingRoll(class_1799 stack) {
        // A missing flag reads as false.
        return getRoot(stack).method_10577(KEY_PENDING_ROLL);
    }

    /** Removes both pending keys; null when no valid rarity was stored. */
    public static Rarity consumePendingRarity(class_1799 stack) {
        class_2487 root = getRoot(stack);
        // The rarity is parsed before both keys are removed.
        Rarity rarity = parseRarity(root.method_10558(KEY_PENDING_RARITY));
        root.method_10551(KEY_PENDING_ROLL);
        root.method_10551(KEY_PENDING_RARITY);
        setRoot(stack, root);
        return rarity;
    }

    // ── Rolling ──────────────────────────────────────────────────────────

    /** Sets the rarity and replaces the rolled affixes with AffixRegistry.affixCount fresh ones. */
    public static void rollAffixes(class_1799 stack, Rarity rarity) {
        // A null rarity or empty stack keeps the old affixes and rarity.
        if (stack == null || stack.method_7960() || rarity == null) return;
        Random random = new Random();
        // Potential is stored before the root is read, so the write below keeps it.
        PotentialRank rank = PotentialHelper.getOrRollPotential(stack, random);
        List<Affix> pool = compatiblePool(stack);
        class_2499 list = new class_2499();
        // Draws without replacement, so each affix appears at most once. A pool smaller than the
        // count yields fewer affixes.
        for (int i = AffixRegistry.affixCount(rarity); i > 0 && !pool.isEmpty(); i--) {
            list.add(rollEntry(pool.remove(random.nextInt(pool.size())), rarity, rank, random));
        }
        class_2487 root = getRoot(stack);
        root.method_10582(KEY_RARITY, rarity.name());
        // Only the rolled list is replaced; the infused and transferred lists stay.
        root.method_10566(KEY_AFFIXES, list);
        setRoot(stack, root);
        applyRarityAttackModifier(stack, rarity);
    }

    public static class_2487 rollCompatibleSingleAffix(class_1799 stack, Rarity rarity, Set<String> used, String replaceId) {
        return rollCompatibleSingleAffix(stack, rarity, used, replaceId, new Random());
    }

    /**
     * One affix for the stack's category outside {@code used}, or an empty compound. A non-empty
     * replaceId re-rolls that affix's value, so putOrReplaceAffixEntry swaps it in place and the gem
     * rollback can restore the original entry by id.
     */
    public static class_2487 rollCompatibleSingleAffix(class_1799 stack, Rarity rarity, Set<String> used, String replaceId, Random random) {
        // The replaced id is compared only after normalising.
        String replace = AffixRules.normalizeAffixId(replaceId);
        List<Affix> pool = compatiblePool(stack);
        // With replaceId the pool narrows to that single id. If used also holds it, nothing is
        // left and the result is empty.
        pool.removeIf(affix -> (used != null && used.contains(affix.id())) || !replace.isEmpty() && !replace.equals(affix.id()));
        // The result is an empty compound, not null. putOrReplaceAffixEntry ignores it because it
        // has no id.
        if (pool.isEmpty()) return new class_2487();
        Random rnd = random != null ? random : new Random();
        // Potential is only read here: the infusion previews roll on stacks they must not change.
        return rollEntry(pool.get(rnd.nextInt(pool.size())), rarity != null ? rarity : Rarity.COMMON,
                PotentialHelper.getPotential(stack), rnd);
    }

    /**
     * Returns a new mutable list on each call, because rollAffixes removes entries from it.
     */
    private static List<Affix> compatiblePool(class_1799 stack) {
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.resolve(stack);
        List<Affix> pool = new ArrayList<>();
        for (Affix affix : AffixRegistry.getAll()) {
            if (affix.categories().contains(category)) pool.add(affix);
        }
        // filterPool changes the list in place; its return value is not used.
        AffixRules.filterPool(pool, category);
        return pool;
    }

    /** The cap climbs from min at COMMON to max at UNRIVALED (STRANGE and UNIQUE use max); the potential rank scales it, floored at min. */
    private static class_2487 rollEntry(Affix affix, Rarity rarity, PotentialRank rank, Random random) {
        // Binary affixes always store 1.
        double value = 1.0;
        if (!PotentialHelper.isBinaryAffix(affix)) {
            // Ordinals above 7 clamp. For example, bonus_damage (3 to 20) at ordinal 3 has a cap
            // of 3 + 17 × 3 / 7 ≈ 10.29.
            double cap = affix.min() + (affix.max() - affix.min()) * Math.min(rarity.ordinal(), 7) / 7.0;
            double rolled = PotentialHelper.rollValueWithinPotential(rank, cap, random);
            // The value is rounded to two decimals, so 10.286 is stored as 10.29.
            value = Math.round(Math.max(affix.min(), rolled) * 100.0) / 100.0;
        }
        return entry(affix.id(), value, 1);
    }

    private static class_2487 entry(String id, double value, int level) {
        class_2487 tag = new class_2487();
        tag.method_10582("id", id);
        tag.method_10549("value", value);
        tag.method_10569("level", level);
        return tag;
    }

    // ── Affix lists ──────────────────────────────────────────────────────

    public static void putOrReplaceAffixEntry(class_1799 stack, class_2487 entry) {
        // An entry without an id is ignored.
        if (entry == null || entry.method_10558("id").isEmpty()) return;
        class_2487 root = getRoot(stack);
        // Type 10 reads compound entries only. A list stored with another type reads as empty.
        class_2499 list = root.method_10554(KEY_AFFIXES, 10);
        int index = indexOf(list, entry.method_10558("id"));
        // The first entry with the same id is replaced with a copy, so later changes to entry do
        // not reach the stack.
        if (index >= 0) list.method_10606(index, entry.method_10553());
        else list.add(entry.method_10553());
        root.method_10566(KEY_AFFIXES, list);
        setRoot(stack, root);
    }

    public static void putOrReplaceAffix(class_1799 stack, String id, double value, int level) {
        putOrReplaceAffixEntry(stack, entry(id, value, level));
    }

    public static void removeAffix(class_1799 stack, String id) {
        class_2487 root = getRoot(stack);
        class_2499 list = root.method_10554(KEY_AFFIXES, 10);
        // Removes every entry with this id from the rolled list only; infused and transferred
        // entries stay.
        for (int i = indexOf(list, id); i >= 0; i = indexOf(list, id)) list.method_10536(i);
        root.method_10566(KEY_AFFIXES, list);
        setRoot(stack, root);
    }

    public static class_2499 getAffixes(class_1799 stack) {
        // Rolled affixes only.
        return getRoot(stack).method_10554(KEY_AFFIXES, 10);
    }

    /** Rolled, infused and transferred affixes together. */
    public static class_2499 getAllAffixes(class_1799 stack) {
        class_2487 root = getRoot(stack);
        class_2499 all = new class_2499();
        // The order is rolled, then infused, then transferred.
        for (String key : new String[]{KEY_AFFIXES, KEY_INFUSED, KEY_TRANSFERRED}) {
            all.addAll(root.method_10554(key, 10));
        }
        return all;
    }

    /** Refuses an empty entry or an id the item already carries in any list. */
    public static boolean addInfusedAffix(class_1799 stack, class_2487 entry) {
        if (stack == null || stack.method_7960() || entry == null || entry.method_10558("id").isEmpty()) return false;
        // The duplicate check covers all three lists, not only the infused one.
        if (indexOf(getAllAffixes(stack), entry.method_10558("id")) >= 0) return false;
        class_2487 root = getRoot(stack);
        class_2499 list = root.method_10554(KEY_INFUSED, 10);
        list.add(entry.method_10553());
        root.method_10566(KEY_INFUSED, list);
        setRoot(stack, root);
        // An infused value counts in the item's modifiers at once.
        refreshBaseAttributeModifiers(stack);
        return true;
    }

    public static int getInfusedAffixCount(class_1799 stack) {
        return getRoot(stack).method_10554(KEY_INFUSED, 10).size();
    }

    /** Summed over all three lists; 0 when the item lacks the affix. */
    public static double getAffixValue(class_1799 stack, String id) {
        // The same id in several lists adds up, so a rolled 10 and an infused 5 read as 15.
        class_2499 all = getAllAffixes(stack);
        double total = 0.0;
        for (int i = 0; i < all.size(); i++) {
            if (all.method_10602(i).method_10558("id").equals(id)) total += all.method_10602(i).method_10574("value");
        }
        return total;
    }

    private static int indexOf(class_2499 list, String id) {
        for (int i = 0; i < list.size(); i++) {
            // Returns the first match.
            if (list.method_10602(i).method_10558("id").equals(id)) return i;
        }
        return -1;
    }

    // ── Per-affix runtime state ──────────────────────────────────────────

    /** Small state kept per affix or gem id, e.g. a pending explosion flag. */
    public static int getAffixInt(class_1799 stack, String id, String key, int def) {
        // A missing id or key gives def, while a stored 0 is returned as 0.
        class_2487 state = getRoot(stack).method_10562(KEY_AFFIX_STATE).method_10562(id);
        return state.method_10545(key) ? state.method_10550(key) : def;
    }

    public static void setAffixInt(class_1799 stack, String id, String key, int value) {
        class_2487 root = getRoot(stack);
        // Each level is put back, because a missing level is created as a new compound outside the
        // root.
        class_2487 states = root.method_10562(KEY_AFFIX_STATE);
        class_2487 state = states.method_10562(id);
        state.method_10569(key, value);
        states.method_10566(id, state);
        root.method_10566(KEY_AFFIX_STATE, states);
        setRoot(stack, root);
    }
}

/*
 * Recognises the mod's four unique weapons, stamps them with a fixed NBT profile and limits each
 * unique type to one copy per world. Detection checks the item first and then falls back to the
 * "unique_type" string in AffixHelper's root compound, so a tagged stack of another item also
 * counts. Each initialize method cuts the stack to one item, writes rarity, type and a per-copy
 * UUID, strips roll, enhancement and binding state, replaces the affix list with a fixed set, and
 * then sets up gem sockets and the attack modifier. enforceWorldSingleton checks the type and UUID
 * against UniqueWorldState's claims, and the gem helpers restrict and scale gems on unique hosts.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.gem.GemSlotType;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

public final class UniqueItemHelper {
    private UniqueItemHelper() {}

    public static final String KEY_UNIQUE_TYPE = "unique_type";
    /**
     * Holds a per-copy UUID string, which is what the world claim compares, so two copies of one
     * type differ only here.
     */
    public static final String KEY_UNIQUE_INSTANCE = "unique_instance";
    public static final String KEY_UNIQUE_INITIALIZED = "unique_initialized";
    /**
     * Cooldown keys store an absolute world tick as a long, not a remaining duration.
     */
    public static final String KEY_SOUL_EATER_COOLDOWN_UNTIL = "soul_eater_cooldown_until";
    public static final String SOUL_EATER_TYPE = "soul_eater";
    public static final String NONAME_TYPE = "noname";
    public static final String KEY_NONAME_COOLDOWN_UNTIL = "noname_cooldown_until";
    public static final String WHITE_DRAGON_SCYTHE_TYPE = "white_dragon_scythe";
    public static final String KEY_WHITE_DRAGON_SCYTHE_COOLDOWN_UNTIL = "white_dragon_scythe_cooldown_until";
    public static final String BLACK_GOLD_GREATSWORD_TYPE = "black_gold_greatsword";
    public static final int UNIQUE_SOCKET_COUNT = 8;

    /**
     * True for any of the four unique items, or for any stack whose root carries a string
     * "unique_type", whatever its item.
     */
    public static boolean isKnownUniqueStack(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;

        if (stack.method_31574(ModItems.SOUL_EATER)) {
            return true;
        }

        if (stack.method_31574(ModItems.NONAME)) {
            return true;
        }

        if (stack.method_31574(ModItems.WHITE_DRAGON_SCYTHE)) {
            return true;
        }

        if (stack.method_31574(ModItems.BLACK_GOLD_GREATSWORD)) {
            return true;
        }

        // The fallback lets a stack of an unrelated item count as unique once it has been tagged.
        class_2487 root = AffixHelper.getRoot(stack);
        // 8 = string tag type
        return root.method_10573(KEY_UNIQUE_TYPE, 8);
    }

    /**
     * Checks the item alone and ignores NBT, so it works where only the item is at hand.
     */
    public static boolean isKnownUniqueItem(class_1792 item) {
        return item == ModItems.SOUL_EATER
                || item == ModItems.NONAME
                || item == ModItems.WHITE_DRAGON_SCYTHE
                || item == ModItems.BLACK_GOLD_GREATSWORD;
    }

    /**
     * Dispatches on item, and leaves other items untouched. Each initializer keeps an existing
     * instance id, so calling this again on an already-claimed copy keeps its claim valid.
     */
    public static void initializeKnownUnique(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (stack.method_31574(ModItems.SOUL_EATER)) {
            initializeSoulEater(stack);
        } else if (stack.method_31574(ModItems.NONAME)) {
            initializeNoname(stack);
        } else if (stack.method_31574(ModItems.WHITE_DRAGON_SCYTHE)) {
            initializeWhiteDragonScythe(stack);
        } else if (stack.method_31574(ModItems.BLACK_GOLD_GREATSWORD)) {
            initializeBlackGoldGreatsword(stack);
        }
    }

    /**
     * Matches by item, or by a "unique_type" tag equal to "noname" on any other item.
     */
    public static boolean isNoname(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;

        if (stack.method_31574(ModItems.NONAME)) {
            return true;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        return NONAME_TYPE.equals(root.method_10558(KEY_UNIQUE_TYPE));
    }

    public static boolean isWhiteDragonScythe(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;

        if (stack.method_31574(ModItems.WHITE_DRAGON_SCYTHE)) {
            return true;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        return WHITE_DRAGON_SCYTHE_TYPE.equals(root.method_10558(KEY_UNIQUE_TYPE));
    }

    public static boolean isBlackGoldGreatsword(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;

        if (stack.method_31574(ModItems.BLACK_GOLD_GREATSWORD)) {
            return true;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        return BLACK_GOLD_GREATSWORD_TYPE.equals(root.method_10558(KEY_UNIQUE_TYPE));
    }

    /**
     * Widens isKnownUniqueStack with one more path: a stack whose AffixHelper rarity is UNIQUE
     * counts even without a type tag.
     */
    public static boolean isUnique(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        if (isKnownUniqueStack(stack)) {
            return true;
        }
        Rarity rarity = AffixHelper.getRarity(stack);
        if (rarity == Rarity.UNIQUE) {
            return true;
        }
        class_2487 root = AffixHelper.getRoot(stack);
        return root.method_10573(KEY_UNIQUE_TYPE, 8);
    }

    public static boolean isSoulEater(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;

        if (stack.method_31574(ModItems.SOUL_EATER)) {
            return true;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        return SOUL_EATER_TYPE.equals(root.method_10558(KEY_UNIQUE_TYPE));
    }

    /**
     * Writes the Soul Eater profile. The later steps depend on the root already holding the values
     * set here.
     */
    public static void initializeSoulEater(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (!stack.method_31574(ModItems.SOUL_EATER)) return;

        // Uniqueness is tracked through one instance id per stack, so a larger stack is cut to a
        // single item before the id is assigned.
        if (stack.method_7947() > 1) {
            stack.method_7939(1);
        }

        class_2487 root = AffixHelper.getRoot(stack);

        root.method_10582("rarity", Rarity.UNIQUE.name());
        root.method_10582(KEY_UNIQUE_TYPE, SOUL_EATER_TYPE);

        // An existing id is kept, because a fresh UUID would no longer match the id already
        // claimed in UniqueWorldState and the copy would be rejected.
        if (!root.method_10573(KEY_UNIQUE_INSTANCE, 8)) {
            root.method_10582(KEY_UNIQUE_INSTANCE, UUID.randomUUID().toString());
        }

        root.method_10556(KEY_UNIQUE_INITIALIZED, true);

        // Clears pending rolls, infused and transferred affixes, binding, enhancement and the
        // replica flag, so only the fixed profile below remains.
        root.method_10551("garnovel_pending_rarity");
        root.method_10551("garnovel_pending_roll");
        root.method_10551("infused_affixes");
        root.method_10551("transferred_affixes");
        root.method_10551("binding");
        root.method_10551("enhance_level");
        root.method_10551("enhance_failed");
        root.method_10551("is_replica");

        // The affix list is replaced outright on every call, so any change made to it in play is
        // overwritten at the next initialization.
        root.method_10566("affixes", soulEaterAffixes());
        // The root is stored on the stack before the gem and component calls, which take the stack
        // rather than this compound.
        AffixHelper.setRoot(stack, root);

        // The slot type is forced before sockets are ensured.
        GemHelper.forceSlotType(stack, GemSlotType.MELEE_WEAPON);
        GemHelper.ensureSocketsInitialized(stack);
        stack.method_57379(class_9334.field_50073, class_1814.field_8904);
        stack.method_57381(class_9334.field_49631);
        AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.UNIQUE);
    }

    /**
     * Same sequence as initializeSoulEater, with the "noname" type and its own affix list.
     */
    public static void initializeNoname(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (!stack.method_31574(ModItems.NONAME)) return;

        if (stack.method_7947() > 1) {
            stack.method_7939(1);
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10582("rarity", Rarity.UNIQUE.name());
        root.method_10582(KEY_UNIQUE_TYPE, NONAME_TYPE);

        if (!root.method_10573(KEY_UNIQUE_INSTANCE, 8)) {
            root.method_10582(KEY_UNIQUE_INSTANCE, UUID.randomUUID().toString());
        }

        root.method_10556(KEY_UNIQUE_INITIALIZED, true);

        root.method_10551("garnovel_pending_rarity");
        root.method_10551("garnovel_pending_roll");
        root.method_10551("infused_affixes");
        root.method_10551("transferred_affixes");
        root.method_10551("binding");
        root.method_10551("enhance_level");
        root.method_10551("enhance_failed");
        root.method_10551("is_replica");

        root.method_10566("affixes", nonameAffixes());
        AffixHelper.setRoot(stack, root);

        GemHelper.forceSlotType(stack, GemSlotType.MELEE_WEAPON);
        GemHelper.ensureSocketsInitialized(stack);
        stack.method_57379(class_9334.field_50073, class_1814.field_8904);
        stack.method_57381(class_9334.field_49631);
        AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.UNIQUE);
    }

    /**
     * Same sequence as initializeSoulEater, with the scythe type and its own affix list.
     */
    public static void initializeWhiteDragonScythe(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (!stack.method_31574(ModItems.WHITE_DRAGON_SCYTHE)) return;

        if (stack.method_7947() > 1) {
            stack.method_7939(1);
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10582("rarity", Rarity.UNIQUE.name());
        root.method_10582(KEY_UNIQUE_TYPE, WHITE_DRAGON_SCYTHE_TYPE);

        if (!root.method_10573(KEY_UNIQUE_INSTANCE, 8)) {
            root.method_10582(KEY_UNIQUE_INSTANCE, UUID.randomUUID().toString());
        }

        root.method_10556(KEY_UNIQUE_INITIALIZED, true);

        root.method_10551("garnovel_pending_rarity");
        root.method_10551("garnovel_pending_roll");
        root.method_10551("infused_affixes");
        root.method_10551("transferred_affixes");
        root.method_10551("binding");
        root.method_10551("enhance_level");
        root.method_10551("enhance_failed");
        root.method_10551("is_replica");

        root.method_10566("affixes", whiteDragonScytheAffixes());
        AffixHelper.setRoot(stack, root);

        GemHelper.forceSlotType(stack, GemSlotType.MELEE_WEAPON);
        GemHelper.ensureSocketsInitialized(stack);
        stack.method_57379(class_9334.field_50073, class_1814.field_8904);
        stack.method_57381(class_9334.field_49631);
        AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.UNIQUE);
    }

    /**
     * Of the four lists, only this one sets levels (wither 10, devour 5). The level-0 entries get
     * no level key.
     */
    private static class_2499 whiteDragonScytheAffixes() {
        class_2499 list = new class_2499();
        list.add(affix("bonus_damage", 50.0, 0));
        list.add(affix("weapon_mrpg_bleeding_chance", 40.0, 0));
        list.add(affix("vulnerability", 100.0, 0));
        list.add(affix("vulnerability_armor", 40.0, 0));
        list.add(affix("vulnerability_damage", 700.0, 0));
        list.add(affix("wither", 100.0, 10));
        list.add(affix("devour", 100.0, 5));
        return list;
    }

    /**
     * Same sequence as initializeSoulEater, with the greatsword type and its own affix list.
     */
    public static void initializeBlackGoldGreatsword(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (!stack.method_31574(ModItems.BLACK_GOLD_GREATSWORD)) return;
        if (stack.method_7947() > 1) {
            stack.method_7939(1);
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10582("rarity", Rarity.UNIQUE.name());
        root.method_10582(KEY_UNIQUE_TYPE, BLACK_GOLD_GREATSWORD_TYPE);
        if (!root.method_10573(KEY_UNIQUE_INSTANCE, 8)) {
            root.method_10582(KEY_UNIQUE_INSTANCE, UUID.randomUUID().toString());
        }
        root.method_10556(KEY_UNIQUE_INITIALIZED, true);

        root.method_10551("garnovel_pending_rarity");
        root.method_10551("garnovel_pending_roll");
        root.method_10551("infused_affixes");
        root.method_10551("transferred_affixes");
        root.method_10551("binding");
        root.method_10551("enhance_level");
        root.method_10551("enhance_failed");
        root.method_10551("is_replica");

        root.method_10566("affixes", blackGoldGreatswordAffixes());
        AffixHelper.setRoot(stack, root);

        GemHelper.forceSlotType(stack, GemSlotType.MELEE_WEAPON);
        GemHelper.ensureSocketsInitialized(stack);
        stack.method_57379(class_9334.field_50073, class_1814.field_8904);
        stack.method_57381(class_9334.field_49631);
        AffixHelper.applyRarityAttackModifierPublic(stack, Rarity.UNIQUE);
    }

    private static class_2499 blackGoldGreatswordAffixes() {
        class_2499 list = new class_2499();
        list.add(affix("bonus_damage", 20.0, 0));
        list.add(affix("armor_pen_flat", 20.0, 0));
        list.add(affix("armor_pen_pct", 100.0, 0));
        list.add(affix("res_pen_flat", 10.0, 0));
        list.add(affix("res_pen_pct", 100.0, 0));
        list.add(affix("greedlife", 1.0, 0));
        list.add(affix("berserk", 1.0, 0));
        list.add(affix("execute_pct", 15.0, 0));
        list.add(affix("true_damage", 80.0, 0));
        return list;
    }

    private static class_2499 nonameAffixes() {
        class_2499 list = new class_2499();
        list.add(affix("arcblade", 1.0, 0));
        list.add(affix("max_hp_pct", 5.0, 0));
        list.add(affix("bonus_damage", 20.0, 0));
        list.add(affix("armor_steal", 50.0, 0));
        list.add(affix("crit_chance", 25.0, 0));
        list.add(affix("crit_damage", 1250.0, 0));
        list.add(affix("armor_pen_flat", 10.0, 0));
        list.add(affix("armor_pen_pct", 15.0, 0));
        list.add(affix("greedlife", 1.0, 0));
        list.add(affix("berserk", 1.0, 0));
        return list;
    }

    /**
     * Both resistance-penetration entries carry level 3, and all other entries here are level 0.
     */
    private static class_2499 soulEaterAffixes() {
        class_2499 list = new class_2499();
        list.add(affix("bonus_damage", 20.0, 0));
        list.add(affix("true_damage", 50.0, 0));
        list.add(affix("execute_pct", 20.0, 0));
        list.add(affix("lifesteal", 10.0, 0));
        list.add(affix("crit_chance", 50.0, 0));
        list.add(affix("crit_damage", 500.0, 0));
        list.add(affix("armor_pen_flat", 10.0, 0));
        list.add(affix("armor_pen_pct", 40.0, 0));
        list.add(affix("res_pen_flat", 5.0, 3));
        list.add(affix("res_pen_pct", 20.0, 3));
        return list;
    }

    /**
     * Builds one affix compound. The level is written only when it is positive: affix("wither",
     * 100.0, 10) gives id, value and level 10, while affix("bonus_damage", 50.0, 0) gives only id
     * and value.
     */
    private static class_2487 affix(String id, double value, int level) {
        class_2487 tag = new class_2487();
        tag.method_10582("id", id);
        tag.method_10549("value", value);
        if (level > 0) {
            tag.method_10569("level", level);
        }
        return tag;
    }

    /**
     * The tag takes precedence over the item, so a tagged stack reports its tag even if its item
     * is one of the four. If neither the tag nor the item matches, it returns an empty string.
     */
    public static String getUniqueType(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root.method_10573(KEY_UNIQUE_TYPE, 8)) {
            return root.method_10558(KEY_UNIQUE_TYPE);
        }
        if (stack != null && !stack.method_7960()) {
            if (stack.method_31574(ModItems.SOUL_EATER)) return SOUL_EATER_TYPE;
            if (stack.method_31574(ModItems.NONAME)) return NONAME_TYPE;
            if (stack.method_31574(ModItems.WHITE_DRAGON_SCYTHE)) return WHITE_DRAGON_SCYTHE_TYPE;
            if (stack.method_31574(ModItems.BLACK_GOLD_GREATSWORD)) return BLACK_GOLD_GREATSWORD_TYPE;
        }
        return "";
    }

    /**
     * As a side effect, a missing or blank id is replaced by a new UUID that is written back to
     * the stack, so later calls return the same id.
     */
    public static String getOrCreateInstanceId(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        String id = root.method_10558(KEY_UNIQUE_INSTANCE);
        if (id == null || id.isBlank()) {
            id = UUID.randomUUID().toString();
            root.method_10582(KEY_UNIQUE_INSTANCE, id);
            AffixHelper.setRoot(stack, root);
        }
        return id;
    }

    /**
     * Returns true to mean the stack may stay. Initialization runs first so that a freshly
     * obtained unique already has its type and id. Null, non-unique or non-server cases pass.
     */
    public static boolean enforceWorldSingleton(class_3222 player, class_1799 stack) {
        initializeKnownUnique(stack);
        if (player == null || stack == null || stack.method_7960()) return true;
        if (!isUnique(stack)) return true;
        if (!(player.method_37908() instanceof class_3218 serverWorld)) return true;

        // For example, if copy A claims "soul_eater" first, A keeps passing. Copy B with another
        // UUID gets false, its count is set to 0 and the player sees a red translated message.
        String type = getUniqueType(stack);
        String id = getOrCreateInstanceId(stack);
        boolean allowed = UniqueWorldState.get(serverWorld).claimOrValidate(type, id);
        if (!allowed) {
            stack.method_7939(0);
            player.method_7353(
                    class_2561.method_43471("message.garnovel_affixes.unique.duplicate_blocked")
                            .method_27692(class_124.field_1061),
                    true
            );
        }
        return allowed;
    }

    /**
     * Non-unique hosts accept any gem rarity, while unique hosts accept only FADED gems.
     */
    public static boolean canSocketGem(class_1799 stack, GemRarity gemRarity) {
        if (!isUnique(stack)) return true;
        return gemRarity == GemRarity.FADED;
    }

    /**
     * On a unique host every gem is read as CORRUPTED, whatever is stored. Elsewhere a null stored
     * rarity defaults to CRAFTED.
     */
    public static GemRarity effectiveGemRarity(class_1799 host, GemRarity stored) {
        if (!isUnique(host)) {
            return stored == null ? GemRarity.CRAFTED : stored;
        }
        return GemRarity.CORRUPTED;
    }

    /**
     * Unique hosts get a factor of 5.0, so a gem value of 2 scaled by it becomes 10. Other hosts
     * use 1.0.
     */
    public static double gemEffectMultiplier(class_1799 host) {
        return isUnique(host) ? 5.0D : 1.0D;
    }

    /**
     * Returns 0 when no long tag is present.
     */
    public static long getSoulEaterCooldownUntil(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        // 4 = long tag type
        return root.method_10573(KEY_SOUL_EATER_COOLDOWN_UNTIL, 4)
                ? root.method_10537(KEY_SOUL_EATER_COOLDOWN_UNTIL)
                : 0L;
    }

    /**
     * Zero or a negative tick removes the key, so the getter reads 0 again. Any positive tick is
     * stored as given.
     */
    public static void setSoulEaterCooldownUntil(class_1799 stack, long worldTick) {
        if (stack == null || stack.method_7960()) return;
        class_2487 root = AffixHelper.getRoot(stack);
        if (worldTick <= 0L) {
            root.method_10551(KEY_SOUL_EATER_COOLDOWN_UNTIL);
        } else {
            root.method_10544(KEY_SOUL_EATER_COOLDOWN_UNTIL, worldTick);
        }
        AffixHelper.setRoot(stack, root);
    }

    /**
     * Same scheme as the Soul Eater cooldown, under its own key.
     */
    public static long getWhiteDragonScytheCooldownUntil(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root.method_10573(KEY_WHITE_DRAGON_SCYTHE_COOLDOWN_UNTIL, 4)
                ? root.method_10537(KEY_WHITE_DRAGON_SCYTHE_COOLDOWN_UNTIL)
                : 0L;
    }

    /**
     * Same removal rule as setSoulEaterCooldownUntil: ticks of zero or less clear the key.
     */
    public static void setWhiteDragonScytheCooldownUntil(class_1799 stack, long worldTick) {
        if (stack == null || stack.method_7960()) return;
        class_2487 root = AffixHelper.getRoot(stack);
        if (worldTick <= 0L) {
            root.method_10551(KEY_WHITE_DRAGON_SCYTHE_COOLDOWN_UNTIL);
        } else {
            root.method_10544(KEY_WHITE_DRAGON_SCYTHE_COOLDOWN_UNTIL, worldTick);
        }
        AffixHelper.setRoot(stack, root);
    }
}

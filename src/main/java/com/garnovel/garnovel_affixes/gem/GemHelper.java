/*
 * Reads and edits the gem sockets kept in a stack's custom data root, which is always read through
 * AffixHelper.getRoot and written back with AffixHelper.setRoot. The socket count comes from the
 * resolved slot type and the configured count for the item's rarity, plus an extra count stored on
 * the root. ensureSocketsInitialized resizes the stored gems list to that count. setGem writes one
 * socket in a fixed order: it undoes the previous gem's affix changes, applies the new gem's
 * special data, then rebuilds attribute modifiers. The removal methods turn socket tags back into
 * gem stacks, and a separate gem_item compound holds the data of gem items themselves.
 */
package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.BindingHelper;
import com.garnovel.garnovel_affixes.ModItems;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.UniqueItemHelper;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;

/**
 * Holds only static helpers; the private constructor stops instantiation.
 */
public final class GemHelper {
    private GemHelper() {
    }

    /**
     * KEY_GEM_SOCKETS names a compound on the root that holds slot_type, socket_count and the gems
     * list. extra_socket_count sits on the root itself, so clearSockets leaves it in place.
     */
    public static final String KEY_GEM_SOCKETS = "gem_sockets";
    public static final String KEY_SLOT_TYPE = "slot_type";
    public static final String KEY_SOCKET_COUNT = "socket_count";
    public static final String KEY_EXTRA_SOCKET_COUNT = "extra_socket_count";
    public static final String KEY_GEMS = "gems";

    /**
     * These are the keys of each socket tag in the gems list. gem_item is a separate root compound
     * used by gem item stacks.
     */
    public static final String KEY_GEM_ID = "gem_id";
    public static final String KEY_GEM_RARITY = "gem_rarity";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_GEM_ITEM = "gem_item";

    /**
     * A root-level slot type that takes precedence over both the stored socket type and the type
     * derived from the stack.
     */
    public static final String KEY_FORCED_SLOT_TYPE = "forced_slot_type";

    /**
     * These keys are written into a socket tag by assignSocketSpecialData and read back by
     * rollbackSocketSpecialEffects. The mode holds "refresh" or "add" when written here, and
     * rollback also accepts "enhance", which uses the original value and level keys.
     */
    public static final String KEY_SPECIAL_MIMIC_GEM_ID = "special_mimic_gem_id";
    public static final String KEY_SPECIAL_UNPRECEDENTED_MODE = "special_unprecedented_mode";
    public static final String KEY_SPECIAL_UNPRECEDENTED_AFFIX_ID = "special_unprecedented_affix_id";
    public static final String KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_VALUE = "special_unprecedented_original_value";
    public static final String KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_LEVEL = "special_unprecedented_original_level";
    public static final String KEY_SPECIAL_UNPRECEDENTED_ADDED_VALUE = "special_unprecedented_added_value";
    public static final String KEY_SPECIAL_UNPRECEDENTED_ADDED_LEVEL = "special_unprecedented_added_level";
    public static final String KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_AFFIX = "special_unprecedented_original_affix";
    public static final String KEY_SPECIAL_UNPRECEDENTED_RESULT_AFFIX = "special_unprecedented_result_affix";

    /**
     * Chooses the slot type in this order: the forced root value, then the type stored in the
     * socket data, then GemSlotType.fromStack. An id that parses to UNKNOWN falls through to the
     * next source. A null or empty stack gives UNKNOWN.
     */
    public static GemSlotType resolveSlotType(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return GemSlotType.UNKNOWN;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        if (root.method_10573(KEY_FORCED_SLOT_TYPE, 8)) {
            GemSlotType forced = GemSlotType.fromId(root.method_10558(KEY_FORCED_SLOT_TYPE));
            if (forced != GemSlotType.UNKNOWN) {
                return forced;
            }
        }

        // The stored type keeps the type that was recorded when the sockets were initialised, even
        // if the type derived from the stack would now differ.
        class_2487 sockets = getSocketData(stack);
        if (sockets != null && sockets.method_10573(KEY_SLOT_TYPE, 8)) {
            GemSlotType stored = GemSlotType.fromId(sockets.method_10558(KEY_SLOT_TYPE));
            if (stored != GemSlotType.UNKNOWN) {
                return stored;
            }
        }

        return GemSlotType.fromStack(stack);
    }

    /**
     * A null or UNKNOWN type is ignored, so the forced key never holds UNKNOWN. The stored socket
     * slot_type is not changed here; ensureSocketsInitialized rewrites it on its next run because
     * resolveSlotType reads the forced key first.
     */
    public static void forceSlotType(class_1799 stack, GemSlotType slotType) {
        if (stack == null || stack.method_7960() || slotType == null || slotType == GemSlotType.UNKNOWN) {
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10582(KEY_FORCED_SLOT_TYPE, slotType.id());
        AffixHelper.setRoot(stack, root);
    }

    public static void markAsAccessory(class_1799 stack) {
        forceSlotType(stack, GemSlotType.ACCESSORY);
    }

    /**
     * The checks run in a set order. Unique items get their fixed count even when socketing-bound.
     * A bound stack otherwise gets 0. Every other stack gets the base count plus the stored extra
     * count.
     */
    public static int getConfiguredSocketCount(class_1799 stack) {
        // 独特唯一道具固定 8 孔
        if (UniqueItemHelper.isUnique(stack)) {
            return UniqueItemHelper.UNIQUE_SOCKET_COUNT;
        }

        if (BindingHelper.isSocketingBound(stack)) {
            return 0;
        }

        return getBaseConfiguredSocketCount(stack) + getStoredExtraSocketCount(stack);
    }

    /**
     * A non-null entry in the override map for the item's rarity, keyed by slot id, wins. A
     * missing entry falls back to the per-slot default. Negative values are clamped to 0. For
     * example, a RARE helmet whose rare map holds 3 gets 3; with no entry it gets
     * cfg.socketHelmet.
     */
    private static int getBaseConfiguredSocketCount(class_1799 stack) {
        GemSlotType slotType = resolveSlotType(stack);
        if (slotType == GemSlotType.UNKNOWN) {
            return 0;
        }

        Rarity rarity = AffixHelper.getRarity(stack);
        GarnovelConfig cfg = ConfigManager.get();

        if (rarity != null) {
            Integer override = switch (rarity) {
                case COMMON -> cfg.socketCommonOverrides.get(slotType.id());
                case UNCOMMON -> cfg.socketUncommonOverrides.get(slotType.id());
                case RARE -> cfg.socketRareOverrides.get(slotType.id());
                case EPIC -> cfg.socketEpicOverrides.get(slotType.id());
                case LEGENDARY -> cfg.socketLegendaryOverrides.get(slotType.id());
                case MYTHIC -> cfg.socketMythicOverrides.get(slotType.id());
                case BEYOND -> cfg.socketBeyondOverrides.get(slotType.id());
                // UNRIVALED and STRANGE share the unrivaled override map.
                case UNRIVALED, STRANGE -> cfg.socketUnrivaledOverrides.get(slotType.id());
                case UNIQUE -> UniqueItemHelper.UNIQUE_SOCKET_COUNT;
            };

            if (override != null) {
                return Math.max(0, override);
            }
        }

        // UNKNOWN was already handled at the top of the method, but the switch still lists it so
        // that it covers every case.
        return switch (slotType) {
            case MELEE_WEAPON -> Math.max(0, cfg.socketMeleeWeapon);
            case RANGED_WEAPON -> Math.max(0, cfg.socketRangedWeapon);
            case HELMET -> Math.max(0, cfg.socketHelmet);
            case CHESTPLATE -> Math.max(0, cfg.socketChestplate);
            case LEGGINGS -> Math.max(0, cfg.socketLeggings);
            case BOOTS -> Math.max(0, cfg.socketBoots);
            case ACCESSORY -> Math.max(0, cfg.socketAccessory);
            case STAFF -> Math.max(0, cfg.socketStaff);
            case SHIELD -> Math.max(0, cfg.socketShield);
            case UNKNOWN -> 0;
        };
    }

    /**
     * Brings the stored socket data in line with the configured count. When that count is 0 or
     * less, the method returns and leaves any existing socket data untouched. A socketing-bound
     * stack instead has all of its socket data removed.
     */
    public static void ensureSocketsInitialized(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return;
        }

        // 洞契锁孔：清理所有宝石孔位
        if (BindingHelper.isSocketingBound(stack)) {
            clearSockets(stack);
            return;
        }

        // The migration has to run before the count is computed and before socket_count is
        // overwritten, because it reads the old stored count to derive the extra count.
        migrateLegacyEnhancementExtraSockets(stack);

        int configured = getConfiguredSocketCount(stack);
        if (configured <= 0) {
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        class_2487 sockets = root.method_10573(KEY_GEM_SOCKETS, 10) ? root.method_10562(KEY_GEM_SOCKETS) : new class_2487();

        GemSlotType slotType = resolveSlotType(stack);
        // The slot type and count are written again on every call, so the stored data follows
        // config changes.
        sockets.method_10582(KEY_SLOT_TYPE, slotType.id());
        sockets.method_10569(KEY_SOCKET_COUNT, configured);

        // The list is padded with empty socket tags or cut from the end. Cutting discards the
        // trailing socket tags together with any gems in them. For example, stored 4 and
        // configured 2 leaves sockets 0 and 1.
        class_2499 gems = sockets.method_10573(KEY_GEMS, 9) ? sockets.method_10554(KEY_GEMS, 10) : new class_2499();
        while (gems.size() < configured) {
            gems.add(new class_2487());
        }
        while (gems.size() > configured) {
            gems.method_10536(gems.size() - 1);
        }

        sockets.method_10566(KEY_GEMS, gems);
        root.method_10566(KEY_GEM_SOCKETS, sockets);

        AffixHelper.setRoot(stack, root);
    }

    /**
     * Returns the stored socket_count, not the configured one, so this gives 0 until
     * ensureSocketsInitialized has run with a positive count.
     */
    public static int getSocketCount(class_1799 stack) {
        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_SOCKET_COUNT, 3)) {
            return 0;
        }
        return Math.max(0, sockets.method_10550(KEY_SOCKET_COUNT));
    }

    public static boolean hasSockets(class_1799 stack) {
        return getSocketCount(stack) > 0;
    }

    /**
     * Builds one entry per list position, so list indices match socket indices. A tag without a
     * string gem_id becomes an empty entry, and a stored level below 1 is read as 1.
     */
    public static List<GemEntry> getGemEntries(class_1799 stack) {
        List<GemEntry> out = new ArrayList<>();
        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_GEMS, 9)) {
            return out;
        }

        class_2499 list = sockets.method_10554(KEY_GEMS, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            if (!tag.method_10573(KEY_GEM_ID, 8)) {
                out.add(GemEntry.empty());
                continue;
            }

            out.add(new GemEntry(
                    tag.method_10558(KEY_GEM_ID),
                    GemRarity.fromId(tag.method_10558(KEY_GEM_RARITY)),
                    Math.max(1, tag.method_10550(KEY_LEVEL))
            ));
        }
        return out;
    }

    /**
     * Counts the sockets whose gem_id equals gemId exactly. A blank gemId gives 0, so empty
     * sockets are never counted.
     */
    public static int countGem(class_1799 stack, String gemId) {
        if (stack == null || stack.method_7960() || gemId == null || gemId.isBlank()) {
            return 0;
        }

        int count = 0;
        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_GEMS, 9)) {
            return 0;
        }

        class_2499 list = sockets.method_10554(KEY_GEMS, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            if (gemId.equals(tag.method_10558(KEY_GEM_ID))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each copy of the gem beyond the first adds 5%. With 3 copies the result is 1.0 + 2 × 0.05 =
     * 1.10. With 0 or 1 copies it is 1.0.
     */
    public static double sameGemBonusMultiplier(class_1799 stack, String gemId) {
        int count = countGem(stack, gemId);
        return 1.0D + Math.max(0, count - 1) * 0.05D;
    }

    /**
     * 判断宝石是否可插入该位置
     * 基础检查：限制性宝石不能与其他宝石共存
     */
    public static boolean canInsertGem(class_1799 stack, int index, String gemId) {
        // 洞契锁孔检查
        if (BindingHelper.isSocketingBound(stack)) {
            return false;
        }

        // gemId 为空视为拔孔，始终允许。
        if (gemId == null || gemId.isBlank()) {
            return true;
        }

        // 非限制性宝石：始终允许（不干扰限制性宝石规则）。
        if (!GemRegistry.isRestricted(gemId)) {
            return true;
        }

        // 限制性宝石：其他孔必须没有限制性宝石
        List<GemEntry> gems = getGemEntries(stack);
        for (int i = 0; i < gems.size(); i++) {
            if (i == index) continue; // 忽略目标孔（替换时会被移除）
            GemEntry e = gems.get(i);
            if (e == null || e.isEmpty()) continue;
            if (GemRegistry.isRestricted(e.gemId())) {
                return false;
            }
        }
        return true;
    }

    // 重载方法：使用独特唯一道具限制检查
    public static boolean canInsertGem(class_1799 stack, int index, String gemId, GemRarity rarity) {
        // 独特唯一道具限制检查
        if (!UniqueItemHelper.canSocketGem(stack, rarity)) {
            return false;
        }

        return canInsertGem(stack, index, gemId);
    }

    /**
     * A blank or null gemId clears the socket. The index is checked against the list after
     * initialisation, so a stack with no sockets ignores every call.
     */
    public static void setGem(class_1799 stack, int index, String gemId, GemRarity rarity, int level) {
        // 洞契锁孔检查：锁孔状态下禁止镶嵌
        if (BindingHelper.isSocketingBound(stack)) {
            return;
        }

        ensureSocketsInitialized(stack);
        class_2487 root = AffixHelper.getRoot(stack);
        // When initialisation created no sockets, this compound and its list are empty, so the
        // index check below returns.
        class_2487 sockets = root.method_10562(KEY_GEM_SOCKETS);
        class_2499 list = sockets.method_10554(KEY_GEMS, 10);
        if (index < 0 || index >= list.size()) {
            return;
        }
        if (!canInsertGem(stack, index, gemId)) {
            return;
        }
        // A null rarity is treated as CRAFTED, both for the unique rule and for the stored tag.
        GemRarity effectiveRarity = rarity == null ? GemRarity.CRAFTED : rarity;
        // A gem the unique rule refuses leaves the socket and the old gem's effects as they were.
        if (gemId != null && !gemId.isBlank() && !UniqueItemHelper.canSocketGem(stack, effectiveRarity)) {
            return;
        }

        // The previous tag is copied before it is overwritten. Rolling back first means the new
        // gem's special data is computed from the affixes as they were before the old gem changed
        // them.
        class_2487 previous = list.method_10602(index).method_10553();
        rollbackSocketSpecialEffects(stack, previous);

        class_2487 tag = new class_2487();
        if (gemId != null && !gemId.isBlank()) {
            tag.method_10582(KEY_GEM_ID, gemId);
            tag.method_10582(KEY_GEM_RARITY, effectiveRarity.id());
            tag.method_10569(KEY_LEVEL, Math.max(1, level));
            // This may change the stack's affixes and adds the special keys to the new tag.
            assignSocketSpecialData(stack, index, gemId, effectiveRarity, tag);
        }

        // The root is read again because the rollback and special-data steps change affixes on the
        // stack in between. Writing the earlier root back could undo those changes.
        root = AffixHelper.getRoot(stack);
        sockets = root.method_10573(KEY_GEM_SOCKETS, 10) ? root.method_10562(KEY_GEM_SOCKETS) : new class_2487();
        list = sockets.method_10573(KEY_GEMS, 9) ? sockets.method_10554(KEY_GEMS, 10) : new class_2499();
        while (list.size() <= index) {
            list.add(new class_2487());
        }
        list.method_10606(index, tag);
        sockets.method_10566(KEY_GEMS, list);
        root.method_10566(KEY_GEM_SOCKETS, sockets);
        AffixHelper.setRoot(stack, root);
        // A failing modifier rebuild is swallowed, so the socket write stands either way.
        try { GemAttributeHelper.rebuildSocketModifiers(stack); } catch (Exception ignored) {}
    }

    /**
     * 判断是否有任何孔位已镶嵌宝石.
     */
    public static boolean hasSocketedGems(class_1799 stack) {
        return !socketedGemIndices(stack).isEmpty();
    }

    /**
     * Removes the gem in the lowest-numbered filled socket.
     */
    public static List<class_1799> removeFirstGem(class_1799 stack) {
        List<Integer> indices = socketedGemIndices(stack);
        if (indices.isEmpty()) {
            return List.of();
        }

        return removeGemIndices(stack, List.of(indices.get(0)));
    }

    public static List<class_1799> removeRandomGem(class_1799 stack) {
        List<Integer> indices = socketedGemIndices(stack);
        if (indices.isEmpty()) {
            return List.of();
        }

        // A new unseeded Random is made on each call, so every filled socket has an equal chance.
        int index = indices.get(new Random().nextInt(indices.size()));
        return removeGemIndices(stack, List.of(index));
    }

    public static List<class_1799> removeAllGems(class_1799 stack) {
        List<Integer> indices = socketedGemIndices(stack);
        if (indices.isEmpty()) {
            return List.of();
        }

        return removeGemIndices(stack, indices);
    }

    /**
     * Returns the filled socket indices in ascending order. A missing gem_id reads as an empty
     * string, so empty tags are skipped.
     */
    private static List<Integer> socketedGemIndices(class_1799 stack) {
        ArrayList<Integer> out = new ArrayList<>();
        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_GEMS, 9)) {
            return out;
        }

        class_2499 list = sockets.method_10554(KEY_GEMS, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            String gemId = tag.method_10558(KEY_GEM_ID);
            if (gemId != null && !gemId.isBlank()) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * Each listed socket is read as a copy, turned into a gem stack and then cleared through
     * setGem, which also rolls back special affix effects. A socket whose gem has no item is
     * cleared but adds nothing to the returned list.
     */
    private static List<class_1799> removeGemIndices(class_1799 stack, List<Integer> indices) {
        ArrayList<class_1799> removed = new ArrayList<>();
        if (stack == null || stack.method_7960() || indices == null || indices.isEmpty()) {
            return removed;
        }

        for (int index : indices) {
            class_2487 tag = getSocketTag(stack, index);
            class_1799 detached = createDetachedGem(tag);
            setGem(stack, index, "", GemRarity.CRAFTED, 1);
            if (!detached.method_7960()) {
                removed.add(detached);
            }
        }

        // The modifiers are rebuilt once more after all sockets are cleared.
        try { GemAttributeHelper.rebuildSocketModifiers(stack); } catch (Exception ignored) {}
        return removed;
    }

    /**
     * Gives the empty stack when the tag has no gem id or no item is registered for it. Only the
     * gem id and rarity are passed to the new stack.
     */
    private static class_1799 createDetachedGem(class_2487 socketTag) {
        if (socketTag == null || !socketTag.method_10573(KEY_GEM_ID, 8)) {
            return class_1799.field_8037;
        }

        String gemId = socketTag.method_10558(KEY_GEM_ID);
        if (gemId == null || gemId.isBlank()) {
            return class_1799.field_8037;
        }

        class_1792 item = ModItems.itemForGem(gemId);
        if (item == null) {
            return class_1799.field_8037;
        }

        GemRarity rarity = GemRarity.fromId(socketTag.method_10558(KEY_GEM_RARITY));
        return GemItem.createStack(item, gemId, rarity);
    }

    /**
     * Returns "" when the socket data is missing, the index is out of range or the key is not a
     * string.
     */
    public static String getSocketString(class_1799 stack, int index, String key) {
        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_GEMS, 9)) {
            return "";
        }

        class_2499 list = sockets.method_10554(KEY_GEMS, 10);
        if (index < 0 || index >= list.size()) {
            return "";
        }

        class_2487 tag = list.method_10602(index);
        if (!tag.method_10573(key, 8)) {
            return "";
        }
        return tag.method_10558(key);
    }

    /**
     * Returns a copy, so edits to the result do not reach the stack. A missing socket gives a new
     * empty compound.
     */
    public static class_2487 getSocketTag(class_1799 stack, int index) {
        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_GEMS, 9)) {
            return new class_2487();
        }

        class_2499 list = sockets.method_10554(KEY_GEMS, 10);
        if (index < 0 || index >= list.size()) {
            return new class_2487();
        }
        return list.method_10602(index).method_10553();
    }

    /**
     * Only FLAWLESS and UNPRECEDENTED gems get special data. Other rarities leave the tag as it
     * is.
     */
    private static void assignSocketSpecialData(class_1799 stack, int index, String gemId, GemRarity rarity, class_2487 tag) {
        if (rarity == GemRarity.FLAWLESS) {
            String mimic = chooseFlawlessMimicGem(stack, gemId, index);
            if (!mimic.isBlank()) {
                tag.method_10582(KEY_SPECIAL_MIMIC_GEM_ID, mimic);
            }
        }

        if (rarity == GemRarity.UNPRECEDENTED) {
            applyUnprecedentedAffixBonus(stack, tag);
        }
    }

    /**
     * Candidates are the basic gems that have a non-blank description for this slot type at
     * CRAFTED rarity, and the source gem itself may be one. The choice depends only on the item,
     * the gem id and the socket index. floorMod keeps a negative hash in range: with a hash of -7
     * and 3 candidates, floorMod(-7, 3) = 2 picks the third.
     */
    private static String chooseFlawlessMimicGem(class_1799 stack, String sourceGemId, int index) {
        GemSlotType slotType = resolveSlotType(stack);
        List<String> candidates = new ArrayList<>();

        for (String id : GemRegistry.ids()) {
            if (id == null || id.isBlank() || !GemRegistry.isBasic(id)) {
                continue;
            }
            class_2561 test = GemEffects.describe(id, slotType, GemRarity.CRAFTED);
            if (test == null || test.getString().isBlank()) {
                continue;
            }
            candidates.add(id);
        }

        if (candidates.isEmpty()) {
            return "";
        }

        int seed = (stack.method_7909().toString() + ":" + sourceGemId + ":" + index).hashCode();
        return candidates.get(Math.floorMod(seed, candidates.size()));
    }

    /**
     * The seed includes System.nanoTime, so repeated calls give different results. When affixes
     * exist, a coin flip decides whether to reroll one existing affix. The add path runs if no
     * reroll took place, and the tag stays without special keys if neither path produced an affix.
     */
    private static void applyUnprecedentedAffixBonus(class_1799 stack, class_2487 tag) {
        class_2499 current = AffixHelper.getAffixes(stack);
        Random random = new Random((stack.method_7909().toString() + ":unprecedented:" + System.nanoTime()).hashCode());
        Rarity rarity = AffixHelper.getRarity(stack);
        // A missing item rarity rolls as COMMON.
        if (rarity == null) {
            rarity = Rarity.COMMON;
        }

        boolean changed = false;
        if (current != null && !current.isEmpty() && random.nextBoolean()) {
            int pick = random.nextInt(current.size());
            class_2487 original = current.method_10602(pick).method_10553();
            String id = original.method_10558("id");

            // The picked affix's own id is left out of the used set and passed separately to the
            // reroll.
            Set<String> used = new HashSet<>();
            for (int i = 0; i < current.size(); i++) {
                String currentId = current.method_10602(i).method_10558("id");
                if (!id.equals(currentId)) {
                    used.add(currentId);
                }
            }

            class_2487 rerolled = AffixHelper.rollCompatibleSingleAffix(stack, rarity, used, id);
            if (!rerolled.method_33133()) {
                AffixHelper.putOrReplaceAffixEntry(stack, rerolled);
                tag.method_10582(KEY_SPECIAL_UNPRECEDENTED_MODE, "refresh");
                tag.method_10582(KEY_SPECIAL_UNPRECEDENTED_AFFIX_ID, id);
                // Storing the full original entry lets the rollback restore it exactly.
                tag.method_10566(KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_AFFIX, original);
                tag.method_10566(KEY_SPECIAL_UNPRECEDENTED_RESULT_AFFIX, rerolled.method_10553());
                changed = true;
            }
        }

        if (!changed) {
            // For an add, every existing affix id counts as used, so the new affix has an id the
            // stack does not already have.
            Set<String> used = new HashSet<>();
            if (current != null) {
                for (int i = 0; i < current.size(); i++) {
                    used.add(current.method_10602(i).method_10558("id"));
                }
            }

            class_2487 rolled = AffixHelper.rollCompatibleSingleAffix(stack, rarity, used, "");
            if (!rolled.method_33133()) {
                AffixHelper.putOrReplaceAffixEntry(stack, rolled);
                String id = rolled.method_10558("id");
                tag.method_10582(KEY_SPECIAL_UNPRECEDENTED_MODE, "add");
                tag.method_10582(KEY_SPECIAL_UNPRECEDENTED_AFFIX_ID, id);
                tag.method_10566(KEY_SPECIAL_UNPRECEDENTED_RESULT_AFFIX, rolled.method_10553());
                changed = true;
            }
        }

        // The name colour is reapplied only when an affix actually changed.
        if (changed) {
            try { AffixHelper.applyRarityNameColor(stack, rarity); } catch (Exception ignored) {}
        }
    }

    /**
     * Undoes what an UNPRECEDENTED gem did, using the data stored in its socket tag. A tag without
     * both a mode and an affix id, such as an empty socket or any other gem, does nothing.
     */
    private static void rollbackSocketSpecialEffects(class_1799 stack, class_2487 previousTag) {
        if (stack == null || stack.method_7960() || previousTag == null || previousTag.method_33133()) {
            return;
        }

        String mode = previousTag.method_10573(KEY_SPECIAL_UNPRECEDENTED_MODE, 8) ? previousTag.method_10558(KEY_SPECIAL_UNPRECEDENTED_MODE) : "";
        String affixId = previousTag.method_10573(KEY_SPECIAL_UNPRECEDENTED_AFFIX_ID, 8) ? previousTag.method_10558(KEY_SPECIAL_UNPRECEDENTED_AFFIX_ID) : "";

        if (mode.isBlank() || affixId.isBlank()) {
            return;
        }

        // 存有完整词条：精确回滚
        if (previousTag.method_10573(KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_AFFIX, 10) && "refresh".equals(mode)) {
            AffixHelper.putOrReplaceAffixEntry(stack, previousTag.method_10562(KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_AFFIX));
            return;
        }
        if (previousTag.method_10573(KEY_SPECIAL_UNPRECEDENTED_RESULT_AFFIX, 10) && "add".equals(mode)) {
            AffixHelper.removeAffix(stack, previousTag.method_10562(KEY_SPECIAL_UNPRECEDENTED_RESULT_AFFIX).method_10558("id"));
            return;
        }

        // 回退：增强模式及仅有词条 ID 的数据
        if ("enhance".equals(mode)) {
            // A missing value or level reads as 0, which is then written back as the affix's value
            // and level.
            double originalValue = previousTag.method_10574(KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_VALUE);
            int originalLevel = previousTag.method_10550(KEY_SPECIAL_UNPRECEDENTED_ORIGINAL_LEVEL);
            AffixHelper.putOrReplaceAffix(stack, affixId, originalValue, originalLevel);
            return;
        }

        // This fallback handles add data that has no stored result entry, removing the affix by
        // the stored id. A refresh without a stored original entry changes nothing.
        if ("add".equals(mode)) {
            AffixHelper.removeAffix(stack, affixId);
        }
    }

    // ===== Gem Item Data Storage =====

    /**
     * 获取宝石物品数据（存储在根标签下的 gem_item）
     */
    public static class_2487 getGemItemData(class_1799 stack) {
        // Reading can write to the stack: a missing gem_item compound is created and saved to the
        // root first.
        if (stack == null || stack.method_7960()) {
            return new class_2487();
        }

        class_2487 root = AffixHelper.getRoot(stack);
        if (!root.method_10573(KEY_GEM_ITEM, 10)) {
            root.method_10566(KEY_GEM_ITEM, new class_2487());
            AffixHelper.setRoot(stack, root);
        }
        return root.method_10562(KEY_GEM_ITEM);
    }

    /**
     * 设置宝石物品数据
     */
    public static void setGemItemData(class_1799 stack, class_2487 gemItemData) {
        // A null argument stores an empty compound instead.
        if (stack == null || stack.method_7960()) {
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10566(KEY_GEM_ITEM, gemItemData == null ? new class_2487() : gemItemData);
        AffixHelper.setRoot(stack, root);
    }

    /**
     * 获取宝石物品ID
     */
    public static String getGemItemId(class_1799 stack) {
        // The stored id wins when it is non-blank. Otherwise a GemItem supplies its own id, and
        // failing that the stored value, usually empty, is returned.
        class_2487 data = getGemItemData(stack);
        String stored = data.method_10558(KEY_GEM_ID);
        if (stored != null && !stored.isBlank()) {
            return stored;
        }

        if (stack != null && !stack.method_7960() && stack.method_7909() instanceof GemItem gemItem) {
            return gemItem.gemId();
        }

        return stored;
    }

    /**
     * 获取宝石物品稀有度
     */
    public static GemRarity getGemItemRarity(class_1799 stack) {
        // A missing or blank rarity reads as CRAFTED.
        class_2487 data = getGemItemData(stack);
        String stored = data.method_10558(KEY_GEM_RARITY);
        if (stored == null || stored.isBlank()) {
            return GemRarity.CRAFTED;
        }
        return GemRarity.fromId(stored);
    }

    /**
     * 获取宝石插槽数据
     */
    public static class_2487 getSocketData(class_1799 stack) {
        // Returns null, not an empty compound, when there is no socket data, so callers must check
        // for null.
        if (stack == null || stack.method_7960()) {
            return null;
        }
        class_2487 root = AffixHelper.getRoot(stack);
        if (!root.method_10573(KEY_GEM_SOCKETS, 10)) {
            return null;
        }
        return root.method_10562(KEY_GEM_SOCKETS);
    }

    /**
     * 增加额外插槽
     */
    public static void addExtraSockets(class_1799 stack, int amount) {
        // Raises the stored extra count and then re-initialises, so the gems list grows right
        // away. For example, with base 2, extra 1 and amount 2, the extra count becomes 3 and the
        // stack gets 5 sockets.
        if (stack == null || stack.method_7960() || amount <= 0) {
            return;
        }

        // 洞契锁孔检查：锁孔状态下禁止打孔
        if (BindingHelper.isSocketingBound(stack)) {
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10569(KEY_EXTRA_SOCKET_COUNT, getStoredExtraSocketCount(stack) + amount);
        AffixHelper.setRoot(stack, root);
        ensureSocketsInitialized(stack);
    }

    /**
     * 清空插槽数据
     */
    public static void clearSockets(class_1799 stack) {
        // Removes the whole socket compound. The extra socket count and forced slot type stay on
        // the root, and modifiers are rebuilt afterwards.
        if (stack == null || stack.method_7960()) {
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        if (!root.method_10573(KEY_GEM_SOCKETS, 10)) {
            return;
        }

        root.method_10551(KEY_GEM_SOCKETS);
        AffixHelper.setRoot(stack, root);
        try { GemAttributeHelper.rebuildSocketModifiers(stack); } catch (Exception ignored) {}
    }

    /**
     * A missing or negative stored value counts as 0.
     */
    private static int getStoredExtraSocketCount(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return 0;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        return root.method_10573(KEY_EXTRA_SOCKET_COUNT, 3) ? Math.max(0, root.method_10550(KEY_EXTRA_SOCKET_COUNT)) : 0;
    }

    /**
     * Only an enhancement-bound stack with no extra count yet is migrated. Any stored socket count
     * above the base count becomes the extra count; for example, base 2 and stored 4 gives 2. Once
     * the extra count is above 0 this returns at once.
     */
    private static void migrateLegacyEnhancementExtraSockets(class_1799 stack) {
        if (!BindingHelper.isEnhancementBound(stack) || getStoredExtraSocketCount(stack) > 0) {
            return;
        }

        class_2487 sockets = getSocketData(stack);
        if (sockets == null || !sockets.method_10573(KEY_SOCKET_COUNT, 3)) {
            return;
        }

        int base = getBaseConfiguredSocketCount(stack);
        int stored = Math.max(0, sockets.method_10550(KEY_SOCKET_COUNT));
        if (stored <= base) {
            return;
        }

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10569(KEY_EXTRA_SOCKET_COUNT, stored - base);
        AffixHelper.setRoot(stack, root);
    }


    /**
     * An empty entry has a blank id, CRAFTED rarity and level 1. isEmpty depends only on the id.
     */
    public record GemEntry(String gemId, GemRarity rarity, int level) {
        public static GemEntry empty() {
            return new GemEntry("", GemRarity.CRAFTED, 1);
        }

        public boolean isEmpty() {
            return gemId == null || gemId.isBlank();
        }
    }
}

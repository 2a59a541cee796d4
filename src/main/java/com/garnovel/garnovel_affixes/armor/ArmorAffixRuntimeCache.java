/*
 * Caches per player the summed affix values and the quality, mastery and corrupted-gem figures
 * from armor, held shields and accessories. cache() compares a cheap hash of all equipped stacks
 * at most once per world tick, and a changed hash resets the Cache and marks it unscanned. Every
 * public accessor goes through scannedCache, which runs the full NBT scan only on the first read
 * after a reset, so later reads in that equipment state are map lookups.
 */
package com.garnovel.garnovel_affixes.armor;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.EnhancementHelper;
import com.garnovel.garnovel_affixes.EquipmentCategoryResolver;
import com.garnovel.garnovel_affixes.MasteryHelper;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.UnidentifiedHandler;
import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemRarity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Per-player equipment affix cache.
 *
 * <p>Scanning every equipped NBT payload on each call is costly. This cache
 * rebuilds only when the cheap equipment-signature changes.
 */
public final class ArmorAffixRuntimeCache {
    private ArmorAffixRuntimeCache() {}

    /**
     * The scan walks these four slots in order, and the field_6174 slot additionally feeds
     * chestTotals.
     */
    private static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169,
            class_1304.field_6174,
            class_1304.field_6172,
            class_1304.field_6166
    };

    /**
     * With a WeakHashMap, a player's entry can be dropped once nothing else refers to that player
     * object.
     */
    private static final Map<class_1657, Cache> CACHES = new WeakHashMap<>();

    /**
     * valid starts false so the first check always resets; checked and checkedAtTick limit
     * signature checks to once per tick; scanned defers the costly scan until a value is read.
     */
    private static final class Cache {
        private boolean valid;
        private boolean checked;
        private boolean scanned;
        private boolean changedOnLastCheck;
        private long signature;
        private long checkedAtTick;
        private double armorQualityAndMasteryBonus;
        private double heldShieldQualityBonus;
        private double accessoryQualityBonus;
        private double heldShieldMasteryBonus;
        private double accessoryMasteryBonus;
        private double corruptedGemHealthPenalty;
        private final Map<String, Double> armorTotals = new HashMap<>();
        private final Map<String, Double> chestTotals = new HashMap<>();
        private final Map<String, Double> heldShieldTotals = new HashMap<>();
        private final Map<String, Double> accessoryTotals = new HashMap<>();

        /**
         * Sets scanned to false and clears every total, but leaves checked, checkedAtTick and
         * changedOnLastCheck to cache().
         */
        private void reset(long signature) {
            this.valid = true;
            this.scanned = false;
            this.signature = signature;
            this.armorQualityAndMasteryBonus = 0.0;
            this.heldShieldQualityBonus = 0.0;
            this.accessoryQualityBonus = 0.0;
            this.heldShieldMasteryBonus = 0.0;
            this.accessoryMasteryBonus = 0.0;
            this.corruptedGemHealthPenalty = 0.0;
            this.armorTotals.clear();
            this.chestTotals.clear();
            this.heldShieldTotals.clear();
            this.accessoryTotals.clear();
        }
    }

    /**
     * Triggers a cheap signature check and reports whether the equipment changed
     * at the last check. Rescanning is deferred until the next accessor call.
     */
    public static boolean refresh(class_1657 player) {
        // Because later calls in the same tick skip the recheck, this returns true for every call
        // during the tick in which a change was detected.
        return player != null && cache(player).changedOnLastCheck;
    }

    public static double armorTotal(class_1657 player, String affixId) {
        if (player == null || affixId == null) return 0.0;
        // An affix absent from every scanned item reads as 0.0.
        return scannedCache(player).armorTotals.getOrDefault(affixId, 0.0);
    }

    public static double chestAffix(class_1657 player, String affixId) {
        if (player == null || affixId == null) return 0.0;
        return scannedCache(player).chestTotals.getOrDefault(affixId, 0.0);
    }

    public static double heldShieldTotal(class_1657 player, String affixId) {
        if (player == null || affixId == null) return 0.0;
        return scannedCache(player).heldShieldTotals.getOrDefault(affixId, 0.0);
    }

    public static double accessoryTotal(class_1657 player, String affixId) {
        if (player == null || affixId == null) return 0.0;
        return scannedCache(player).accessoryTotals.getOrDefault(affixId, 0.0);
    }

    public static double armorQualityAndMasteryBonus(class_1657 player) {
        return player == null ? 0.0 : scannedCache(player).armorQualityAndMasteryBonus;
    }

    public static double heldShieldQualityBonus(class_1657 player) {
        return player == null ? 0.0 : scannedCache(player).heldShieldQualityBonus;
    }

    public static double accessoryQualityBonus(class_1657 player) {
        return player == null ? 0.0 : scannedCache(player).accessoryQualityBonus;
    }

    public static double heldShieldMasteryBonus(class_1657 player) {
        return player == null ? 0.0 : scannedCache(player).heldShieldMasteryBonus;
    }

    public static double accessoryMasteryBonus(class_1657 player) {
        return player == null ? 0.0 : scannedCache(player).accessoryMasteryBonus;
    }

    public static double corruptedGemHealthPenalty(class_1657 player) {
        return player == null ? 0.0 : scannedCache(player).corruptedGemHealthPenalty;
    }

    private static Cache scannedCache(class_1657 player) {
        Cache c = cache(player);
        if (!c.scanned) {
            scan(player, c);
        }
        return c;
    }

    private static Cache cache(class_1657 player) {
        Cache c = CACHES.get(player);
        if (c == null) {
            c = new Cache();
            CACHES.put(player, c);
        }
        // When the tick cannot be read, this is Long.MIN_VALUE every time, so after one check the
        // signature is not rechecked until a real tick is returned.
        long tick = currentTick(player);
        if (!c.checked || c.checkedAtTick != tick) {
            c.checked = true;
            c.checkedAtTick = tick;
            long sig = equipmentSignature(player);
            c.changedOnLastCheck = false;
            // The !valid test catches a freshly created Cache, whose signature would otherwise
            // compare against 0.
            if (!c.valid || c.signature != sig) {
                c.reset(sig);
                c.changedOnLastCheck = true;
            }
        }
        return c;
    }

    private static long currentTick(class_1657 player) {
        try {
            return player.method_37908().method_8510();
        } catch (Exception ignored) {
            return Long.MIN_VALUE;
        }
    }

    private static long equipmentSignature(class_1657 player) {
        // These are the 64-bit FNV-1a offset basis and, in mix(), the FNV prime; stacks are mixed
        // in the order main hand, off hand, armor, accessories, so swapping items between slots
        // changes the hash.
        long h = 1469598103934665603L;
        h = mixStack(h, player.method_6047());
        h = mixStack(h, player.method_6079());
        for (class_1799 armor : player.method_5661()) h = mixStack(h, armor);
        try {
            for (class_1799 acc : AccessoriesCompat.getEquippedAccessories(player)) h = mixStack(h, acc);
        } catch (Exception ignored) { }
        return h;
    }

    private static long mixStack(long h, class_1799 stack) {
        // Empty slots still mix a 0, so filling or emptying a slot shifts every later value.
        if (stack == null || stack.method_7960()) return mix(h, 0);
        h = mix(h, itemHash(stack));
        h = mix(h, stack.method_7947());
        // Include custom-data identity without deep-walking every stat on every refresh.
        h = mix(h, customDataHash(stack));
        return h;
    }

    private static int itemHash(class_1799 stack) {
        try {
            // The registry id's hash is used when available; otherwise the item's identity hash
            // stands in for that item.
            return class_7923.field_41178.method_10221(stack.method_7909()).hashCode();
        } catch (Exception ignored) {
            return System.identityHashCode(stack.method_7909());
        }
    }

    private static int customDataHash(class_1799 stack) {
        try {
            class_9279 data = stack.method_57824(class_9334.field_49628);
            return data == null ? 0 : data.hashCode();
        } catch (Exception ignored) {
            return 0;
        }
    }

    private static long mix(long h, int v) {
        // The int is sign-extended to long before the XOR, following Java's widening rules.
        h ^= v;
        return h * 0x100000001b3L;
    }

    private static void scan(class_1657 player, Cache c) {
        // Set first, so a scan that throws partway is not retried until the next reset.
        c.scanned = true;

        for (class_1304 slot : ARMOR_SLOTS) {
            scanArmor(player.method_6118(slot), slot, c);
        }
        // Both hands are passed, and scanHeldShield keeps only SHIELD-category stacks, so two held
        // shields both count.
        scanHeldShield(player.method_6047(), c);
        scanHeldShield(player.method_6079(), c);

        try {
            for (class_1799 acc : AccessoriesCompat.getEquippedAccessories(player)) {
                scanAccessory(acc, c);
            }
        } catch (Exception ignored) { }

        int corrupted = 0;
        corrupted += countCorruptedGems(player.method_6047());
        corrupted += countCorruptedGems(player.method_6079());
        for (class_1799 armor : player.method_5661()) corrupted += countCorruptedGems(armor);
        try {
            for (class_1799 acc : AccessoriesCompat.getEquippedAccessories(player)) corrupted += countCorruptedGems(acc);
        } catch (Exception ignored) { }
        // Each corrupted gem costs -0.8, with the total floored at -0.95: one gem gives -0.8,
        // while two give -1.6, which is clamped to -0.95.
        c.corruptedGemHealthPenalty = corrupted <= 0 ? 0.0 : Math.max(-0.95, -0.8 * corrupted);
    }

    private static void scanArmor(class_1799 stack, class_1304 slot, Cache c) {
        if (stack == null || stack.method_7960()) return;
        // Unidentified armor, or armor without a readable rarity, adds nothing at all, not even
        // its mastery level.
        if (UnidentifiedHandler.isUnidentified(stack)) return;
        class_2487 root = AffixHelper.getRoot(stack);
        Rarity rarity = rarityFromRoot(root);
        if (rarity == null) return;

        c.armorQualityAndMasteryBonus += rarity.armorBonus();
        c.armorQualityAndMasteryBonus += EnhancementHelper.getEnhanceArmorBonus(stack);
        c.armorQualityAndMasteryBonus += MasteryHelper.getLevel(stack);

        addAffixTotals(root, c.armorTotals);
        if (slot == class_1304.field_6174) {
            addAffixTotals(root, c.chestTotals);
        }
    }

    private static void scanHeldShield(class_1799 stack, Cache c) {
        if (stack == null || stack.method_7960()) return;
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.SHIELD) return;
        boolean unidentified = UnidentifiedHandler.isUnidentified(stack);
        class_2487 root = AffixHelper.getRoot(stack);
        Rarity rarity = rarityFromRoot(root);
        // Unlike armor, an identified shield still adds its mastery level even when its rarity is
        // missing or unrecognized.
        if (!unidentified) c.heldShieldMasteryBonus += MasteryHelper.getLevel(stack);
        if (unidentified || rarity == null) return;
        c.heldShieldQualityBonus += rarity.shieldBonus();
        addAffixTotals(root, c.heldShieldTotals);
    }

    private static void scanAccessory(class_1799 stack, Cache c) {
        if (stack == null || stack.method_7960()) return;
        if (EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.ACCESSORY) return;
        boolean unidentified = UnidentifiedHandler.isUnidentified(stack);
        class_2487 root = AffixHelper.getRoot(stack);
        Rarity rarity = rarityFromRoot(root);
        // Mirrors scanHeldShield: mastery counts for any identified accessory, and quality and
        // affixes count only when a rarity is also readable.
        if (!unidentified) c.accessoryMasteryBonus += MasteryHelper.getLevel(stack);
        if (unidentified || rarity == null) return;
        c.accessoryQualityBonus += rarity.accessoryBonus();
        addAffixTotals(root, c.accessoryTotals);
    }

    private static Rarity rarityFromRoot(class_2487 root) {
        if (root == null || !root.method_10545("rarity")) return null;
        try {
            // valueOf needs the exact enum constant name, so any other string yields null.
            return Rarity.valueOf(root.method_10558("rarity"));
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void addAffixTotals(class_2487 root, Map<String, Double> out) {
        if (root == null || !root.method_10545("affixes")) return;
        // Reads entries of NBT type 10, which are compound tags carrying an "id" string and a
        // "value".
        class_2499 list = root.method_10554("affixes", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 affix = list.method_10602(i);
            String id = affix.method_10558("id");
            if (id == null || id.isEmpty()) continue;
            // Duplicate ids are summed across entries and items, so 0.1 and 0.2 under the same id
            // total 0.3.
            out.merge(id, affix.method_10574("value"), Double::sum);
        }
    }

    private static int countCorruptedGems(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        int n = 0;
        try {
            for (GemHelper.GemEntry entry : GemHelper.getGemEntries(stack)) {
                if (entry == null || entry.isEmpty()) continue;
                // Empty gem entries are skipped, and an exception midway returns the count
                // gathered up to that point.
                if (entry.rarity() == GemRarity.CORRUPTED) n++;
            }
        } catch (Exception ignored) { }
        return n;
    }
}

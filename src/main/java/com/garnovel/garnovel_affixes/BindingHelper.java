package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.gem.GemAttributeHelper;
import com.garnovel.garnovel_affixes.gem.GemHelper;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * Manages binding state for equipment:
 *
 *   enhancement  — 3 extra gem sockets, raised infused affix cap
 *   socketing    — clear sockets + 3 max-value affixes at the item's rarity
 *   transfer     — Gem/Inscription effects tripled
 *
 * Stored as {@code binding: String} at the affix root.
 * Bound items cannot receive another binding (one binding type per item).
 */
public final class BindingHelper {
    public static final String KEY_BINDING = "binding";

    public static final String ENHANCEMENT = "enhancement";
    public static final String SOCKETING   = "socketing";
    public static final String TRANSFER    = "transfer";

    private BindingHelper() {}

    // ── Query ─────────────────────────────────────────────────────────

    public static String getBinding(class_1799 stack) {
        // Empty or null stacks report no binding, so hasBinding is false for them.
        if (stack == null || stack.method_7960()) return "";
        class_2487 root = AffixHelper.getRoot(stack);
        // 8 = NBT string tag type
        return root.method_10573(KEY_BINDING, 8) ? root.method_10558(KEY_BINDING) : "";
    }

    public static boolean hasBinding(class_1799 stack) {
        return !getBinding(stack).isBlank();
    }

    public static boolean isEnhancementBound(class_1799 stack) { return ENHANCEMENT.equals(getBinding(stack)); }
    public static boolean isSocketingBound(class_1799 stack)   { return SOCKETING.equals(getBinding(stack)); }
    public static boolean isTransferBound(class_1799 stack)    { return TRANSFER.equals(getBinding(stack)); }

    /** True if this item can be bound (must have rarity, must not already be bound, not unique). */
    public static boolean canBind(class_1799 stack) {
        // Rarity is required so socketing has a tier to roll at, and the category check excludes
        // non-equipment.
        return stack != null && !stack.method_7960()
            && !UniqueItemHelper.isUnique(stack)
            && !hasBinding(stack)
            && AffixHelper.getRarity(stack) != null
            && EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.NONE;
    }

    // ── Apply binding ──

    /**
     * Applies the binding to {@code stack}. Returns {@code true} on success.
     * Fails silently (returns false) if the item cannot be bound.
     */
    public static boolean apply(class_1799 stack, String type) {
        if (!canBind(stack) || type == null || type.isBlank()) return false;

        class_2487 root = AffixHelper.getRoot(stack);
        // The binding tag is written before type-specific work, so an unknown type still gets
        // stored while apply returns false.
        root.method_10582(KEY_BINDING, type);
        AffixHelper.setRoot(stack, root);

        if (ENHANCEMENT.equals(type)) {
            // 3 extra sockets
            GemHelper.ensureSocketsInitialized(stack);
            GemHelper.addExtraSockets(stack, 3);
            return true;
        }

        if (SOCKETING.equals(type)) {
            // Clear sockets, then add max-value affixes at the item's own rarity.
            GemHelper.clearSockets(stack);
            addHighestAffixes(stack, 3);
            return true;
        }

        if (TRANSFER.equals(type)) {
            // Gem effect multiplier is applied via gemEffectMultiplier(); rebuild modifiers so it takes effect.
            try { GemAttributeHelper.rebuildSocketModifiers(stack); }
            catch (Exception ignored) {}
            return true;
        }

        return false;
    }

    // ── Enforcement ───────────────────────────────────────────────────

    /**
     * Effective infused affix cap after binding.
     * Enhancement-bound items get at least 5; a higher configured cap is kept.
     */
    public static int infusedAffixCap(class_1799 stack, int baseCap) {
        // Example: a configured cap of 3 becomes 5, while 7 stays 7.
        return isEnhancementBound(stack) ? Math.max(baseCap, 5) : baseCap;
    }

    /**
     * Socketing-bound items allow 8 transferred affixes;
     * other items keep the 5 affix transfer limit.
     */
    public static int transferredAffixCap(class_1799 stack) {
        return isSocketingBound(stack) ? 8 : 5;
    }

    /** Max inscriptions for this item. Transfer doubles the limit. */
    public static int inscriptionCap(class_1799 stack) {
        return isTransferBound(stack) ? 2 : 1;
    }

    /** Multiplier for gem/inscription effects. Transfer → 3x. */
    public static double gemEffectMultiplier(class_1799 stack) {
        return isTransferBound(stack) ? 3.0 : 1.0;
    }

    // ── Internal ──────────────────────────────────────────────────────

    /** Adds {@code count} max-value affixes at the item's own rarity (no higher). Used by Socketing. */
    private static void addHighestAffixes(class_1799 stack, int count) {
        Rarity rarity = AffixHelper.getRarity(stack);
        if (rarity == null) {
            // Falls back to COMMON, though canBind already requires a rarity.
            rarity = Rarity.COMMON;
        }
        Set<String> used = new HashSet<>();
        class_2499 currentAll = AffixHelper.getAllAffixes(stack);
        for (int i = 0; i < currentAll.size(); i++) {
            used.add(currentAll.method_10602(i).method_10558("id"));
        }

        // Seeded from the item type, so every stack of the same item gets the same affix sequence
        // from this binding.
        Random rng = new Random((stack.method_7909().toString() + ":binding_socketing").hashCode());
        for (int i = 0; i < count; i++) {
            class_2487 newAffix = AffixHelper.rollCompatibleSingleAffix(
                stack, rarity, used, null, rng);
            // Stops early when no compatible affix remains, so fewer than count may be added.
            if (newAffix == null || newAffix.method_33133()) {
                break;
            }
            String newId = newAffix.method_10558("id");
            Affix affix = findAffix(newId);
            if (affix != null) {
                // Value is forced to the affix maximum; an id not found in the registry keeps its
                // rolled value.
                newAffix.method_10549("value", affix.max());
            }
            // Tracking new ids prevents the same affix from being rolled twice.
            used.add(newId);
            AffixHelper.putOrReplaceAffixEntry(stack, newAffix);
        }

        AffixHelper.applyRarityNameColor(stack, rarity);
        // Name colour and attack modifier are refreshed once after all additions.
        AffixHelper.applyRarityAttackModifierPublic(stack, rarity);
    }

    static Affix findAffix(String id) {
        if (id == null || id.isBlank()) {
            return null;
        }
        // Only the part after the first colon is compared, matching registry ids without a
        // namespace.
        String normalized = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        for (Affix affix : AffixRegistry.getAll()) {
            if (affix.id().equals(normalized)) {
                return affix;
            }
        }
        return null;
    }
}

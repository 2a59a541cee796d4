package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.gem.GemHelper;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_5819;

public final class AutoRollHandler {
    private AutoRollHandler() {}

    public static void tick(class_1657 player) {
        // Rolling runs only on the logical server; the client side returns immediately.
        if (player.method_37908().method_8608()) {
            return;
        }

        int processed = 0;
        // Clamped to at least 1 so a zero or negative config value cannot stop scanning.
        int limit = Math.max(1, ConfigManager.get().scanPerTick);
        class_5819 rng = player.method_59922();

        // Quét inventory của người chơi, tối đa "limit" ô mỗi tick
        // Each tick starts where the last one stopped (by world time), so a limit below the
        // inventory size still reaches every slot over successive ticks.
        int size = player.method_31548().method_5439();
        int start = (int) (player.method_37908().method_8510() * limit % size);
        for (int n = 0; n < size && processed < limit; n++) {
            class_1799 stack = player.method_31548().method_5438((start + n) % size);
            // Both outcomes add 1, so the limit caps slots examined per tick, not successful
            // rolls; with limit 10 a tick visits 10 slots.
            processed += tryRoll(player, stack, rng) ? 1 : 1; // mọi ô đã quét đều được tính
        }

        // Vật phẩm đang cầm trên con trỏ
        if (player.field_7512 != null) {
            class_1799 cursor = player.field_7512.method_34255();
            // The cursor stack is rolled every tick outside the scan limit.
            tryRoll(player, cursor, rng);
        }
    }

    private static boolean tryRoll(class_1657 player, class_1799 stack, class_5819 rng) {
        if (stack == null || stack.method_7960()) return false;
        if (!AffixHelper.isEligibleWeapon(stack)) return false;

        // An item that already has a rarity is never rerolled.
        if (AffixHelper.getRarity(stack) != null) {
            return false;
        }

        // Nếu item chỉ định min/max qua NBT, roll trong bounds đó
        Rarity boundedMin = null, boundedMax = null;
        // A missing max tag or an unknown enum name throws and is swallowed, leaving both bounds
        // as they were and falling back to the normal roll; the tags are then not cleared.
        try {
            class_2487 root = AffixHelper.getRoot(stack);
            if (root != null && root.method_10545("garnovel_trade_min")) {
                boundedMin = Rarity.valueOf(root.method_10558("garnovel_trade_min"));
                boundedMax = Rarity.valueOf(root.method_10558("garnovel_trade_max"));
                // Clear after reading — one-shot
                root.method_10551("garnovel_trade_min");
                root.method_10551("garnovel_trade_max");
                // The root is written back so the removed trade tags do not trigger a bounded roll
                // again.
                AffixHelper.setRoot(stack, root);
            }
        } catch (Exception ignored) {}

        Rarity pending = null;
        if (AffixHelper.isPendingRoll(stack)) {
            // The pending rarity is consumed even when trade bounds take precedence below.
            pending = AffixHelper.consumePendingRarity(stack);
        }

        Rarity finalRarity;
        if (boundedMin != null) {
            Rarity rolled = MobDropHooks.rollBoundedRarity(
                rng, boundedMin, boundedMax != null ? boundedMax : boundedMin, null);
            finalRarity = (rolled != null) ? rolled : boundedMin;
        } else {
            finalRarity = (pending != null) ? pending : RarityRoller.rollFirstTime(rng);
        }
        if (finalRarity == null) return false;

        // Clamping happens after every source so bounded, pending and random rolls all respect
        // per-item limits.
        finalRarity = EquipmentRules.clampRarityForItem(stack, finalRarity);
        AffixHelper.rollAffixes(stack, finalRarity);
        // Apply rarity-colored name
        AffixHelper.applyRarityNameColor(stack, finalRarity);

        // Khởi tạo ô socket cho accessory
        if (EquipmentCategoryResolver.resolve(stack) == EquipmentCategoryResolver.Category.ACCESSORY) {
            try {
                GemHelper.markAsAccessory(stack);
                GemHelper.ensureSocketsInitialized(stack);
            } catch (Throwable ignored) {}
        }

        return true;
    }

}

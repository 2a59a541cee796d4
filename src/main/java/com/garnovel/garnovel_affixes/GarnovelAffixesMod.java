package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.armor.ArmorAffixRuntimeCache;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.gem.AccessoryGemRuntime;
import com.garnovel.garnovel_affixes.gem.GemCombatRuntime;
import com.garnovel.garnovel_affixes.gem.GemRegistry;
import com.garnovel.garnovel_affixes.staff.StaffAffixProcessor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_117;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_47;
import net.minecraft.class_5134;
import net.minecraft.class_5339;
import net.minecraft.class_6880;

public class GarnovelAffixesMod implements ModInitializer {
    /**
     * Every id the mod creates goes through here, so all of them share one namespace.
     */
    public static class_2960 id(String path) { return class_2960.method_60655("garnovel_affixes", path); }

    @Override
    public void onInitialize() {
        // The config comes first: registration and the hooks read it.
        ConfigManager.load();
        GarnovelAttributes.register();
        ModItems.register();
        ModBlocks.register();
        ModScreenHandlers.register();
        GemRegistry.init();

        // Both sides need the payload types; the client entrypoint registers them again, which is a no-op.
        ConstructionPayloads.register();
        SpellComboPayloads.register();
        ConstructionNetworking.init();

        InfusionStationHooks.init();
        ConstructionHooks.init();
        GuidebookHooks.init();
        LootContainerTransformHooks.init();
        // Gear that a loot table rolls (a chest opened for the first time) is converted as it is generated.
        LootTableEvents.MODIFY.register((key, tableBuilder, source) -> tableBuilder.method_511(() -> new class_117() {
            // Added at load and never written back out, so it needs no serializable type.
            @Override public class_5339<? extends class_117> method_29321() { return null; }
            @Override public class_1799 apply(class_1799 stack, class_47 context) { return LootWeaponTransformer.convertIfEligible(stack); }
        }));
        WeaponDropHooks.init();
        MobDropHooks.init();
        EquipmentDurabilityHooks.init();
        MasteryHooks.init();
        VillagerTradeHooks.init();
        // Identification tickets are handled on item use.
        UseItemCallback.EVENT.register(IdentificationHelper::useTicket);

        WeaponAffixCombatRuntime.init();
        // Registers the AttackEntityCallback that marks melee swings for the combat dispatch.
        CombatHooks.init();
        SoulEaterRuntime.init();
        NonameRuntime.init();
        WhiteDragonScytheRuntime.init();
        BlackGoldGreatswordRuntime.init();
        WingInfusionRuntime.init();
        StaffAffixProcessor.init();
        SpellComboHooks.init();
        SacrificeAltarRuntime.init();
        GarnovelCommands.init();

        // The per-player runtimes have no tick of their own; they run once per player per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs at the end of every server tick for each online player.
            for (class_3222 player : server.method_3760().method_14571()) {
                AutoRollHandler.tick(player);
                // Vanilla wear on what the player holds and wears is undone; only EquipmentRules' own losses stay.
                EquipmentRules.refundVanillaDurabilityLoss(player, player.method_6047());
                EquipmentRules.refundVanillaDurabilityLoss(player, player.method_6079());
                for (class_1799 armor : player.method_5661()) EquipmentRules.refundVanillaDurabilityLoss(player, armor);
                AccessoryGemRuntime.tick(player);
                GemCombatRuntime.tick(player);
                AccessoryManaRuntime.tick(player);
                ManaRefundRuntime.tick(player);
                // Modifiers are rebuilt only when the cache reports a change, not on every tick.
                if (ArmorAffixRuntimeCache.refresh(player)) applyGearTotals(player);
            }
            // Runs once per tick, not once per player.
            StaffAffixProcessor.cleanupCooldowns();
        });
    }

    /**
     * What worn armour, held shields and worn accessories give the player, from the cache's totals: their
     * quality (rarity, and enhancement on armour) as armor; their mastery as armor on armour and as max health
     * on shields and accessories, as the mastery tooltip says; their max health and crit affixes; and the max
     * health that corrupted gems cost (80%, two or more 95%), as their tooltip says.
     */
    private static void applyGearTotals(class_3222 player) {
        // Quality and mastery from armour, the held shield and accessories all add up into one
        // flat armour modifier.
        setModifier(player, class_5134.field_23724, "gear_armor", ArmorAffixRuntimeCache.armorQualityAndMasteryBonus(player)
                + ArmorAffixRuntimeCache.heldShieldQualityBonus(player) + ArmorAffixRuntimeCache.accessoryQualityBonus(player),
                class_1322.class_1323.field_6328);
        setModifier(player, class_5134.field_23716, "gear_mastery_health", ArmorAffixRuntimeCache.heldShieldMasteryBonus(player)
                + ArmorAffixRuntimeCache.accessoryMasteryBonus(player), class_1322.class_1323.field_6328);
        // Whole-percent totals become fractions, so a total of 10 becomes 0.10.
        setModifier(player, class_5134.field_23716, "gear_max_hp_pct", gearTotal(player, "max_hp_pct") / 100.0, class_1322.class_1323.field_6331);
        setModifier(player, GarnovelAttributes.CRIT_CHANCE_ENTRY, "gear_crit_chance", gearTotal(player, "crit_chance") / 100.0, class_1322.class_1323.field_6328);
        setModifier(player, GarnovelAttributes.CRIT_DAMAGE_ENTRY, "gear_crit_damage", gearTotal(player, "crit_damage") / 100.0, class_1322.class_1323.field_6328);
        setModifier(player, class_5134.field_23716, "corrupted_gem_penalty",
                ArmorAffixRuntimeCache.corruptedGemHealthPenalty(player), class_1322.class_1323.field_6331);
    }

    private static double gearTotal(class_3222 player, String affixId) {
        return ArmorAffixRuntimeCache.armorTotal(player, affixId) + ArmorAffixRuntimeCache.heldShieldTotal(player, affixId)
                + ArmorAffixRuntimeCache.accessoryTotal(player, affixId);
    }

    private static void setModifier(class_3222 player, class_6880<class_1320> attribute, String path, double value, class_1322.class_1323 operation) {
        // A null attribute, or one the player lacks, is skipped.
        class_1324 instance = attribute == null ? null : player.method_5996(attribute);
        if (instance == null) return;
        // The old modifier is removed first, because adding a second modifier under the same id
        // throws. A zero value leaves no modifier at all.
        instance.method_6200(id(path));
        if (value != 0.0) instance.method_26835(new class_1322(id(path), value, operation));
    }
}

package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.garnovel_affixes.EquipmentCategoryResolver.Category;
import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.growthology.api.GrowthologyApi;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Growthology, Worldology, Accessories and the RPG class mods, each present and absent. */
class CompatJobsTest {
    /** An accessory of another mod: the test's data pack puts it in accessories:accessory. */
    private static final class_1792 BAND = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("garnovel_test", "band"), new class_1792(new class_1792.class_1793().method_7889(1)));
    /**
     * Each search starts 100 blocks further west, so items left by one search are not found by the
     * next.
     */
    private static double nextX = -30000;

    /** Runs the action as if the mod were not installed: the loader stand-in, which read the mod list at start, no longer lists it. */
    private static <T> T without(String modId, Supplier<T> action) {
        // The entry goes back in the finally, so the mod is listed again even when the action
        // throws.
        JsonObject mod = StandInLoader.INSTANCE.mods().remove(modId);
        try {
            return action.get();
        } finally {
            StandInLoader.INSTANCE.mods().put(modId, mod);
        }
    }

    /** Kills zombies carrying these command tags (as Worldology tags the mobs it levels) until one drops a weapon with a pending roll, and gives its rarity. */
    private static Rarity weaponDropRarity(class_3222 player, String... tags) {
        class_3218 world = GameTestSupport.server().method_30002();
        double x = nextX -= 100;
        // Drops are random; after 2000 kills with no weapon, the search fails.
        for (int i = 0; i < 2000; i++) {
            class_1642 zombie = class_1299.field_6051.method_5883(world);
            zombie.method_5814(x, 64, 0);
            zombie.method_5752().addAll(List.of(tags));
            world.method_8649(zombie);
            // Half a heart, so one swing kills.
            zombie.method_6033(0.5F);
            player.method_7324(zombie);
            // The box holds only this search's spot. Every item found is removed, so a drop with
            // no pending roll is never counted twice.
            for (class_1542 item : world.method_8390(class_1542.class, new class_238(x - 1, 60, -1, x + 1, 70, 1), e -> true)) {
                item.method_31472();
                if (AffixHelper.isPendingRoll(item.method_6983())) return AffixHelper.consumePendingRarity(item.method_6983());
            }
        }
        // fail is generic, which lets this be the method's return value.
        return fail("no weapon dropped");
    }

    @Test
    void growthologyMultiplierPromotesTheKillersWeaponDrop() {
        GarnovelConfig config = ConfigManager.get();
        double common = config.rollCommon;
        // Every first roll is common, so a promotion shows as uncommon.
        config.rollCommon = 1e12;
        class_3222 grown = GameTestSupport.newPlayer(), plain = GameTestSupport.newPlayer();
        // A multiplier of 2 promotes every drop one step; 1 (no Growthology progress) never does.
        GrowthologyApi.MULTIPLIERS.put(grown, 2.0);
        try {
            assertEquals(Rarity.UNCOMMON, weaponDropRarity(grown));
            assertEquals(Rarity.COMMON, weaponDropRarity(plain));
            assertEquals(Rarity.COMMON, without("garnovel_growthology", () -> weaponDropRarity(grown)));
        } finally {
            config.rollCommon = common;
            GameTestSupport.tick(21);
        }
    }

    @Test
    void worldologyTierAndLevelTagsChooseTheConfiguredWeights() {
        GarnovelConfig config = ConfigManager.get();
        Map<String, List<Double>> tiers = config.worldologyTierWeights;
        List<Double> veteran = tiers.get("veteran"), lord = tiers.get("lord");
        double common = config.rollCommon;
        config.rollCommon = 1e12;
        // Eight weights per tier. By the asserts below, index 2 is RARE, 3 EPIC and 5 MYTHIC.
        tiers.put("garnovel_test", List.of(0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0));
        tiers.put("veteran", List.of(0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0));
        tiers.put("lord", List.of(0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0));
        class_3222 player = GameTestSupport.newPlayer();
        try {
            // The tag reads "Garnovel_Test" but the key is "garnovel_test", so the tier lookup
            // ignores case.
            assertEquals(Rarity.RARE, weaponDropRarity(player, "garnovel_worldology_tier_Garnovel_Test"));
            // Without a tier tag the level picks the band: 101-150 veteran, 151-200 lord.
            assertEquals(Rarity.EPIC, weaponDropRarity(player, "garnovel_worldology_level_150"));
            assertEquals(Rarity.MYTHIC, weaponDropRarity(player, "garnovel_worldology_level_151"));
            // With both tags present, the tier tag wins over the level.
            assertEquals(Rarity.RARE, weaponDropRarity(player, "garnovel_worldology_level_151", "garnovel_worldology_tier_garnovel_test"));
            // Untagged mobs, and tagged ones without Worldology, roll the base weights.
            assertEquals(Rarity.COMMON, weaponDropRarity(player));
            assertEquals(Rarity.COMMON, without("garnovel_worldology", () -> weaponDropRarity(player, "garnovel_worldology_tier_garnovel_test")));
        } finally {
            // Restores the shared config so later tests roll the usual weights.
            tiers.remove("garnovel_test");
            tiers.put("veteran", veteran);
            tiers.put("lord", lord);
            config.rollCommon = common;
            GameTestSupport.tick(21);
        }
    }

    @Test
    void equippedAccessoryIsFoundAndCategorisedAndRpgAttributesAreUsed() {
        class_3222 player = GameTestSupport.newPlayer();
        class_1799 band = new class_1799(BAND);
        AffixHelper.setRarity(band, Rarity.RARE);
        AffixHelper.putOrReplaceAffix(band, "spell_cooldown_pct", 10, 0);
        assertEquals(Category.ACCESSORY, EquipmentCategoryResolver.resolve(band));
        class_6880<class_1320> haste = RpgClassCompat.spellHaste().orElseThrow();
        player.accessoriesCapability().equip(band);

        // Without Accessories nothing is read from its slots.
        without("accessories", () -> {
            GameTestSupport.tick(1);
            return null;
        });
        // 100 is Spell Power haste with no bonus.
        assertEquals(100, player.method_45325(haste), 1e-9);
        assertEquals(0, GemHelper.getSocketCount(band));

        // With it, the band is found: its spell cooldown affix raises Spell Power's haste and it gets an accessory's sockets.
        GameTestSupport.tick(1);
        assertEquals(110, player.method_45325(haste), 1e-9);
        assertEquals(ConfigManager.get().socketAccessory, GemHelper.getSocketCount(band));

        // A bow's rarity attack bonus goes to Ranged Weapon API's damage.
        class_1799 bow = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("minecraft:bow")));
        AffixHelper.setRarity(bow, Rarity.EPIC);
        AffixHelper.refreshBaseAttributeModifiers(bow);
        // The entry must use Ranged Weapon API's damage attribute itself and carry exactly EPIC's
        // attack bonus.
        assertTrue(bow.method_57825(class_9334.field_49636, class_9285.DEFAULT).comp_2393().stream()
                .anyMatch(e -> e.comp_2395() == RpgClassCompat.rangedWeaponDamage().orElseThrow() && e.comp_2396().comp_2449() == Rarity.EPIC.attackBonus()));

        // Only the Witcher mod's Iris is a weapon: a stick named "Iris" is not.
        class_1799 named = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("minecraft:stick")));
        named.method_57379(class_9334.field_49631, class_2561.method_43470("Iris"));
        assertEquals(Category.NONE, EquipmentCategoryResolver.resolve(named));
        // Magic is spell damage; burning, lightning and a player's fireball are not.
        class_8109 sources = player.method_37908().method_48963();
        assertTrue(RpgClassCompat.isSpellDamage(sources.method_48815(player, player)));
        assertFalse(RpgClassCompat.isSpellDamage(sources.onFire()));
        assertFalse(RpgClassCompat.isSpellDamage(sources.method_48809()));
        assertFalse(RpgClassCompat.isSpellDamage(sources.fireball(player, player)));
    }
}

/*
 * Builds each of the mod's items as a static final field and registers it in the game's item
 * registry under the "garnovel_affixes" namespace. Each field passes an id and a settings builder
 * (stack limit, fire resistance, rarity, sword attack modifiers or durability) to the private
 * register helper, which hands back the registered instance. Fields initialize in declaration
 * order the first time the class loads. The empty register() lets a caller force that load at a
 * chosen moment. itemForGem turns a gem id string back into the matching lore gem item.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.gem.GemItem;
import com.garnovel.garnovel_affixes.gem.GemPolymerItem;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.gem.GemRegistry;
import com.garnovel.garnovel_affixes.gem.UnstableBasicGemItem;
import com.garnovel.garnovel_affixes.gem.UnstableEnergyStoneItem;
import com.garnovel.garnovel_affixes.gem.UnstableTierGemItem;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Registration is a side effect of class loading, so the class must load while the item registry
 * still accepts entries; a first touch after the registries are frozen would fail inside the
 * static initializer.
 */
public class ModItems {
    // Items
    public static final class_1792 GUIDE_BOOK = register("guide_book", new class_1792(new class_1792.class_1793().method_7889(1)));
    
    // Resources
    public static final class_1792 IDENTIFICATION_TICKET = register("identification_ticket", new class_1792(new class_1792.class_1793().method_7889(64)));
    /**
     * Stacks to 16, unlike the 64 of the plain resources around it.
     */
    public static final class_1792 DECONSTRUCTION_STONE = register("deconstruction_stone", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 GEM_POLYMER = register("gem_polymer",
            new GemPolymerItem(new class_1792.class_1793().method_7889(64)));
    /**
     * A stack limit of 1 makes each unstable basic gem take its own slot.
     */
    public static final class_1792 UNSTABLE_BASIC_GEM = register("unstable_basic_gem",
            new UnstableBasicGemItem(new class_1792.class_1793().method_7889(1)));
    /**
     * method_24359 makes the dropped item survive fire and lava; the same flag is set on the rare
     * materials and the weapons below.
     */
    public static final class_1792 UNSTABLE_ENERGY_STONE = register("unstable_energy_stone",
            new UnstableEnergyStoneItem(new class_1792.class_1793().method_7889(1).method_24359()));
    public static final class_1792 ASH = register("ash", new class_1792(new class_1792.class_1793().method_7889(64)));
    public static final class_1792 ECHOING_SPIRIT = register("echoing_spirit",
            new class_1792(new class_1792.class_1793().method_7889(64).method_24359()));
    public static final class_1792 NAMELESS_CROWN = register("nameless_crown",
            new class_1792(new class_1792.class_1793().method_7889(1).method_24359()));

    // Raw materials
    public static final class_1792 WHITE_DRAGON_BONE = register("white_dragon_bone",
            new class_1792(new class_1792.class_1793().method_7889(64).method_24359()));
    public static final class_1792 BLACK_GOLD_STEEL = register("black_gold_steel",
            new class_1792(new class_1792.class_1793().method_7889(64).method_24359()));

    // Gem materials
    public static final class_1792 UNSTABLE_ADVANCED_GEM = register("unstable_advanced_gem",
            new UnstableTierGemItem(new class_1792.class_1793().method_7889(1), GemRegistry.GemTier.ADVANCED,
                    GemRarity.LIFELESS, GemRarity.CORRUPTED, 0.30F));
    /**
     * Unlike the unstable gems around it, soul energy is a plain item with no custom class.
     */
    public static final class_1792 UNSTABLE_SOUL_ENERGY = register("unstable_soul_energy",
            new class_1792(new class_1792.class_1793().method_7889(1).method_24359()));
    /**
     * The three UnstableTierGemItem entries share the LIFELESS and CORRUPTED rarity pair and
     * differ only in tier and the final float: 0.30 for ADVANCED, 0.0 for HIGH and 0.50 for
     * SPECIAL.
     */
    public static final class_1792 UNSTABLE_HIGH_GEM = register("unstable_high_gem",
            new UnstableTierGemItem(new class_1792.class_1793().method_7889(1), GemRegistry.GemTier.HIGH,
                    GemRarity.LIFELESS, GemRarity.CORRUPTED, 0.0F));
    public static final class_1792 CHAOTIC_ENERGY_STONE = register("chaotic_energy_stone",
            new class_1792(new class_1792.class_1793().method_7889(1).method_24359()));
    public static final class_1792 UNSTABLE_SPECIAL_GEM = register("unstable_special_gem",
            new UnstableTierGemItem(new class_1792.class_1793().method_7889(1), GemRegistry.GemTier.SPECIAL,
                    GemRarity.LIFELESS, GemRarity.CORRUPTED, 0.50F));
    
    // Unique Weapons
    public static final class_1792 SOUL_EATER = register("soul_eater", 
            new SoulEaterItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 66, -3.0F))));
    /**
     * Each unique weapon is an epic-rarity sword on the netherite material, with attack modifiers
     * from a base damage and a speed offset. The offset adds to the player's base attack speed of
     * 4, so -2.8 here gives 1.2 attacks per second, against 1.0 for SOUL_EATER's -3.0.
     */
    public static final class_1792 NONAME = register("noname",
            new NonameItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 35, -2.8F))));
    /**
     * An offset of -3.3 leaves 0.7 attacks per second.
     */
    public static final class_1792 WHITE_DRAGON_SCYTHE = register("white_dragon_scythe",
            new WhiteDragonScytheItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 45, -3.3F))));
    /**
     * The greatsword pairs the largest base damage of the four, 85, with the slowest offset, -3.5,
     * which leaves 0.5 attacks per second.
     */
    public static final class_1792 BLACK_GOLD_GREATSWORD = register("black_gold_greatsword",
            new BlackGoldGreatswordItem(new class_1792.class_1793().method_7889(1).method_24359().method_7894(class_1814.field_8904)
                    .method_57348(class_1829.method_57394(class_1834.field_22033, 85, -3.5F))));

    // Upgrades and Tools
    public static final class_1792 ENHANCEMENT_STONE = register("enhancement_stone", new EnhancementStoneItem(new class_1792.class_1793().method_7889(64), false));
    /**
     * Same class as the regular stone; the true flag and the 16-stack limit set the supreme
     * variant apart from the regular one, which passes false and stacks to 64.
     */
    public static final class_1792 SUPREME_ENHANCEMENT_STONE = register("supreme_enhancement_stone", new EnhancementStoneItem(new class_1792.class_1793().method_7889(16), true));
    public static final class_1792 INFUSION_MOLD = register("infusion_mold", new InfusionMoldItem(new class_1792.class_1793().method_7889(16)));

    // Lore Gems
    public static final class_1792 HEX_RADIANCE = register("hex_radiance", new GemItem("hex_radiance", new class_1792.class_1793().method_7889(1)));
    /**
     * Each lore gem passes its id twice, once to register and once to GemItem; both strings and
     * the matching case in itemForGem must stay identical, since an id without a case there maps
     * to null.
     */
    public static final class_1792 WELT_WRATH = register("welt_wrath", new GemItem("welt_wrath", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RAGNAROK = register("ragnarok", new GemItem("ragnarok", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 EARTH_BREATH = register("earth_breath", new GemItem("earth_breath", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BOL_CRYSTAL = register("bol_crystal", new GemItem("bol_crystal", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AZKA_REMNANT = register("azka_remnant", new GemItem("azka_remnant", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BARBADIS_CRYSTAL = register("barbadis_crystal", new GemItem("barbadis_crystal", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MERI_BLADE_SHARD = register("meri_blade_shard", new GemItem("meri_blade_shard", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ELVEN_SOULSTONE = register("elven_soulstone", new GemItem("elven_soulstone", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ETERNITY = register("eternity", new GemItem("eternity", new class_1792.class_1793().method_7889(1)));

    /**
     * Resolves a gem id by an exact, case-sensitive string switch over the ten lore gem ids, so
     * "Ragnarok" matches nothing.
     */
    public static class_1792 itemForGem(String gemId) {
        return switch (gemId) {
            case "hex_radiance" -> HEX_RADIANCE;
            case "welt_wrath" -> WELT_WRATH;
            case "ragnarok" -> RAGNAROK;
            case "earth_breath" -> EARTH_BREATH;
            case "bol_crystal" -> BOL_CRYSTAL;
            case "azka_remnant" -> AZKA_REMNANT;
            case "barbadis_crystal" -> BARBADIS_CRYSTAL;
            case "meri_blade_shard" -> MERI_BLADE_SHARD;
            case "elven_soulstone" -> ELVEN_SOULSTONE;
            case "eternity" -> ETERNITY;
            // Unknown ids yield null, so callers must check the result; a null gemId throws
            // NullPointerException, because a switch on a null String does.
            default -> null;
        };
    }

    // Constructed Weapons
    public static final class_1792 CONSTRUCTED_WEAPON = register("constructed_weapon", new ConstructedWeaponItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    /**
     * Every constructed item, from CONSTRUCTED_WEAPON above down to the staff, has durability
     * 12500, which also caps the stack at one, and is fire resistant; only the bow, crossbow and
     * staff use their own classes.
     */
    public static final class_1792 CONSTRUCTED_TWO_HANDED = register("constructed_two_handed", new ConstructedWeaponItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    public static final class_1792 CONSTRUCTED_POLEARM = register("constructed_polearm", new ConstructedWeaponItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    public static final class_1792 CONSTRUCTED_DAGGER = register("constructed_dagger", new ConstructedWeaponItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    public static final class_1792 CONSTRUCTED_AXE = register("constructed_axe", new ConstructedWeaponItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    public static final class_1792 CONSTRUCTED_BOW = register("constructed_bow", new ConstructedBowItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    public static final class_1792 CONSTRUCTED_CROSSBOW = register("constructed_crossbow", new ConstructedCrossbowItem(new class_1792.class_1793().method_7895(12500).method_24359()));
    public static final class_1792 CONSTRUCTED_STAFF = register("constructed_staff", new ConstructedStaffItem(new class_1792.class_1793().method_7895(12500).method_24359()));

    /**
     * Registers the item under the "garnovel_affixes" namespace and returns the same instance, so
     * each field holds exactly the object in the registry. A repeated id would clash in the
     * registry, so each id must be unique.
     */
    private static class_1792 register(String id, class_1792 item) {
        // For example, the id "ash" becomes the identifier garnovel_affixes:ash.
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("garnovel_affixes", id), item);
    }

    /**
     * Static initialization runs once per class load, so repeated calls register nothing a second
     * time.
     */
    public static void register() {
        // static init triggers registration
    }
}

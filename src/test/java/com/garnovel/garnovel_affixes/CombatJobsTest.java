package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.compat.RpgManaCompat;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/**
 * The combat jobs and the damage rules, driven as the game does: a player swings at a mob, shoots it
 * with a bow, or hits it with a spell while holding a staff, and the server ticks.
 */
class CombatJobsTest {
    private static final class_1792 BOW = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "bow"));
    private static int spots;

    /** A new player at a spot of his own, facing south (+z), where the mobs are put. */
    private static class_3222 player() {
        class_3222 player = GameTestSupport.newPlayer();
        // Each call moves the player 200 blocks further along x (3000, 3200, 3400…), so mobs and
        // drops from one test stay clear of the others.
        player.method_5808(3000 + 200 * spots++, 64, 3000, 0, 0);
        return player;
    }

    private static class_1642 zombie(class_3222 player, double dx, double dz, double health, double armor) {
        class_1642 zombie = class_1299.field_6051.method_5883(player.method_37908());
        zombie.method_5814(player.method_23317() + dx, 64, player.method_23321() + dz);
        zombie.method_5996(class_5134.field_23716).method_6192(health);
        zombie.method_5996(class_5134.field_23724).method_6192(armor);
        // Health is set after the max health base is raised. Otherwise it would be clamped to the
        // zombie's old maximum.
        zombie.method_6033((float) health);
        player.method_37908().method_8649(zombie);
        return zombie;
    }

    /** Identified gear of a rarity with {id, value} affixes, its modifiers rebuilt as rolling does. */
    private static class_1799 gear(class_1792 item, Rarity rarity, Object... affixes) {
        class_1799 stack = new class_1799(item);
        AffixHelper.setRarity(stack, rarity);
        // Affixes come in {id, value} pairs. An odd count throws ArrayIndexOutOfBounds, and an id
        // that is not a String throws ClassCastException.
        for (int i = 0; i < affixes.length; i += 2) AffixHelper.putOrReplaceAffix(stack, (String) affixes[i], ((Number) affixes[i + 1]).doubleValue(), 0);
        AffixHelper.refreshBaseAttributeModifiers(stack);
        return stack;
    }

    private static class_1799 staff(Object... affixes) {
        class_1799 staff = new class_1799(class_1802.field_8600);
        EquipmentCategoryOverride.set(staff, EquipmentCategoryResolver.Category.STAFF);
        AffixHelper.setRarity(staff, Rarity.RARE);
        for (int i = 0; i < affixes.length; i += 2) AffixHelper.putOrReplaceAffix(staff, (String) affixes[i], ((Number) affixes[i + 1]).doubleValue(), 0);
        return staff;
    }

    private static class_1799 wing(class_1799 stack, String effect) {
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10582(WingInfusionHelper.KEY_WING_EFFECT, effect);
        AffixHelper.setRoot(stack, root);
        return stack;
    }

    private static void hold(class_3222 player, class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
    }

    /** The health the swing took. */
    private static float swing(class_3222 player, class_1309 target) {
        float before = target.method_6032();
        player.method_7324(target);
        return before - target.method_6032();
    }

    /** What a spell (Spell Engine, a staff's own spell) deals: indirect magic from the caster. */
    private static float spell(class_3222 player, class_1309 target, float amount) {
        float before = target.method_6032();
        // The same player is both the direct source and the attacker, so the hit counts as
        // indirect magic credited to him.
        target.method_5643(player.method_48923().method_48815(player, player), amount);
        return before - target.method_6032();
    }

    /** Draws the bow in the main hand for a second and releases it: a full-power arrow. */
    private static void shoot(class_3222 player) {
        player.useItem(class_1268.field_5808);
        // Twenty ticks is the one-second draw that gives a full-power arrow.
        GameTestSupport.tick(20);
        player.method_6075();
    }

    private static Object mana(class_3222 player, String method, Object... args) throws ReflectiveOperationException {
        // The mana methods are looked up by name on the player's runtime class. With no args, the
        // call is a getter; a single arg goes to the method taking a double.
        return args.length == 0 ? player.getClass().getMethod(method).invoke(player)
                : player.getClass().getMethod(method, double.class).invoke(player, args);
    }

    @Test
    void weaponAffixProcsChangeMeleeHits() {
        class_3222 player = player();
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));    // 6 armour
        // thorn_cleaver: true damage of half the target's armour (20), which armour does not lower;
        // armor_trailblazer: twice the attacker's armour added to the hit: 7 + 12 = 19, lowered by 20 armour to 11.02.
        hold(player, gear(class_1802.field_8371, Rarity.RARE, "thorn_cleaver", 1, "armor_trailblazer", 1));
        class_1642 armoured = zombie(player, 0, 2, 100, 20);
        // 19 against 20 armour: x(1 - (20 - 19 / 2) / 25) = x0.58 = 11.02. The 10 of true damage
        // is added unreduced.
        assertEquals(10 + 11.02F, swing(player, armoured), 1e-3);

        // true_sword: 70% of the hit as magic damage 15 ticks later; append_strike: the next hit on the same target
        // within 40 ticks adds 20% of the last one.
        hold(player, gear(class_1802.field_8371, Rarity.RARE, "true_sword", 1, "append_strike", 20));
        class_1642 zombie = zombie(player, 2, 2, 100, 0);
        assertEquals(7, swing(player, zombie), 1e-3);
        // At 14 ticks the delayed magic hit of true_sword has not landed yet; two ticks later it
        // has (0.7 x 7 = 4.9).
        GameTestSupport.tick(14);
        assertEquals(93, zombie.method_6032(), 1e-3);
        GameTestSupport.tick(2);
        assertEquals(93 - 4.9F, zombie.method_6032(), 1e-3);
        // The wait brings the hit to 27 ticks after the first swing. That is inside
        // append_strike's 40-tick window and past the zombie's 10 ticks of hurt immunity.
        GameTestSupport.tick(11);
        assertEquals(7 * 1.2F, swing(player, zombie), 1e-3);
        GameTestSupport.tick(16);
        // The second delayed hit is again 4.9, not 70% of 8.4, so it is figured from the hit
        // before append_strike's bonus.
        assertEquals(93 - 4.9F - 8.4F - 4.9F, zombie.method_6032(), 1e-3);
        armoured.method_31472();
        zombie.method_31472();
    }

    @Test
    void unidentifiedWeaponAndHitsWithoutSwingGiveNoProcs() {
        class_3222 player = player();
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
        class_1799 sword = gear(class_1802.field_8371, Rarity.RARE, "thorn_cleaver", 1, "armor_trailblazer", 1, "true_sword", 1);
        hold(player, sword);
        class_1642 zombie = zombie(player, 0, 2, 100, 20);
        // Damage the player deals without swinging (another mod's area hit) is not a melee hit: 7 lowered by 20 armour.
        assertTrue(zombie.method_5643(player.method_48923().method_48802(player), 7));
        // 7 against 20 armour: x(1 - (20 - 3.5) / 25) = x0.34 = 2.38. No true damage, no armour
        // bonus and no delayed magic follow.
        assertEquals(100 - 2.38F, zombie.method_6032(), 1e-3);

        // Unidentified, the sword keeps only its default 6 damage, lowered to 1.92, and none of its affixes.
        UnidentifiedHandler.markUnidentified(sword);
        // Waits out the 10 ticks after a hurt in which a mob takes only damage above its last hit.
        GameTestSupport.tick(11);
        // 6 against 20 armour: x(1 - (20 - 3) / 25) = x0.32 = 1.92.
        assertEquals(1.92F, swing(player, zombie), 1e-3);
        // Past the 15-tick mark nothing more has landed, so the unidentified sword scheduled no
        // delayed hit.
        GameTestSupport.tick(20);
        assertEquals(100 - 2.38F - 1.92F, zombie.method_6032(), 1e-3);
        zombie.method_31472();
    }

    @Test
    void critAttributesOfHeldAndWornGearMultiplyMeleeAndRangedHits() {
        class_3222 player = player();
        // crit_chance 100% and crit_damage +50%: every hit is a crit at x(1.5 + 0.5).
        hold(player, gear(class_1802.field_8371, Rarity.RARE, "crit_chance", 100, "crit_damage", 50));
        class_1642 zombie = zombie(player, -4, 2, 100, 0);
        assertEquals(7 * 2.0F, swing(player, zombie), 1e-3);

        // A full-power arrow deals 6; crit_damage +100% makes it x2.5.
        hold(player, gear(BOW, Rarity.RARE, "crit_chance", 100, "crit_damage", 100));
        class_1642 target = zombie(player, 0, 6, 100, 0);
        shoot(player);
        GameTestSupport.tick(3);
        // 6 x (1.5 + 1.0) = 15.
        assertEquals(100 - 15, target.method_6032(), 1e-3);

        // Worn, an accessory's crit affixes reach the player too, and its max health affix raises his health by 10%.
        hold(player, gear(class_1802.field_8371, Rarity.RARE));
        class_1799 ring = gear(class_1802.field_8894, Rarity.RARE, "crit_chance", 100, "crit_damage", 50, "max_hp_pct", 10);
        EquipmentCategoryOverride.set(ring, EquipmentCategoryResolver.Category.ACCESSORY);
        player.accessoriesCapability().equip(ring);
        // Gives the server time to read the accessory slot and apply its attributes. 20 x 1.1 =
        // 22.
        GameTestSupport.tick(20);
        assertEquals(7 * 2.0F, swing(player, zombie), 1e-3);
        assertEquals(22, player.method_6063(), 1e-3);
        zombie.method_31472();
        target.method_31472();
    }

    @Test
    void wornArmourAndHeldShieldsGuardThePlayerThroughTheCacheTotals() {
        class_3222 player = player();
        // A LEGENDARY iron chestplate (6 armor), enhanced twice, at mastery 1: +2 quality, +2 and +1 armor; +10% max health.
        class_1799 chest = gear(class_1802.field_8523, Rarity.LEGENDARY, "max_hp_pct", 10);
        class_2487 root = AffixHelper.getRoot(chest);
        root.method_10569(EnhancementHelper.KEY_ENHANCE_LEVEL, 2);
        root.method_10569(MasteryHelper.KEY_MASTERY_LEVEL, 1);
        AffixHelper.setRoot(chest, root);
        player.method_5673(class_1304.field_6174, chest);
        // A RARE shield in the off hand: +2 armor of quality, and its mastery 2 is +2 max health.
        class_1799 shield = gear(class_1802.field_8894, Rarity.RARE);
        EquipmentCategoryOverride.set(shield, EquipmentCategoryResolver.Category.SHIELD);
        root = AffixHelper.getRoot(shield);
        root.method_10569(MasteryHelper.KEY_MASTERY_LEVEL, 2);
        AffixHelper.setRoot(shield, root);
        player.method_6122(class_1268.field_5810, shield);
        GameTestSupport.tick(1);
        // 6 base + 2 quality + 2 + 1 enhancement on the chest, plus 2 quality from the shield =
        // 13. Max health is (20 + 2 shield mastery) x 1.1.
        assertEquals(13, player.method_45325(class_5134.field_23724), 1e-6);
        assertEquals(22 * 1.1, player.method_6063(), 1e-4);

        // A zombie's 10 damage against 13 armor: x(1 - (13 - 10 / 2) / 25) = 6.8.
        player.method_6033(20);
        class_1642 zombie = zombie(player, 0, 2, 20, 0);
        zombie.method_5996(class_5134.field_23721).method_6192(10);
        zombie.method_6121(player);
        assertEquals(20 - 6.8, player.method_6032(), 1e-3);

        // Unidentified, the chestplate gives none of it.
        UnidentifiedHandler.markUnidentified(chest);
        GameTestSupport.tick(1);
        // Left are the chestplate's plain 6 and the shield's 2. Max health keeps only the shield's
        // +2.
        assertEquals(6 + 2, player.method_45325(class_5134.field_23724), 1e-6);
        assertEquals(22, player.method_6063(), 1e-4);
        zombie.method_31472();
    }

    @Test
    void magicDamageIsCreditedToTheAttacker() {
        class_3222 player = player();
        class_1799 sword = gear(class_1802.field_8371, Rarity.RARE, "true_sword", 1);
        hold(player, sword);
        class_1642 zombie = zombie(player, 0, 2, 10, 0);
        swing(player, zombie);
        GameTestSupport.tick(16);
        // The delayed magic hit kills the zombie, and the kill is the player's: his sword gains mastery.
        assertTrue(zombie.method_29504());
        // One kill gives one point of mastery XP to the held sword.
        assertEquals(1, MasteryHelper.getXp(sword));
    }

    @Test
    void staffSpellHitsRunStaffAffixesAndInscriptions() {
        class_3222 player = player();
        player.method_6033(10);
        // Enhanced twice, the staff's spells deal 10% more; staff_magic_overflow adds 4 magic, staff_spell_leech heals
        // 2, staff_burst adds 5 true damage at most every 40 ticks.
        class_1799 enhanced = staff("staff_magic_overflow", 4, "staff_spell_leech", 2, "staff_burst", 1);
        class_2487 root = AffixHelper.getRoot(enhanced);
        root.method_10569(EnhancementHelper.KEY_ENHANCE_LEVEL, 2);
        AffixHelper.setRoot(enhanced, root);
        hold(player, enhanced);
        class_1642 zombie = zombie(player, 0, 2, 100, 0);
        // 6 x 1.1 = 6.6, plus 4 of overflow and 5 of burst.
        assertEquals(6.6F + 4 + 5, spell(player, zombie, 6), 1e-3);
        // The player went from 10 to 12 through staff_spell_leech's heal of 2.
        assertEquals(12, player.method_6032(), 1e-3);
        GameTestSupport.tick(11);
        // Only 11 ticks after the first spell, inside burst's 40-tick limit, so the 5 is missing.
        assertEquals(6.6F + 4, spell(player, zombie, 6), 1e-3);

        // raiun: a strike every 20 ticks of 5% of max health as true damage, under cosmetic lightning that burns no one.
        class_1799 staff = staff();
        InscriptionHelper.setInscription(staff, "secret", "raiun");
        hold(player, staff);
        class_1642 struck = zombie(player, 4, 2, 200, 0);
        spell(player, struck, 6);
        GameTestSupport.tick(2);
        // 5% of 200 max health is 10 per strike. The first lands within two ticks of the spell,
        // the next 20 ticks later.
        assertEquals(200 - 6 - 10, struck.method_6032(), 1e-3);
        GameTestSupport.tick(20);
        assertEquals(200 - 6 - 20, struck.method_6032(), 1e-3);
        // No fire ticks on either side, so the lightning is cosmetic.
        assertEquals(0, struck.method_20802());
        assertEquals(0, player.method_20802());
        zombie.method_31472();
        struck.method_31472();
    }

    @Test
    void manaAffixesOnAccessoriesAndNonEquivalentRefund() throws ReflectiveOperationException {
        class_3222 player = player();
        player.accessoriesCapability().equip(gear(class_1802.field_8894, Rarity.RARE, "mana_flat", 20, "mana_cost_pct", 10));
        player.accessoriesCapability().equip(gear(class_1802.field_8894, Rarity.RARE, "mana_pct", 50, "mana_regen_pct", 20));
        GameTestSupport.tick(1);
        // (100 + 20) x 1.5 = 180. Mana cost drops 10% to 90, and regen rises 20% to 1.2.
        assertEquals((100 + 20) * 1.5, player.method_45325(RpgManaCompat.mana().orElseThrow()), 1e-6);
        assertEquals(90, player.method_45325(RpgManaCompat.manaCost().orElseThrow()), 1e-6);
        assertEquals(1.2, player.method_45325(RpgManaCompat.manaRegen().orElseThrow()), 1e-6);

        // non_equivalent 100%: mana spent comes back on the next tick.
        hold(player, staff("non_equivalent", 100));
        mana(player, "setMana", 180.0);
        // A tick at 180 lets the refund record the level before spending.
        GameTestSupport.tick(1);
        mana(player, "setMana", 100.0);
        GameTestSupport.tick(1);
        // 80 was spent, and 100% of it came back on the next tick.
        assertEquals(180.0, (double) mana(player, "getMana"), 1e-6);
    }

    @Test
    void wingEffectsOnMeleeRangedAndStaffHits() {
        class_3222 player = player();
        // first_strike: a hit on a target at full health adds half its max health as true damage and marks it; the
        // player's hits on it are then x8.
        hold(player, wing(gear(class_1802.field_8371, Rarity.RARE), "first_strike"));
        class_1642 zombie = zombie(player, -4, 2, 200, 0);
        // Half of 200 max health is 100 of true damage on top of the 7.
        assertEquals(7 + 100, swing(player, zombie), 1e-3);
        // Past the hurt immunity, the marked zombie takes the x8.
        GameTestSupport.tick(11);
        assertEquals(7 * 8, swing(player, zombie), 1e-3);

        // demon_claw on a bow: after an arrow of 6, three magic blows 20 ticks apart: 106, 306, then 6 + 106 + 306 + 500.
        hold(player, wing(gear(BOW, Rarity.RARE), "demon_claw"));
        class_1642 clawed = zombie(player, 0, 6, 1000, 0);
        shoot(player);
        GameTestSupport.tick(3);
        assertEquals(1000 - 6, clawed.method_6032(), 1e-3);
        GameTestSupport.tick(40);
        assertEquals(1000 - 6 - 106 - 306, clawed.method_6032(), 1e-3);
        GameTestSupport.tick(20);
        assertTrue(clawed.method_29504());

        // flame_star_chain on a staff: 500 to the target and a volley of fireballs at the hostiles around it, each
        // adding 100 true damage; marked no-ignite, they set nothing on fire. The volley aims at random hostiles.
        zombie.method_31472();
        clawed.method_31472();
        hold(player, wing(staff(), "flame_star_chain"));
        class_1642 first = zombie(player, 6, 2, 100, 0);
        class_1642 second = zombie(player, 6, 8, 1000, 0);
        spell(player, first, 6);
        assertTrue(first.method_29504());
        GameTestSupport.tick(20);
        // Only a lower bound, since the volley picks its targets at random.
        assertTrue(second.method_6032() <= 1000 - 200, "health " + second.method_6032());
        // The fireballs are no-ignite, so the second zombie is not burning.
        assertEquals(0, second.method_20802());
        second.method_31472();
    }
}

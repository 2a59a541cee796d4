/*
 * Exercises four unique weapons in a live server through GameTestSupport: the Soul Eater, the
 * Noname, the White Dragon Scythe and the Black Gold Greatsword. The tests cover their right-click
 * abilities, on-hit effects, cooldown messages, the one-per-world rule, drop protection, restoring
 * of fixed item data, and the spell-combo finisher. Each player stands 200 blocks further along X
 * than the one before it, so one test's effects don't reach mobs from another test. Damage is
 * measured as the drop in health plus absorption on wardens recorded in spawned. freeUniques runs
 * before and after every test: it discards spawned entities, clears uniques from every online
 * player and releases every stored claim, because a leftover unique would make the next test's
 * copy a duplicate.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.gem.GemHelper;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.internals.container.SpellContainerSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The unique weapons, their cooldowns, the unique-item rules and the spell-combo finishers. */
class UniqueWeaponJobsTest {
    /**
     * Static, so the offset keeps growing across test methods even though each test gets a new
     * instance of the class.
     */
    private static int area;
    private final List<class_1297> spawned = new ArrayList<>();

    /** A new player far from everyone else's, facing +Z. */
    private static class_3222 player(boolean client) {
        class_3222 player = client ? GameTestSupport.newClientPlayer() : GameTestSupport.newPlayer();
        // The first player lands at x 30200.5, the next at 30400.5, and so on.
        player.method_5808(30000.5 + 200 * ++area, 64, 0.5, 0, 0);
        return player;
    }

    private static class_1799 hold(class_3222 player, class_1792 item) {
        class_1799 stack = item.method_7854();
        // Writes the new stack into the selected hotbar slot, so it becomes the held item.
        player.method_31548().method_5447(player.method_31548().field_7545, stack);
        return stack;
    }

    /** A warden (500 health, no armour, no knockback) at that offset from the player; a tough one has a million absorption. */
    private class_1309 warden(class_3222 player, double dx, double dz, boolean tough) {
        class_1309 warden = class_1299.field_38095.method_5883(player.method_37908());
        // With a million absorption on top of 500 health, a tough warden's starting life is
        // 1_000_500, the figure later expectations subtract from.
        if (tough) warden.method_6073(1_000_000);
        warden.method_5814(player.method_23317() + dx, 64, player.method_23321() + dz);
        player.method_37908().method_8649(warden);
        spawned.add(warden);
        return warden;
    }

    private static List<String> overlay(class_3222 player) {
        return player.overlayMessages.stream().map(class_2561::getString).toList();
    }

    private static float life(class_1309 entity) {
        // Absorption is counted so that damage taken by a tough warden still shows as lost life.
        return entity.method_6032() + entity.method_6067();
    }

    private static float hit(class_3222 player, class_1309 target) {
        float before = life(target);
        player.method_7324(target);
        return before - life(target);
    }

    /** The Soul Eater's and the Noname's crit chance would make their hits random: this player never crits. */
    private static void noCrits(class_3222 player) {
        // Adds a -1 modifier under the test's own id to this player's crit chance only.
        player.method_5996(GarnovelAttributes.CRIT_CHANCE_ENTRY).method_26837(
                new class_1322(class_2960.method_60655("test", "no_crits"), -1, class_1322.class_1323.field_6328));
    }

    /** There is one of each unique per world: the uniques and claims that earlier tests left would make ours duplicates. */
    @BeforeEach
    @AfterEach
    void freeUniques() {
        // Because spawned starts empty, this only removes entities in the call after a test.
        spawned.forEach(class_1297::method_31472);
        MinecraftServer server = GameTestSupport.server();
        for (class_3222 player : server.method_3760().method_14571()) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                // Every inventory slot of every online player is cleared if it holds a unique.
                if (UniqueItemHelper.isUnique(player.method_31548().method_5438(i))) player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        UniqueWorldState state = UniqueWorldState.get(server.method_30002());
        // The claims are read from the state written into a new compound. Each claim type is then
        // released together with its stored value.
        class_2487 claims = state.method_75(new class_2487(), null).method_10562("claims");
        for (String type : claims.method_10541()) state.releaseClaim(type, claims.method_10558(type));
    }

    @Test
    void soulEaterRightClickOnAMobOpensTheSoulField() {
        class_3222 player = player(false);
        hold(player, ModItems.SOUL_EATER);
        class_1309 target = warden(player, 0, 3, false);
        // Half health leaves room to see the pulse heal the player up to 20.
        player.method_6033(10);

        assertEquals(class_1269.field_5812, player.useEntity(target, class_1268.field_5808));
        // The opening right click takes 100 of the warden's 500 health.
        assertEquals(400, target.method_6032());
        // The first pulse falls in the opening hit's hurt cooldown; the second takes 5% and heals the player.
        GameTestSupport.tick(21);
        // 5% of 500 is 25, so 400 drops to 375, and the heal lifts the player from 10 to the full
        // 20.
        assertEquals(375, target.method_6032());
        assertEquals(20, player.method_6032());
        // After 20 s the field pulls the mobs in and blasts them; clearing it resets the cooldown.
        GameTestSupport.tick(380);
        // 21 plus 380 ticks is past 20 s (400 ticks) from the use.
        assertFalse(target.method_5805());
        assertTrue(overlay(player).contains("Soul Eater is ready again"));
    }

    @Test
    void soulEaterHitDrainsLifeWithASecondMagicHit() {
        class_3222 player = player(false);
        hold(player, ModItems.SOUL_EATER);
        noCrits(player);
        class_1309 target = warden(player, 0, 2, false);
        // Adding 100 max health keeps the heal from being capped, so it can be compared exactly.
        player.method_5996(class_5134.field_23716).method_6192(100);
        player.method_6033(10);

        float lost = hit(player, target);
        // The melee hit, then a magic hit of the same amount; the player heals half of the magic hit.
        assertTrue(lost > 0);
        // lost is the melee hit plus an equal magic hit, so each is lost/2 and the heal is lost/4;
        // for example, lost 12 gives 10 + 3 = 13.
        assertEquals(10 + lost / 4, player.method_6032(), 0.01);

        // A magic hit that kills starts a +50% bonus on the magic hits; it lapses 5 s after the last kill or hit.
        class_1309 prey = warden(player, 2, 0, false);
        // The melee half leaves a quarter of lost, so it is the magic hit that kills and starts
        // the bonus.
        prey.method_6033(lost * 0.75F);
        hit(player, prey);
        assertFalse(prey.method_5805());
        class_1309 tough = warden(player, -2, 0, true);
        GameTestSupport.tick(60);
        // With the bonus the magic half is 1.5 × lost/2, so the total is lost/2 + 0.75·lost =
        // 1.25·lost.
        assertEquals(lost * 1.25F, hit(player, tough), 0.01);
        // The last hit restarted the 5 s window, and 101 ticks pass its 100 ticks, so the hit
        // falls back to lost.
        GameTestSupport.tick(101);
        assertEquals(lost, hit(player, tough), 0.01);
    }

    @Test
    void nonameRightClickBlastsThenStrikesThenWithers() {
        class_3222 player = player(false);
        hold(player, ModItems.NONAME);
        class_1309 caught = warden(player, 0, 3, true);
        class_1309 outside = warden(player, 0, 8, false);
        GameTestSupport.tick(1);
        // Read after a tick so that the held weapon's attack is included.
        float attack = (float) player.method_45325(class_5134.field_23721);

        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5808));
        // The blast takes 50 times max health plus attack; for example, 20 health and 10 attack
        // take 1500 from 1_000_500.
        float afterBlast = 1_000_500 - (player.method_6063() + attack) * 50;
        assertEquals(afterBlast, life(caught), 1);
        // The warden 8 blocks away is outside the blast.
        assertEquals(500, outside.method_6032());
        GameTestSupport.tick(20);
        // The strike 20 ticks later adds 15 times the attack, but the effect checked next is not
        // applied yet.
        assertEquals(afterBlast - attack * 15, life(caught), 1);
        assertFalse(caught.method_6059(class_1294.field_5920));
        GameTestSupport.tick(40);
        // The effect has amplifier 3 by 60 ticks after the use.
        assertEquals(3, caught.method_6112(class_1294.field_5920).method_5578());
    }

    @Test
    void nonameHitsStackCombatInstinct() {
        class_3222 player = player(false);
        hold(player, ModItems.NONAME);
        noCrits(player);
        class_1309 target = warden(player, 0, 2, true);

        float first = hit(player, target);
        GameTestSupport.tick(11);
        float second = hit(player, target);
        // noCrits keeps both hits deterministic, so the second is exactly 15% above the first.
        assertEquals(first * 1.15F, second, 0.1);
        assertEquals("Combat Instinct: 3.0s, 2 stacks", overlay(player).get(overlay(player).size() - 1));
        // Three seconds without a hit end the stacks; the rest that follows heals.
        player.method_6033(10);
        // Three seconds (60 ticks) end the stacks, and the remaining ticks give resting time to
        // heal above 10.
        GameTestSupport.tick(80);
        assertTrue(player.method_6032() > 10);
        assertTrue(overlay(player).stream().anyMatch(s -> s.startsWith("Resting: ")));
    }

    @Test
    void whiteDragonScytheRightClickBreathesFireInACone() {
        class_3222 player = player(false);
        hold(player, ModItems.WHITE_DRAGON_SCYTHE);
        class_1309 ahead = warden(player, 0, 5, true);
        class_1309 behind = warden(player, 0, -5, true);
        class_1309 aside = warden(player, 5, 0, true);

        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5808));
        GameTestSupport.tick(1);
        // 100 plus 5% of max health each second, for 5 seconds, to mobs within 35 degrees of the look.
        assertEquals(1_000_500 - 125, life(ahead));
        // The breath also sets the mob on fire.
        assertTrue(ahead.method_20802() > 0);
        GameTestSupport.tick(100);
        // Five one-second pulses total 625; the wardens behind and to the side are outside the
        // 35-degree cone.
        assertEquals(1_000_500 - 5 * 125, life(ahead));
        assertEquals(1_000_500, life(behind));
        assertEquals(1_000_500, life(aside));
    }

    @Test
    void whiteDragonScytheHitsBurnNearbyMobsAndMarkedMobsExplode() {
        class_3222 player = player(false);
        hold(player, ModItems.WHITE_DRAGON_SCYTHE);
        class_1309 first = warden(player, 0, 2, true);
        class_1309 second = warden(player, 1, 2, true);

        hit(player, first);
        float attack = (float) player.method_45325(class_5134.field_23721);
        float firstBefore = life(first);
        GameTestSupport.tick(20);
        // The burn takes 1% of max health plus twice the attack each second, from the struck mob and hostiles near it.
        assertEquals(firstBefore - (5 + 2 * attack), life(first), 0.01);
        assertEquals(1_000_500 - (5 + 2 * attack), life(second), 0.01);

        GameTestSupport.tick(11);
        hit(player, second);
        // Five seconds after each hit its mob is marked; two marked mobs within 3 blocks explode, giving absorption.
        GameTestSupport.tick(99);
        assertEquals(0, player.method_6067());
        GameTestSupport.tick(2);
        // 200 plus 30% of the health each has lost; the player gains 5% of both blasts.
        assertEquals(20, player.method_6067(), 0.01);
        // 20 ticks later they blast again; the second has 50 life left, so only that much of its blast counts.
        GameTestSupport.tick(18);
        second.method_6073(0);
        // Without absorption and with 50 health, its blast only counts up to 50, so the gain is
        // 0.05 × (200 + 50) = 12.5 on top of 20.
        second.method_6033(50);
        GameTestSupport.tick(2);
        assertEquals(20 + 0.05F * (200 + 50), player.method_6067(), 0.01);
    }

    @Test
    void blackGoldGreatswordRightClickArmsASixfoldHitAndHitsBuildFerocity() {
        class_3222 player = player(false);
        hold(player, ModItems.BLACK_GOLD_GREATSWORD);
        class_1309 target = warden(player, 0, 2, true);
        class_2960 ferocity = class_2960.method_60655("garnovel_affixes", "black_gold_ferocity_atkspeed");

        float normal = hit(player, target);
        GameTestSupport.tick(11);
        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5808));
        // The armed hit deals six times the plain hit measured before arming.
        assertEquals(normal * 6, hit(player, target), 0.1);
        class_1322 speed = player.method_5996(class_5134.field_23723).method_6199(ferocity);
        // After these hits the ferocity attack-speed modifier stands at 0.4.
        assertEquals(0.4, speed.comp_2449(), 1e-9);
        // The window of the first hit lasts 10 s, then the player is slowed for 3 s.
        GameTestSupport.tick(190);
        assertNull(player.method_5996(class_5134.field_23723).method_6199(ferocity));
        assertTrue(overlay(player).contains("Ferocity is spent: you are slowed"));
        assertNotNull(player.method_5996(class_5134.field_23719).method_6199(class_2960.method_60655("garnovel_affixes", "black_gold_ferocity_slow")));
        // 60 ticks is the 3 s slow.
        GameTestSupport.tick(60);
        assertNull(player.method_5996(class_5134.field_23719).method_6199(class_2960.method_60655("garnovel_affixes", "black_gold_ferocity_slow")));
    }

    @Test
    void aSecondUseDuringTheCooldownIsRefused() {
        class_3222 soul = player(false);
        hold(soul, ModItems.SOUL_EATER);
        class_1309 target = warden(soul, 0, 3, false);
        soul.useEntity(target, class_1268.field_5808);
        float health = target.method_6032();
        // A second use inside the 3 s cooldown gets the refusing result and deals nothing.
        assertEquals(class_1269.field_5814, soul.useEntity(target, class_1268.field_5808));
        assertEquals(health, target.method_6032());
        assertTrue(overlay(soul).contains("Soul Eater: 3s"));
        // Past the 3 s cooldown, the field that still runs refuses a second one.
        GameTestSupport.tick(60);
        health = target.method_6032();
        assertEquals(class_1269.field_5814, soul.useEntity(target, class_1268.field_5808));
        assertEquals(health, target.method_6032());
        assertTrue(overlay(soul).contains("The soul field is already active"));

        class_3222 noname = player(false);
        hold(noname, ModItems.NONAME);
        warden(noname, 0, 3, true);
        noname.useItem(class_1268.field_5808);
        assertEquals(class_1269.field_5814, noname.useItem(class_1268.field_5808));
        assertTrue(overlay(noname).contains("Observation Blade: 60s"));

        class_3222 scythe = player(false);
        hold(scythe, ModItems.WHITE_DRAGON_SCYTHE);
        scythe.useItem(class_1268.field_5808);
        assertEquals(class_1269.field_5814, scythe.useItem(class_1268.field_5808));
        assertTrue(overlay(scythe).contains("Dragon Breath: 15s"));

        class_3222 greatsword = player(false);
        hold(greatsword, ModItems.BLACK_GOLD_GREATSWORD);
        greatsword.useItem(class_1268.field_5808);
        // For the greatsword the second use gives a different result from the refusals above, and
        // the armed message appears only once.
        assertEquals(class_1269.field_5811, greatsword.useItem(class_1268.field_5808));
        assertEquals(1, overlay(greatsword).stream().filter("Crushing Strike is armed"::equals).count());
    }

    @Test
    void nonameCooldownResetsWhenEveryMobCaughtDies() {
        class_3222 player = player(false);
        hold(player, ModItems.NONAME);
        class_1309 target = warden(player, 0, 3, false);

        player.useItem(class_1268.field_5808);
        // This warden is not tough, so the blast kills it; with every caught mob dead, the 60 s
        // cooldown resets and a new use succeeds.
        assertFalse(target.method_5805());
        assertTrue(overlay(player).contains("Observation Blade is ready again"));
        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5808));
    }

    @Test
    void theCooldownOfAHeldUniqueShowsOnceASecond() {
        class_3222 player = player(false);
        hold(player, ModItems.SOUL_EATER);
        class_1309 target = warden(player, 0, 3, false);
        long time = player.method_37908().method_8510();
        // Moves game time to 10 modulo 20; for example, time 37 needs floorMod(−27, 20) = 13 ticks
        // to reach 50. Once-a-second messages then fall at 60, 80 and 100, exactly three within
        // the next 60 ticks.
        GameTestSupport.tick((int) Math.floorMod(10 - time, 20));

        player.useEntity(target, class_1268.field_5808);
        // Drops the messages from the use itself, so only the countdown is compared.
        player.overlayMessages.clear();
        GameTestSupport.tick(60);
        assertEquals(List.of("Soul Eater: 3s", "Soul Eater: 2s", "Soul Eater: 1s"), overlay(player));
    }

    @Test
    void aDuplicateUniqueIsDeleted() {
        class_3222 owner = player(false);
        hold(owner, ModItems.SOUL_EATER);
        GameTestSupport.tick(1);
        class_3222 other = player(false);
        hold(other, ModItems.SOUL_EATER);
        GameTestSupport.tick(1);

        // The later copy is removed from the second holder, while the first owner keeps theirs.
        assertTrue(other.method_6047().method_7960());
        assertTrue(overlay(other).contains("This unique item already exists in the world"));
        assertTrue(UniqueItemHelper.isSoulEater(owner.method_6047()));
    }

    private class_1542 drop(class_3222 player) {
        class_1799 stack = player.method_6047();
        player.dropHeldItem(true);
        class_3218 world = player.method_51469();
        // Finds the drop whose stack is the very stack that was held, within 3 blocks of the
        // player's box.
        class_1542 dropped = world.method_8390(class_1542.class, player.method_5829().method_1014(3), e -> e.method_6983() == stack).get(0);
        spawned.add(dropped);
        return dropped;
    }

    @Test
    void aDroppedUniqueSurvivesDamage() {
        class_3222 player = player(false);
        hold(player, ModItems.WHITE_DRAGON_SCYTHE);
        class_1542 unique = drop(player);
        hold(player, class_1802.field_8371);
        class_1542 plain = drop(player);

        // The same 100-damage source leaves the unique's drop alive but destroys the plain sword's
        // drop.
        assertFalse(unique.method_5643(player.method_48923().method_48819(null, null), 100));
        assertTrue(unique.method_5805());
        assertTrue(plain.method_5643(player.method_48923().method_48819(null, null), 100));
        assertFalse(plain.method_5805());
    }

    @Test
    void aDespawningUniqueReleasesItsClaim() {
        class_3222 owner = player(false);
        hold(owner, ModItems.NONAME);
        GameTestSupport.tick(1);
        class_1542 dropped = drop(owner);
        class_3222 second = player(false);
        hold(second, ModItems.NONAME);
        GameTestSupport.tick(1);
        assertTrue(second.method_6047().method_7960());

        // A drop despawns when it is 6000 ticks old.
        dropped.setItemAge(5999);
        GameTestSupport.tick(1);
        assertFalse(dropped.method_5805());
        class_3222 third = player(false);
        hold(third, ModItems.NONAME);
        GameTestSupport.tick(1);
        // The released claim lets a third player keep a new Noname.
        assertTrue(UniqueItemHelper.isNoname(third.method_6047()));
    }

    @Test
    void fixedAffixesAndSocketsComeBackOnEveryTickAndHit() {
        class_3222 player = player(false);
        class_1799 stack = hold(player, ModItems.BLACK_GOLD_GREATSWORD);
        class_1309 target = warden(player, 0, 2, true);
        // Snapshot of the fixed affix list (tag type 10, compounds) taken before tampering.
        class_2499 fixed = AffixHelper.getRoot(stack).method_10554("affixes", 10);

        // Tampering empties the affixes, removes the socket key and sets rarity COMMON; both a
        // tick and a hit must put all three back.
        tamper(stack);
        GameTestSupport.tick(1);
        assertRestored(stack, fixed);
        tamper(stack);
        player.method_7324(target);
        assertRestored(stack, fixed);
    }

    private static void tamper(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10566("affixes", new class_2499());
        root.method_10551(GemHelper.KEY_GEM_SOCKETS);
        root.method_10582("rarity", "COMMON");
        AffixHelper.setRoot(stack, root);
    }

    private static void assertRestored(class_1799 stack, class_2499 fixed) {
        assertEquals(fixed.method_10714(), AffixHelper.getRoot(stack).method_10554("affixes", 10).method_10714());
        // A unique is restored to 8 sockets.
        assertEquals(8, GemHelper.getSocketCount(stack));
        assertEquals(Rarity.UNIQUE, AffixHelper.getRarity(stack));
    }

    @Test
    void aComboFinisherIsCastWhenItsOpenerEnds() {
        class_3222 player = player(true);
        class_2960 opener = class_2960.method_60655("garnovel_affixes", "bg_triple_slash");
        class_2960 finisher = class_2960.method_60655("garnovel_affixes", "bg_triple_slash_finisher");
        class_1799 sword = hold(player, class_1802.field_8371);
        // The plain sword gets a spell container holding only the opener, so the cast can start.
        sword.method_57379(SpellDataComponents.SPELL_CONTAINER, new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "", 1, List.of(opener.toString())));
        SpellContainerSource.update(player);
        class_1309 target = warden(player, 0, 4, false);

        // The triple slash lasts 10 ticks; its finisher follows 18 ticks after it ends, on the server and the client.
        SpellHelper.startCasting(player, opener, 1.0F, 10);
        GameTestSupport.tick(27);
        assertNull(((SpellCasterEntity) player).getSpellCastProcess());
        GameTestSupport.tick(1);
        assertEquals(finisher, ((SpellCasterEntity) player).getSpellCastProcess().id());
        assertEquals(finisher, ((SpellCasterEntity) GameTestSupport.client().field_1724).getSpellCastProcess().id());
        // Its direct impact hits for 8.5 times the attack 24 ticks later, 4 blocks ahead.
        GameTestSupport.tick(24);
        // 24 ticks into the finisher, its impact takes 8.5 × attack from the non-tough warden 4
        // blocks ahead.
        assertEquals(500 - 8.5 * player.method_45325(class_5134.field_23721), target.method_6032(), 0.01);
        // The temporary finisher container is dropped 80 ticks after the cast.
        String source = "garnovel_affixes:black_gold_combo_finishers";
        assertTrue(((SpellContainerSource.Owner) player).serverSideSpellContainers().containsKey(source));
        // 28 + 24 + 56 = 108 ticks, which is 80 after the finisher's cast at tick 28.
        GameTestSupport.tick(56);
        assertFalse(((SpellContainerSource.Owner) player).serverSideSpellContainers().containsKey(source));

        // A player who leaves mid-opener gets no finisher when they come back.
        class_3222 leaver = player(false);
        hold(leaver, class_1802.field_8371).method_57379(SpellDataComponents.SPELL_CONTAINER, new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "", 1, List.of(opener.toString())));
        SpellContainerSource.update(leaver);
        SpellHelper.startCasting(leaver, opener, 1.0F, 10);
        GameTestSupport.tick(5);
        // The player leaves 5 ticks into the 10-tick opener and rejoins under the same name; the
        // 30 ticks that follow cover the time a finisher would have started.
        GameTestSupport.server().method_3760().remove(leaver);
        GameTestSupport.tick(1);
        class_3222 back = GameTestSupport.server().addPlayer(leaver.method_5820());
        GameTestSupport.tick(30);
        assertFalse(((SpellContainerSource.Owner) back).serverSideSpellContainers().containsKey(source));
    }
}

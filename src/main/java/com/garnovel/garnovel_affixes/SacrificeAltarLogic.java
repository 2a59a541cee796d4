/*
 * Runs a four-slot altar ritual in which a main item, an animal offering, a gem and a material
 * decide whether the main item becomes a reward or the player is punished. The public predicates
 * and canStart validate slots, while successChance, ritualTimeTicks and failurePreview supply
 * preview values from the same inventory. finish is the single place that rolls the outcome: on
 * success it builds a unique or random piece of equipment, and on failure it consumes the inputs
 * and applies penalties chosen by the animal, the gem rarity and the gem id. The helpers below it
 * are stateless, and all randomness comes from the player's own random source.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemItem;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.gem.GemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1493;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1538;
import net.minecraft.class_1628;
import net.minecraft.class_1639;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4050;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7260;
import net.minecraft.class_7923;
import net.minecraft.class_8052;

public final class SacrificeAltarLogic {
    /**
     * Slot indices of the altar inventory; consumeInputs walks indices 0 to 3, so these four must
     * stay contiguous from zero.
     */
    public static final int SLOT_MAIN = 0;
    public static final int SLOT_ANIMAL = 1;
    public static final int SLOT_GEM = 2;
    public static final int SLOT_MATERIAL = 3;
    /**
     * Base ritual length; ritualTimeTicks shortens it only for the gem polymer material.
     */
    public static final int DEFAULT_TIME_TICKS = 200;

    private SacrificeAltarLogic() {
    }

    /**
     * A ritual may start only when every slot holds a recognised offering; the gem must also pass
     * isValidGemOffering, which is stricter than the non-null rarity check finish uses.
     */
    public static boolean canStart(class_1263 inventory) {
        return targetForMain(inventory.method_5438(SLOT_MAIN)) != null
                && animalOffering(inventory.method_5438(SLOT_ANIMAL)) != AnimalOffering.NONE
                && isValidGemOffering(inventory.method_5438(SLOT_GEM))
                && materialOffering(inventory.method_5438(SLOT_MATERIAL)) != MaterialOffering.NONE;
    }

    /**
     * Sums the animal bonus, a rarity bonus, a flat 50 for the eternity gem and the material
     * bonus, then clamps to 0..100. Example: rabbit 35 + flawless 15 + ash 5 = 55. It uses the
     * same table as the private overload but reads the inventory itself.
     */
    public static int successChance(class_1263 inventory) {
        int chance = 0;
        chance += animalOffering(inventory.method_5438(SLOT_ANIMAL)).successBonus;
        GemRarity rarity = gemRarity(inventory.method_5438(SLOT_GEM));
        // An empty gem slot yields a null rarity, so it is skipped here because a switch on a null
        // enum would throw.
        if (rarity != null) {
            chance += switch (rarity) {
                case RARE, CLEAR, ANCIENT -> 5;
                case RENOWNED -> 10;
                case FLAWLESS -> 15;
                case UNPRECEDENTED -> 20;
                case CORRUPTED -> 30;
                default -> 0;
            };
        }
        if ("eternity".equals(gemId(inventory.method_5438(SLOT_GEM)))) {
            chance += 50;
        }
        chance += materialOffering(inventory.method_5438(SLOT_MATERIAL)).successBonus;
        return Math.max(0, Math.min(100, chance));
    }

    /**
     * Gem polymer gives 200 * 0.80 = 160 ticks; every other material, including none, keeps 200.
     */
    public static int ritualTimeTicks(class_1263 inventory) {
        return materialOffering(inventory.method_5438(SLOT_MATERIAL)) == MaterialOffering.GEM_POLYMER
                ? (int) Math.round(DEFAULT_TIME_TICKS * 0.80D)
                : DEFAULT_TIME_TICKS;
    }

    public static boolean isMainSacrifice(class_1799 stack) {
        return targetForMain(stack) != null;
    }

    public static boolean isAnimalOffering(class_1799 stack) {
        return animalOffering(stack) != AnimalOffering.NONE;
    }

    /**
     * A gem qualifies only when it is a GemItem with a non-blank id that GemRegistry marks
     * restricted and a rarity at or above RARE.
     */
    public static boolean isValidGemOffering(class_1799 stack) {
        if (stack == null || stack.method_7960() || !(stack.method_7909() instanceof GemItem)) {
            return false;
        }
        String gemId = gemId(stack);
        GemRarity rarity = gemRarity(stack);
        // The rarity test compares ordinals, so it depends on GemRarity declaring its values from
        // weakest to strongest.
        return gemId != null
                && !gemId.isBlank()
                && GemRegistry.isRestricted(gemId)
                && rarity != null
                && rarity.ordinal() >= GemRarity.RARE.ordinal();
    }

    public static boolean isMaterialOffering(class_1799 stack) {
        return materialOffering(stack) != MaterialOffering.NONE;
    }

    /**
     * Builds one translated penalty line per failing factor, in this order: animal, then rarity,
     * then the eternity gem. The list is empty when none of the slots match.
     */
    public static List<class_2561> failurePreview(class_1263 inventory) {
        List<class_2561> lines = new ArrayList<>();
        switch (animalOffering(inventory.method_5438(SLOT_ANIMAL))) {
            case MUTTON -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.mutton"));
            case BEEF -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.beef"));
            case PORK -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.pork"));
            case CHICKEN -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.chicken"));
            case RABBIT -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.rabbit"));
            case NONE -> {
            }
        }
        GemRarity rarity = gemRarity(inventory.method_5438(SLOT_GEM));
        if (rarity != null) {
            switch (rarity) {
                case RARE -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.rare"));
                case CLEAR -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.clear"));
                case ANCIENT -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.ancient"));
                case RENOWNED -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.renowned"));
                case FLAWLESS -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.flawless"));
                case UNPRECEDENTED -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.unprecedented"));
                case CORRUPTED -> lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.corrupted"));
                default -> {
                }
            }
        }
        if ("eternity".equals(gemId(inventory.method_5438(SLOT_GEM)))) {
            lines.add(class_2561.method_43471("screen.garnovel_affixes.sacrifice.penalty.eternity"));
        }
        return lines;
    }

    /**
     * Resolves the ritual once it ends or is interrupted, rolls the outcome and mutates both the
     * altar inventory and the player. Nothing happens without a player or a complete set of
     * offerings.
     */
    public static void finish(class_1263 inventory, class_3222 player, boolean interrupted) {
        if (player == null) {
            return;
        }
        MainTarget target = targetForMain(inventory.method_5438(SLOT_MAIN));
        AnimalOffering animal = animalOffering(inventory.method_5438(SLOT_ANIMAL));
        class_1799 gemStack = inventory.method_5438(SLOT_GEM);
        GemRarity gemRarity = gemRarity(gemStack);
        String gemId = gemId(gemStack);
        MaterialOffering material = materialOffering(inventory.method_5438(SLOT_MATERIAL));
        // Only a non-null rarity is required here, which guarantees the private successChance will
        // not switch on null.
        if (target == null || animal == AnimalOffering.NONE || gemRarity == null || material == MaterialOffering.NONE) {
            return;
        }

        class_5819 random = player.method_59922();
        int chance = successChance(animal, gemRarity, gemId, material);
        // nextDouble lies in [0,1), so a chance of 0 never succeeds and 100 always succeeds. With
        // a chance of 55, a roll of 0.54 gives 54 < 55 and succeeds, while 0.55 fails. An
        // interruption always counts as failure.
        boolean success = !interrupted && random.method_43058() * 100.0D < chance;
        if (success) {
            // When no result can be produced, only a message is sent and the inputs are left
            // untouched, so the player can retry.
            class_1799 result = createResult(target, player, random);
            if (result.method_7960()) {
                player.method_7353(class_2561.method_43471("message.garnovel_affixes.sacrifice.no_result")
                        .method_27692(class_124.field_1061), true);
                inventory.method_5431();
                return;
            }
            // One item is taken from each slot first, then the result is written over whatever is
            // left in the main slot.
            consumeInputs(inventory);
            inventory.method_5447(SLOT_MAIN, result);
            applyGemSuccessEffect(player, gemId);
            player.method_7353(class_2561.method_43471("message.garnovel_affixes.sacrifice.success")
                            .method_27692(class_124.field_1065), true);
        } else {
            // The main stack is copied before consumption so that the pork penalty can still hand
            // back an item that has already been consumed.
            class_1799 mainCopy = inventory.method_5438(SLOT_MAIN).method_7972();
            consumeInputs(inventory);
            applyFailure(player, mainCopy, animal, gemRarity, gemId);
            player.method_7353(class_2561.method_43471(interrupted
                            ? "message.garnovel_affixes.sacrifice.interrupted"
                            : "message.garnovel_affixes.sacrifice.failure")
                    .method_27692(class_124.field_1061), true);
        }
        // Marks the altar inventory dirty after either branch, so the changes persist and sync.
        inventory.method_5431();
    }

    /**
     * Same formula as the public overload, but taking resolved offerings; rarity must be non-null.
     * Example: mutton 20 + corrupted 30 + gem polymer 15 = 65, and adding eternity's 50 gives 115,
     * which is clamped to 100.
     */
    private static int successChance(AnimalOffering animal, GemRarity rarity, String gemId, MaterialOffering material) {
        int chance = animal.successBonus + material.successBonus;
        chance += switch (rarity) {
            case RARE, CLEAR, ANCIENT -> 5;
            case RENOWNED -> 10;
            case FLAWLESS -> 15;
            case UNPRECEDENTED -> 20;
            case CORRUPTED -> 30;
            default -> 0;
        };
        if ("eternity".equals(gemId)) {
            chance += 50;
        }
        return Math.max(0, Math.min(100, chance));
    }

    /**
     * Decrements each of the four altar slots by exactly one and skips empty ones.
     */
    private static void consumeInputs(class_1263 inventory) {
        for (int i = 0; i < 4; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                stack.method_7934(1);
            }
        }
    }

    /**
     * A MainTarget carries either a unique target or a random offering; if it carries neither, the
     * result is the empty stack, which finish treats as "no result".
     */
    private static class_1799 createResult(MainTarget target, class_3222 player, class_5819 random) {
        if (target.uniqueTarget != null) {
            return createUnique(target.uniqueTarget, player);
        }
        if (target.randomOffering != null) {
            return createRandomEquipment(target.randomOffering, random);
        }
        return class_1799.field_8037;
    }

    /**
     * Creates the unique item, runs its matching initializer, then lets UniqueItemHelper refuse it
     * when the world-singleton check fails; a refusal returns the empty stack.
     */
    private static class_1799 createUnique(UniqueTarget target, class_3222 player) {
        class_1799 stack = switch (target) {
            case SOUL_EATER -> new class_1799(ModItems.SOUL_EATER);
            case NONAME -> new class_1799(ModItems.NONAME);
            case WHITE_DRAGON_SCYTHE -> new class_1799(ModItems.WHITE_DRAGON_SCYTHE);
            case BLACK_GOLD_GREATSWORD -> new class_1799(ModItems.BLACK_GOLD_GREATSWORD);
        };
        switch (target) {
            case SOUL_EATER -> UniqueItemHelper.initializeSoulEater(stack);
            case NONAME -> UniqueItemHelper.initializeNoname(stack);
            case WHITE_DRAGON_SCYTHE -> UniqueItemHelper.initializeWhiteDragonScythe(stack);
            case BLACK_GOLD_GREATSWORD -> UniqueItemHelper.initializeBlackGoldGreatsword(stack);
        }
        if (!UniqueItemHelper.enforceWorldSingleton(player, stack) || stack.method_7960()) {
            return class_1799.field_8037;
        }
        return stack;
    }

    /**
     * A reward granted only on success, keyed by gem id; other gems give nothing extra.
     */
    private static void applyGemSuccessEffect(class_3222 player, String gemId) {
        if ("barbadis_crystal".equals(gemId)) {
            // Raises base max health by 15% with a floor of 1.0 (for example 20 becomes 23), and
            // adds a 300-tick effect at amplifier 1.
            scaleBaseAttribute(player, class_5134.field_23716, 1.15D, 1.0D);
            player.method_6092(new class_1293(class_1294.field_5910, 300, 1, false, true, true));
        } else if ("meri_blade_shard".equals(gemId)) {
            scaleBaseAttribute(player, class_5134.field_23723, 1.10D, 0.10D);
            player.method_6092(new class_1293(class_1294.field_5914, 1200, 4, false, true, true));
        } else if ("elven_soulstone".equals(gemId)) {
            // Gives 15 of the item directly; if the inventory insert reports failure, the stack is
            // dropped at the player instead.
            class_1799 apples = new class_1799(class_1802.field_8367, 15);
            if (!player.method_31548().method_7394(apples)) {
                player.method_7328(apples, false);
            }
        }
    }

    /**
     * Applies up to three independent penalties in sequence: one chosen by the animal, one chosen
     * by the gem rarity, and an extra one for the eternity gem.
     */
    private static void applyFailure(class_3222 player, class_1799 mainCopy, AnimalOffering animal, GemRarity rarity, String gemId) {
        class_5819 random = player.method_59922();
        switch (animal) {
            // Mutton cuts base max health by 20% with a floor of 1.0 (20 becomes 16); beef scales
            // a different attribute to 60% with a floor of 0.01.
            case MUTTON -> scaleBaseAttribute(player, class_5134.field_23716, 0.80D, 1.0D);
            case BEEF -> scaleBaseAttribute(player, class_5134.field_23719, 0.60D, 0.01D);
            case PORK -> {
                // With a 5% chance, a single copy of the consumed main item is returned, as long
                // as the copy is not empty.
                if (random.method_43058() < 0.05D && !mainCopy.method_7960()) {
                    mainCopy.method_7939(1);
                    if (!player.method_31548().method_7394(mainCopy)) {
                        player.method_7328(mainCopy, false);
                    }
                }
            }
            // nextInt(6) returns 0..5, so the count is between 5 and 10 wolves; chicken and NONE
            // fall into the default branch and do nothing.
            case RABBIT -> spawnAngryWolves(player, 5 + random.method_43048(6));
            default -> {
            }
        }

        // Rarities outside the listed ones hit the default branch and add no rarity penalty.
        switch (rarity) {
            case RARE -> strikeLightning(player, 0.15F);
            case CLEAR -> SacrificeAltarRuntime.addWitherCurse(player);
            case ANCIENT -> punishAncient(player);
            case RENOWNED -> {
                clearPlayerInventory(player);
                // nextInt(11) returns 0..10, so this spawns 10 to 20 spiders after the inventory
                // has been wiped.
                spawnSpiders(player, 10 + random.method_43048(11));
            }
            case FLAWLESS -> spawnWardens(player, 3);
            case UNPRECEDENTED -> {
                spawnWither(player);
                // Spawns one wither plus 20 to 30 wither skeletons around the player.
                spawnWitherSkeletons(player, 20 + random.method_43048(11));
            }
            case CORRUPTED -> {
                clearPlayerInventory(player);
                // The base max health is set to 5 before damage of Float.MAX_VALUE is dealt, after
                // the inventory has already been emptied.
                setBaseAttribute(player, class_5134.field_23716, 5.0D);
                player.method_5643(player.method_48923().method_48829(), Float.MAX_VALUE);
            }
            default -> {
            }
        }

        if ("eternity".equals(gemId)) {
            spawnEnderDragon(player);
        }
    }

    /**
     * Removes one random non-empty equipment item from the six listed slots; otherwise one random
     * non-empty inventory slot; only when both are empty does it spawn zombies.
     */
    private static void punishAncient(class_3222 player) {
        class_5819 random = player.method_59922();
        List<class_1304> equipment = new ArrayList<>();
        for (class_1304 slot : new class_1304[]{
                class_1304.field_6169,
                class_1304.field_6174,
                class_1304.field_6172,
                class_1304.field_6166,
                class_1304.field_6173,
                class_1304.field_6171
        }) {
            if (!player.method_6118(slot).method_7960()) {
                equipment.add(slot);
            }
        }
        if (!equipment.isEmpty()) {
            player.method_5673(equipment.get(random.method_43048(equipment.size())), class_1799.field_8037);
            return;
        }

        List<Integer> inventorySlots = new ArrayList<>();
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (!player.method_31548().method_5438(i).method_7960()) {
                inventorySlots.add(i);
            }
        }
        if (!inventorySlots.isEmpty()) {
            player.method_31548().method_5447(inventorySlots.get(random.method_43048(inventorySlots.size())), class_1799.field_8037);
            return;
        }

        // Zombies are spawned equal to the player's current health rounded up, with at least one;
        // for example, health 7.5 gives 8 zombies.
        spawnZombies(player, Math.max(1, (int) Math.ceil(player.method_6032())));
    }

    /**
     * Empties every slot the player inventory reports through its size, including the slots beyond
     * the main grid.
     */
    private static void clearPlayerInventory(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            player.method_31548().method_5447(i, class_1799.field_8037);
        }
    }

    /**
     * Runs only on a server world; it spawns a lightning entity at the player and then deals
     * direct damage scaled by max health.
     */
    private static void strikeLightning(class_3222 player, float maxHealthRatio) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_1538 lightning = new class_1538(class_1299.field_6112, level);
        lightning.method_24203(player.method_23317(), player.method_23318(), player.method_23321());
        level.method_8649(lightning);
        // Damage is max health times the ratio with a floor of 1; for example, 20 max health and
        // 0.15 give 3.0.
        player.method_5643(player.method_48923().method_48809(), Math.max(1.0F, player.method_6063() * maxHealthRatio));
    }

    /**
     * Each wolf is created, placed on the ring, given boosted base attributes, aimed at the player
     * and spawned; a null from create is skipped, so fewer wolves may appear than requested.
     */
    private static void spawnAngryWolves(class_3222 player, int count) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        for (int i = 0; i < count; i++) {
            class_1493 wolf = class_1299.field_6055.method_5883(level);
            if (wolf == null) {
                continue;
            }
            placeNear(wolf, player, i);
            setBaseAttribute(wolf, class_5134.field_23716, 200.0D);
            setBaseAttribute(wolf, class_5134.field_23721, 15.0D);
            setBaseAttribute(wolf, class_5134.field_23724, 50.0D);
            setBaseAttribute(wolf, class_5134.field_23725, 25.0D);
            // Health is set only after the max-health base was raised to 200; otherwise setHealth
            // would clamp the new value to the old maximum.
            wolf.method_6033(200.0F);
            wolf.method_5980(player);
            level.method_8649(wolf);
        }
    }

    /**
     * Same create, place, target and spawn pattern as the wolves, but with default attributes.
     */
    private static void spawnZombies(class_3222 player, int count) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        for (int i = 0; i < count; i++) {
            class_1642 zombie = class_1299.field_6051.method_5883(level);
            if (zombie == null) {
                continue;
            }
            placeNear(zombie, player, i);
            zombie.method_5980(player);
            level.method_8649(zombie);
        }
    }

    /**
     * Same pattern for spiders; any creation that fails is skipped, not retried.
     */
    private static void spawnSpiders(class_3222 player, int count) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        for (int i = 0; i < count; i++) {
            class_1628 spider = class_1299.field_6079.method_5883(level);
            if (spider == null) {
                continue;
            }
            placeNear(spider, player, i);
            spider.method_5980(player);
            level.method_8649(spider);
        }
    }

    /**
     * Each warden gets its pose, state and 150 anger toward the player before spawning; it is then
     * registered with SacrificeAltarRuntime after it is in the world.
     */
    private static void spawnWardens(class_3222 player, int count) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        for (int i = 0; i < count; i++) {
            class_7260 warden = class_1299.field_38095.method_5883(level);
            if (warden == null) {
                continue;
            }
            placeNear(warden, player, i);
            warden.method_5971();
            warden.method_18380(class_4050.field_18076);
            warden.method_19540(true);
            warden.method_42212(player, 150, false);
            warden.method_43274(player);
            warden.method_5980(player);
            level.method_8649(warden);
            SacrificeAltarRuntime.addForcedWardenTarget(warden, player);
        }
    }

    /**
     * Wither skeletons use the same ring placement, so higher counts overlap on the cycle
     * explained in placeNear.
     */
    private static void spawnWitherSkeletons(class_3222 player, int count) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        for (int i = 0; i < count; i++) {
            class_1639 skeleton = class_1299.field_6076.method_5883(level);
            if (skeleton == null) {
                continue;
            }
            placeNear(skeleton, player, i);
            skeleton.method_5980(player);
            level.method_8649(skeleton);
        }
    }

    /**
     * Places the wither at ring index 0 (2.5 blocks along +x) and initializes it with the local
     * difficulty before it is spawned.
     */
    private static void spawnWither(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_1528 wither = class_1299.field_6119.method_5883(level);
        if (wither == null) {
            return;
        }
        placeNear(wither, player, 0);
        wither.method_5943(level, level.method_8404(wither.method_24515()), class_3730.field_16461, null);
        level.method_8649(wither);
    }

    /**
     * The dragon is positioned 8 blocks above the player with the player's yaw instead of using
     * the ring.
     */
    private static void spawnEnderDragon(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_1510 dragon = class_1299.field_6116.method_5883(level);
        if (dragon == null) {
            return;
        }
        dragon.method_5808(player.method_23317(), player.method_23318() + 8.0D, player.method_23321(), player.method_36454(), 0.0F);
        level.method_8649(dragon);
    }

    /**
     * Spaces spawns every 45 degrees with a radius cycling 2.5, 3.5, 4.5. Index 0 lands at +2.5 on
     * x; index 1 lands at 45 degrees, 3.5 out; the angle and radius only repeat together every 24
     * indices. The point is floored to a block and centered with +0.5.
     */
    private static void placeNear(class_1309 entity, class_3222 player, int index) {
        double angle = (Math.PI / 4.0D) * index;
        double radius = 2.5D + (index % 3);
        double x = player.method_23317() + Math.cos(angle) * radius;
        double z = player.method_23321() + Math.sin(angle) * radius;
        class_2338 pos = class_2338.method_49637(x, player.method_23318(), z);
        entity.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, player.method_36454(), 0.0F);
    }

    /**
     * Multiplies the base value with a lower bound; when max health shrinks below current health,
     * health is cut to the new maximum.
     */
    private static void scaleBaseAttribute(class_1657 player, class_6880<class_1320> attribute, double factor, double minimum) {
        class_1324 instance = player.method_5996(attribute);
        if (instance == null) {
            return;
        }
        instance.method_6192(Math.max(minimum, instance.method_6201() * factor));
        if (attribute == class_5134.field_23716 && player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    /**
     * Sets the base value outright, with the same clamp of current health when max health drops.
     */
    private static void setBaseAttribute(class_1657 player, class_6880<class_1320> attribute, double value) {
        class_1324 instance = player.method_5996(attribute);
        if (instance == null) {
            return;
        }
        instance.method_6192(value);
        if (attribute == class_5134.field_23716 && player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    /**
     * Entity overload with no health clamp; callers set health themselves when they need to.
     */
    private static void setBaseAttribute(class_1309 entity, class_6880<class_1320> attribute, double value) {
        class_1324 instance = entity.method_5996(attribute);
        if (instance != null) {
            instance.method_6192(value);
        }
    }

    /**
     * An empty or null stack yields an empty id, which matches no named gem.
     */
    private static String gemId(class_1799 stack) {
        return stack == null || stack.method_7960() ? "" : GemHelper.getGemItemId(stack);
    }

    /**
     * An empty or null stack yields a null rarity, which callers treat as "no gem".
     */
    private static GemRarity gemRarity(class_1799 stack) {
        return stack == null || stack.method_7960() ? null : GemHelper.getGemItemRarity(stack);
    }

    /**
     * The four mod items map to fixed uniques and are checked first; any other item falls through
     * to the random equipment table, and null means the item is not a valid main sacrifice.
     */
    private static MainTarget targetForMain(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return null;
        }
        if (stack.method_31574(ModItems.ECHOING_SPIRIT)) {
            return MainTarget.unique(UniqueTarget.SOUL_EATER);
        }
        if (stack.method_31574(ModItems.NAMELESS_CROWN)) {
            return MainTarget.unique(UniqueTarget.NONAME);
        }
        if (stack.method_31574(ModItems.WHITE_DRAGON_BONE)) {
            return MainTarget.unique(UniqueTarget.WHITE_DRAGON_SCYTHE);
        }
        if (stack.method_31574(ModItems.BLACK_GOLD_STEEL)) {
            return MainTarget.unique(UniqueTarget.BLACK_GOLD_GREATSWORD);
        }

        RandomEquipmentOffering randomOffering = randomEquipmentOffering(stack);
        return randomOffering != null ? MainTarget.random(randomOffering) : null;
    }

    /**
     * Maps specific items to an equipment offering; the first match wins, so the order of checks
     * decides any overlap.
     */
    private static RandomEquipmentOffering randomEquipmentOffering(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return null;
        }
        if (stack.method_31574(class_1802.field_8155)) {
            return RandomEquipmentOffering.LEGENDARY_MELEE_SHIELD;
        }
        if (stack.method_31574(class_1802.field_8070)) {
            return RandomEquipmentOffering.LEGENDARY_RANGED_STAFF;
        }
        if (stack.method_31574(class_1802.field_8137)) {
            return RandomEquipmentOffering.LEGENDARY_ARMOR_ACCESSORY;
        }
        if (stack.method_31574(class_1802.field_8207)) {
            return RandomEquipmentOffering.MYTHIC_MELEE;
        }
        if (stack.method_31574(class_1802.field_38746)) {
            return RandomEquipmentOffering.MYTHIC_RANGED;
        }
        if (stack.method_31574(class_1802.field_8323)) {
            return RandomEquipmentOffering.MYTHIC_ARMOR;
        }
        if (stack.method_31574(class_1802.field_8071)) {
            return RandomEquipmentOffering.MYTHIC_STAFF;
        }
        if (stack.method_31574(class_1802.field_8597)) {
            return RandomEquipmentOffering.MYTHIC_SHIELD_ACCESSORY;
        }
        // This check tests the item's class rather than one exact item, so every item of that type
        // becomes a BEYOND_MELEE offering.
        if (stack.method_7909() instanceof class_8052) {
            return RandomEquipmentOffering.BEYOND_MELEE;
        }
        if (stack.method_31574(class_1802.field_8463)) {
            return RandomEquipmentOffering.BEYOND_RANGED_STAFF;
        }
        if (stack.method_31574(class_1802.field_8090)) {
            return RandomEquipmentOffering.BEYOND_ARMOR;
        }
        if (stack.method_31574(class_1802.field_8766)) {
            return RandomEquipmentOffering.BEYOND_SHIELD_ACCESSORY;
        }
        if (stack.method_31574(class_1802.field_8613)) {
            return RandomEquipmentOffering.UNRIVALED_ANY;
        }
        return null;
    }

    /**
     * Scans every registered item to build a pool of candidates that fit the offering, picks one
     * uniformly and marks it for a pending affix roll and as unidentified. An empty pool returns
     * the empty stack.
     */
    private static class_1799 createRandomEquipment(RandomEquipmentOffering offering, class_5819 random) {
        List<class_1792> pool = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            // Known unique items are excluded so they can only come from the unique path, which
            // has its own singleton check.
            if (item == class_1802.field_8162 || UniqueItemHelper.isKnownUniqueItem(item)) {
                continue;
            }
            class_1799 candidate = new class_1799(item);
            if (!offering.accepts(EquipmentCategoryResolver.resolve(candidate))) {
                continue;
            }
            // Keeps only items whose rarity survives clamping unchanged, meaning the item can
            // actually carry the offering's rarity.
            if (EquipmentRules.clampRarityForItem(candidate, offering.rarity) != offering.rarity) {
                continue;
            }
            pool.add(item);
        }
        if (pool.isEmpty()) {
            return class_1799.field_8037;
        }
        class_1799 result = new class_1799(pool.get(random.method_43048(pool.size())));
        AffixHelper.markPendingRoll(result, offering.rarity);
        UnidentifiedHandler.markUnidentified(result);
        return result;
    }

    /**
     * Each animal offering accepts exactly two item constants; anything else, including an empty
     * slot, is NONE.
     */
    private static AnimalOffering animalOffering(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return AnimalOffering.NONE;
        }
        if (stack.method_31574(class_1802.field_8748) || stack.method_31574(class_1802.field_8347)) {
            return AnimalOffering.MUTTON;
        }
        if (stack.method_31574(class_1802.field_8046) || stack.method_31574(class_1802.field_8176)) {
            return AnimalOffering.BEEF;
        }
        if (stack.method_31574(class_1802.field_8389) || stack.method_31574(class_1802.field_8261)) {
            return AnimalOffering.PORK;
        }
        if (stack.method_31574(class_1802.field_8726) || stack.method_31574(class_1802.field_8544)) {
            return AnimalOffering.CHICKEN;
        }
        if (stack.method_31574(class_1802.field_8504) || stack.method_31574(class_1802.field_8752)) {
            return AnimalOffering.RABBIT;
        }
        return AnimalOffering.NONE;
    }

    /**
     * Only the two mod materials count; any other item gives NONE and blocks canStart.
     */
    private static MaterialOffering materialOffering(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return MaterialOffering.NONE;
        }
        if (stack.method_31574(ModItems.GEM_POLYMER)) {
            return MaterialOffering.GEM_POLYMER;
        }
        if (stack.method_31574(ModItems.ASH)) {
            return MaterialOffering.ASH;
        }
        return MaterialOffering.NONE;
    }

    /**
     * The four unique rewards; createUnique switches over all of them, so adding a value requires
     * updating both switches there.
     */
    private enum UniqueTarget {
        SOUL_EATER,
        NONAME,
        WHITE_DRAGON_SCYTHE,
        BLACK_GOLD_GREATSWORD
    }

    /**
     * Holds exactly one non-null choice when built through unique or random; createResult checks
     * the unique field first.
     */
    private static final class MainTarget {
        private final UniqueTarget uniqueTarget;
        private final RandomEquipmentOffering randomOffering;

        private MainTarget(UniqueTarget uniqueTarget, RandomEquipmentOffering randomOffering) {
            this.uniqueTarget = uniqueTarget;
            this.randomOffering = randomOffering;
        }

        private static MainTarget unique(UniqueTarget target) {
            return new MainTarget(target, null);
        }

        private static MainTarget random(RandomEquipmentOffering offering) {
            return new MainTarget(null, offering);
        }
    }

    /**
     * Pairs a target rarity with the equipment categories that are allowed to fill the pool.
     */
    private enum RandomEquipmentOffering {
        LEGENDARY_MELEE_SHIELD(Rarity.LEGENDARY, EquipmentCategoryResolver.Category.MELEE_WEAPON,
                EquipmentCategoryResolver.Category.SHIELD),
        LEGENDARY_RANGED_STAFF(Rarity.LEGENDARY, EquipmentCategoryResolver.Category.RANGED_WEAPON,
                EquipmentCategoryResolver.Category.STAFF),
        LEGENDARY_ARMOR_ACCESSORY(Rarity.LEGENDARY, armorAndAccessory()),
        MYTHIC_MELEE(Rarity.MYTHIC, EquipmentCategoryResolver.Category.MELEE_WEAPON),
        MYTHIC_RANGED(Rarity.MYTHIC, EquipmentCategoryResolver.Category.RANGED_WEAPON),
        MYTHIC_ARMOR(Rarity.MYTHIC, armor()),
        MYTHIC_STAFF(Rarity.MYTHIC, EquipmentCategoryResolver.Category.STAFF),
        MYTHIC_SHIELD_ACCESSORY(Rarity.MYTHIC, EquipmentCategoryResolver.Category.SHIELD,
                EquipmentCategoryResolver.Category.ACCESSORY),
        BEYOND_MELEE(Rarity.BEYOND, EquipmentCategoryResolver.Category.MELEE_WEAPON),
        BEYOND_RANGED_STAFF(Rarity.BEYOND, EquipmentCategoryResolver.Category.RANGED_WEAPON,
                EquipmentCategoryResolver.Category.STAFF),
        BEYOND_ARMOR(Rarity.BEYOND, armor()),
        BEYOND_SHIELD_ACCESSORY(Rarity.BEYOND, EquipmentCategoryResolver.Category.SHIELD,
                EquipmentCategoryResolver.Category.ACCESSORY),
        UNRIVALED_ANY(Rarity.UNRIVALED, EquipmentCategoryResolver.Category.MELEE_WEAPON,
                EquipmentCategoryResolver.Category.RANGED_WEAPON, EquipmentCategoryResolver.Category.STAFF,
                EquipmentCategoryResolver.Category.SHIELD, EquipmentCategoryResolver.Category.HELMET,
                EquipmentCategoryResolver.Category.CHESTPLATE, EquipmentCategoryResolver.Category.LEGGINGS,
                EquipmentCategoryResolver.Category.BOOTS, EquipmentCategoryResolver.Category.ACCESSORY);

        private final Rarity rarity;
        private final List<EquipmentCategoryResolver.Category> categories;

        /**
         * The varargs are copied into an immutable list; armor() and armorAndAccessory() supply
         * the shared arrays.
         */
        RandomEquipmentOffering(Rarity rarity, EquipmentCategoryResolver.Category... categories) {
            this.rarity = rarity;
            this.categories = List.of(categories);
        }

        /**
         * Uses list membership, so a null category from the resolver is simply rejected.
         */
        private boolean accepts(EquipmentCategoryResolver.Category category) {
            return categories.contains(category);
        }

        private static EquipmentCategoryResolver.Category[] armor() {
            return new EquipmentCategoryResolver.Category[]{
                    EquipmentCategoryResolver.Category.HELMET,
                    EquipmentCategoryResolver.Category.CHESTPLATE,
                    EquipmentCategoryResolver.Category.LEGGINGS,
                    EquipmentCategoryResolver.Category.BOOTS
            };
        }

        private static EquipmentCategoryResolver.Category[] armorAndAccessory() {
            return new EquipmentCategoryResolver.Category[]{
                    EquipmentCategoryResolver.Category.HELMET,
                    EquipmentCategoryResolver.Category.CHESTPLATE,
                    EquipmentCategoryResolver.Category.LEGGINGS,
                    EquipmentCategoryResolver.Category.BOOTS,
                    EquipmentCategoryResolver.Category.ACCESSORY
            };
        }
    }

    /**
     * Flat success bonus for each animal offering; NONE keeps 0, so an empty slot adds nothing to
     * previews.
     */
    private enum AnimalOffering {
        NONE(0),
        MUTTON(20),
        BEEF(10),
        PORK(5),
        CHICKEN(0),
        RABBIT(35);

        private final int successBonus;

        AnimalOffering(int successBonus) {
            this.successBonus = successBonus;
        }
    }

    /**
     * Flat success bonus for each material; GEM_POLYMER also shortens the ritual in
     * ritualTimeTicks.
     */
    private enum MaterialOffering {
        NONE(0),
        GEM_POLYMER(15),
        ASH(5);

        private final int successBonus;

        MaterialOffering(int successBonus) {
            this.successBonus = successBonus;
        }
    }
}

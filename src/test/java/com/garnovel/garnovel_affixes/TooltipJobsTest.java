/*
 * Drives a live game session through GameTestSupport to check the text lines the client builds for
 * a rolled iron sword. The first test sockets a gem by clicking it onto the sword in an open chest
 * menu, then earns mastery with ten kills, then matches each expected English line. The second
 * test masks the sword as unidentified, checks the three-line masked tooltip, and checks that a
 * ticket used with the sword in the other hand brings the lines back. Both tests start from
 * playerWithRolledSword, which needs one server tick to roll the sword. Both read lines through
 * clientTooltip, which builds them for the client's own player.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemItem;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import java.util.List;
import java.util.Locale;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import org.junit.jupiter.api.Test;

/** The tooltip lines the client shows for the mod's item data, and the unidentified mask. */
class TooltipJobsTest {
    /** The tooltip the client builds for a stack of its player. */
    private static List<String> clientTooltip(class_1799 stack) {
        class_310 client = GameTestSupport.client();
        // Passes null for the first and last arguments and turns each returned text into a plain
        // string, so the assertions compare rendered text rather than text objects.
        return stack.method_7950(null, client.field_1724, null).stream().map(class_2561::getString).toList();
    }

    /** A new client player holding an iron sword in hotbar slot 0, rolled by the server tick. */
    private static class_3222 playerWithRolledSword() {
        class_3222 player = GameTestSupport.newClientPlayer();
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8371));
        // The sword only has a rarity after one tick, and the assertNotNull makes a missing roll
        // fail here rather than in a later check.
        GameTestSupport.tick(1);
        assertNotNull(AffixHelper.getRarity(player.method_31548().method_5438(0)));
        return player;
    }

    /**
     * An unresolved key comes back unchanged, so requiring the text to differ from the key catches
     * a missing English entry.
     */
    private static String english(String key) {
        String text = class_2561.method_43471(key).getString();
        assertFalse(text.equals(key), key);
        return text;
    }

    @Test
    void rolledSocketedMasteredSwordShowsItsLinesInEnglish() {
        class_3222 player = playerWithRolledSword();
        // The zombies below are placed one block further along X at the same height, within melee
        // reach of this spot.
        player.method_5814(4100, 64, 4100);
        class_1799 sword = player.method_31548().method_5438(0);

        // A gem clicked onto the sword in an open chest sockets it.
        class_1277 box = new class_1277(27);
        // Slot 0 of the 27-slot container holds one crafted gem, whose line further down is
        // expected to read +1.50 base damage.
        box.method_5447(0, GemItem.createStack(ModItems.HEX_RADIANCE, "hex_radiance", GemRarity.CRAFTED));
        player.method_17355(new class_747((id, inv, p) -> class_1707.createGeneric9x3(id, inv, box), class_2561.method_43470("Box")));
        class_1703 handler = player.field_7512;
        class_310 client = GameTestSupport.client();
        // The first click takes the gem from container slot 0. The second clicks slot 54, which is
        // the first hotbar slot where the sword sits, because a 9x3 chest menu lists 27 container
        // slots and then 27 main-inventory slots before the hotbar.
        client.field_1761.method_2906(handler.field_7763, 0, 0, class_1713.field_7790, client.field_1724);
        client.field_1761.method_2906(handler.field_7763, 54, 0, class_1713.field_7790, client.field_1724);
        player.method_7346();

        // Ten kills with the sword in hand raise its mastery to the first level.
        for (int i = 0; i < 10; i++) {
            class_1642 zombie = class_1299.field_6051.method_5883(player.method_51469());
            zombie.method_5814(4101, 64, 4100);
            player.method_51469().method_8649(zombie);
            // Health 1 lets a single attack kill, which the assertFalse checks on every pass of
            // the loop.
            zombie.method_6033(1.0F);
            player.method_7324(zombie);
            assertFalse(zombie.method_5805());
        }
        // The lines are then read from the client player's inventory, so this wait lets the
        // server-side changes reach it.
        GameTestSupport.tick(21);

        // This stack is the client copy, while the expected values below are computed from the
        // server-side sword.
        List<String> lines = clientTooltip(GameTestSupport.client().field_1724.method_31548().method_5438(0));
        // A raw key left in any line means a translation was missing.
        for (String line : lines) assertFalse(line.contains("garnovel_affixes."), lines::toString);
        Rarity rarity = AffixHelper.getRarity(sword);
        assertTrue(lines.contains("Rarity: " + english("rarity.garnovel_affixes." + rarity.name().toLowerCase(Locale.ROOT))), lines::toString);
        assertTrue(lines.contains("Potential: " + PotentialHelper.getPotential(sword).label()), lines::toString);
        assertTrue(lines.contains("Affixes:"), lines::toString);
        // Only the first rolled affix is checked; its stored id is looked up in the registry to
        // get its translation and formatting.
        class_2487 rolled = AffixHelper.getAffixes(sword).method_10602(0);
        Affix affix = AffixRegistry.getAll().stream().filter(a -> a.id().equals(rolled.method_10558("id"))).findFirst().orElseThrow();
        String affixLine = lines.stream().filter(l -> l.startsWith("• " + english("affix.garnovel_affixes." + affix.id()))).findFirst().orElseThrow();
        // Binary affixes carry no signed value, so only the others must show ': +', and they must
        // end with '%' exactly when the affix is a percent one.
        if (!PotentialHelper.isBinaryAffix(affix)) {
            assertTrue(affixLine.contains(": +"), affixLine);
            assertEquals(affix.percent(), affixLine.endsWith("%"), affixLine);
        }
        int sockets = GemHelper.getSocketCount(sword);
        assertTrue(lines.contains("Gem sockets: 1/" + sockets), lines::toString);
        assertTrue(lines.contains("\uE001 Crafted Hex Radiance Gem: +1.50 base damage"), lines::toString);
        // One socket is filled, so the empty-socket lines number sockets minus one; for example, 3
        // sockets give one gem line and two empty ones.
        assertEquals(sockets - 1, lines.stream().filter("\uE000 Empty socket"::equals).count(), lines::toString);
        // Exactly ten kills reach Adept with the count restarting at 0 toward the next 25.
        assertTrue(lines.contains("Mastery: Adept (0/25)"), lines::toString);
        assertTrue(lines.contains("Mastery bonus: +1 attack damage"), lines::toString);
    }

    @Test
    void unidentifiedItemShowsOnlyThatItIsUnidentified() {
        class_3222 player = playerWithRolledSword();
        class_1799 sword = player.method_31548().method_5438(0);
        UnidentifiedHandler.markUnidentified(sword);

        List<String> masked = clientTooltip(sword);
        // The masked tooltip is exactly the item name and two fixed lines, with no rarity, affix
        // or socket text.
        assertEquals(List.of(sword.method_7964().getString(), "Unidentified", "Use an Identification Ticket with this item in your other hand"), masked);

        // A ticket used with the sword in the other hand identifies it, and its lines come back.
        player.method_31548().method_5447(0, new class_1799(ModItems.IDENTIFICATION_TICKET));
        // The ticket replaces the sword in slot 0 and the sword moves to the off hand. The checks
        // after the use read that same sword stack.
        player.method_6122(class_1268.field_5810, sword);
        player.useItem(class_1268.field_5808);
        List<String> lines = clientTooltip(sword);
        assertFalse(lines.contains("Unidentified"), lines::toString);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("Rarity: ")), lines::toString);
        assertTrue(lines.contains("Affixes:"), lines::toString);
    }
}

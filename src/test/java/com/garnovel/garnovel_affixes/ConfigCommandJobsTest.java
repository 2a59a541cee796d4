/*
 * Tests three things. First, that the mod's JSON config is written with defaults when the file is
 * absent and is reloaded from disk. Second, that the /garnovel rules and category commands change
 * the shared config and answer with fixed reply texts. Third, that the config screen opened from
 * the mod list writes an edited value when it closes. Every command goes through run(), which
 * returns the newest message the test player received, so each assertion checks the reply of the
 * command just run. Rule entries live in the one ConfigManager config shared by all tests, so
 * clearRules empties every category's lists after each test.
 */
package com.garnovel.garnovel_affixes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.garnovel_affixes.client.GarnovelConfigScreen;
import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;
import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Config (load, defaults, save), the /garnovel rule commands and the Mod Menu config screen. */
class ConfigCommandJobsTest {
    /** Runs the command as the player and returns the reply it got. */
    private static String run(class_3222 player, String command) {
        // The reply is the last entry of player.messages. A command that sends nothing would hand
        // back an older reply, and a player with no messages at all makes get(-1) throw.
        GameTestSupport.server().method_3734().method_44252(player.method_5671(), command);
        return player.messages.get(player.messages.size() - 1).getString();
    }

    /**
     * GameTestSupport.game() is called before the loader is asked for the config directory, and
     * the file is garnovel_affixes.json inside it.
     */
    private static Path file() {
        GameTestSupport.game();
        return FabricLoader.getInstance().getConfigDir().resolve("garnovel_affixes.json");
    }

    /**
     * A fresh Gson parses what is on disk, so assertions see what ConfigManager actually wrote
     * rather than its in-memory object.
     */
    private static GarnovelConfig fromFile() throws Exception {
        return new Gson().fromJson(Files.readString(file()), GarnovelConfig.class);
    }

    @AfterEach
    void clearRules() {
        // Both values of the flag are cleared for every category id, so a whitelist or blacklist
        // entry added by one test cannot change the next test's replies or AffixRules checks.
        for (EquipmentCategoryResolver.Category category : EquipmentCategoryResolver.Category.values()) {
            AffixRules.clearRules(true, category.id());
            AffixRules.clearRules(false, category.id());
        }
    }

    @Test
    void ruleCommandsAddListRemoveAndClearWhiteAndBlacklistEntries() {
        class_3222 op = GameTestSupport.newPlayer();
        // The reply echoes the category and the affix id as they were typed.
        assertEquals("Added fire_edge to the melee_weapon whitelist", run(op, "garnovel rules whitelist add melee_weapon fire_edge"));
        // A leading slash, a capitalised category and a quoted, namespaced, mixed-case id are all
        // accepted; the listing below shows this entry stored as life_steal under helmet.
        run(op, "/garnovel rules blacklist add Helmet \"garnovel_affixes:Life_Steal\"");
        run(op, "garnovel rules blacklist add helmet thorns");
        // Only the whitelist add is in this map; the two blacklist adds went to the other map.
        assertEquals(Map.of("melee_weapon", List.of("fire_edge")), ConfigManager.get().affixWhitelistByCategory);
        assertEquals("whitelist: melee_weapon=fire_edge", run(op, "garnovel rules whitelist list"));
        // Giving a category limits the listing to it, with that category's ids joined by commas in
        // the order they were added.
        assertEquals("blacklist: helmet=life_steal,thorns", run(op, "garnovel rules blacklist list helmet"));
        assertFalse(AffixRules.isAllowed(EquipmentCategoryResolver.Category.HELMET, "life_steal"));

        // The removal matches FIRE_EDGE to the stored fire_edge, but the reply keeps the typed
        // spelling.
        assertEquals("Removed FIRE_EDGE from the melee_weapon whitelist", run(op, "garnovel rules whitelist remove melee_weapon FIRE_EDGE"));
        assertEquals("No such whitelist entry", run(op, "garnovel rules whitelist remove melee_weapon fire_edge"));
        // Clear reports how many entries it dropped, here the two helmet ids.
        assertEquals("Cleared 2 blacklist entries", run(op, "garnovel rules blacklist clear helmet"));
        // An empty whitelist still prints its prefix with the trailing space.
        assertEquals("whitelist: ", run(op, "garnovel rules whitelist list"));
        // Clearing helmet's last entries also removes the helmet key, so the whole blacklist map
        // is empty.
        assertTrue(ConfigManager.get().affixBlacklistByCategory.isEmpty());
    }

    @Test
    void badCategoryOrAffixIdIsRefused() {
        class_3222 op = GameTestSupport.newPlayer();
        // sword is not a category id, so the add is refused before anything is stored.
        assertEquals("Unknown category or empty affix id", run(op, "garnovel rules whitelist add sword fire_edge"));
        assertEquals("Unknown category or empty affix id", run(op, "garnovel rules whitelist add none fire_edge"));
        // A namespace with nothing after the colon leaves an empty affix id, which gets the same
        // refusal as a bad category.
        assertEquals("Unknown category or empty affix id", run(op, "garnovel rules blacklist add helmet \"garnovel_affixes:\""));
        // With the affix argument missing, parsing fails before the rule code runs, so the reply
        // is the command parser's own error.
        assertTrue(run(op, "garnovel rules whitelist add helmet").startsWith("Unknown or incomplete command"));
        assertTrue(ConfigManager.get().affixWhitelistByCategory.isEmpty() && ConfigManager.get().affixBlacklistByCategory.isEmpty());
    }

    @Test
    void heldItemCategoryCommandsAndSampleWeapon() {
        class_3222 op = GameTestSupport.newPlayer();
        class_1799 stick = new class_1799(class_1802.field_8600);
        // The stick is placed in the player's hand; the category commands act on the held stack.
        op.method_6122(class_1268.field_5808, stick);
        assertEquals("Held item category set to helmet", run(op, "garnovel category set helmet"));
        // The override is read back from the same stack instance that is in the hand.
        assertSame(EquipmentCategoryResolver.Category.HELMET, EquipmentCategoryOverride.get(stick));
        assertEquals("Unknown category or empty hand", run(op, "garnovel category set hat"));
        assertEquals("Held item category override cleared", run(op, "garnovel category clear"));
        assertNull(EquipmentCategoryOverride.get(stick));
        // A second clear finds nothing and gets its own reply instead of the cleared message.
        assertEquals("The held item has no category override", run(op, "garnovel category clear"));

        // The arguments after sample are the type, the attack and then the rest of the line as the
        // name, "Test Bow".
        assertEquals("Gave a sample constructed weapon", run(op, "garnovel sample ranged crossbow Test Bow"));
        assertTrue(op.method_31548().field_7547.stream().anyMatch(ConstructedWeaponHelper::isConstructed));
    }

    @Test
    void configDefaultsWrittenWhenAbsentAndChangesReloadedFromTheFile() throws Exception {
        // Deleting the file forces load() down its path that writes defaults.
        Files.delete(file());
        ConfigManager.load();
        // Comparing the Gson JSON of a new GarnovelConfig with the reparsed file checks every
        // field without needing an equals method.
        assertEquals(new Gson().toJson(new GarnovelConfig()), new Gson().toJson(fromFile()));

        run(GameTestSupport.newPlayer(), "garnovel rules blacklist add shield thorns");
        // The command has already saved the rule to disk.
        assertEquals(Map.of("shield", List.of("thorns")), fromFile().affixBlacklistByCategory);
        GarnovelConfig before = ConfigManager.get();
        ConfigManager.load();
        // load() builds a new config object rather than refilling the old one, and AffixRules then
        // applies the rule read from the file.
        assertNotSame(before, ConfigManager.get());
        assertFalse(AffixRules.isAllowed(EquipmentCategoryResolver.Category.SHIELD, "thorns"));
    }

    @Test
    void configScreenFromModMenuSavesAChangedValueOnClose() throws Exception {
        class_310 client = GameTestSupport.client();
        // This anonymous screen is passed as the parent; after closing, the client must be showing
        // it again.
        class_437 modList = new class_437(class_2561.method_43470("Mods")) { };
        // The first config screen factory the game registered must build a GarnovelConfigScreen
        // from the parent.
        class_437 screen = assertInstanceOf(GarnovelConfigScreen.class, GameTestSupport.game().configScreens().get(0).create(modList));
        client.method_1507(screen);
        List<? extends class_364> widgets = screen.method_25396();
        // The mastery control is taken by position, the second child, while the cap field is found
        // by the start of its message text.
        class_339 mastery = (class_339) widgets.get(1);
        class_342 cap = (class_342) widgets.stream().filter(w -> w instanceof class_342 f
                && f.method_25369().getString().startsWith("Enhance cap")).findFirst().orElseThrow();
        GarnovelConfig config = ConfigManager.get();
        try {
            // Each click lands one pixel inside the widget's corner; this one flips enableMastery,
            // which the saved file then shows as false.
            screen.method_25402(mastery.method_46426() + 1, mastery.method_46427() + 1, 0);
            screen.method_25402(cap.method_46426() + 1, cap.method_46427() + 1, 0);
            // Key 259 goes to the focused cap field before the characters are typed; the saved cap
            // of 7 shows the 'x' was not taken.
            screen.method_25404(259, 0, 0);
            screen.method_25400('7', 0);
            screen.method_25400('x', 0);
            // Key 256 closes the screen, and closing both returns to the parent and saves the file
            // that is read back next.
            client.pressKey(256);

            assertSame(modList, client.field_1755);
            GarnovelConfig saved = fromFile();
            assertFalse(saved.enableMastery);
            assertEquals(7, saved.enhanceCap);
        } finally {
            // The finally block runs even when an assertion fails, putting back both changed
            // fields, saving them, and leaving no screen open for later tests.
            config.enableMastery = true;
            config.enhanceCap = 0;
            ConfigManager.save();
            client.method_1507(null);
        }
    }
}

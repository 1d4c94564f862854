/*
 * Tests the command framework's rules: usage messages for missing or unknown targets, permission
 * nodes on guarded subcommands, console-only and player-only subcommands, and the config and
 * language fallbacks applied on reload. It uses editConfig, allLogs and tab from
 * AdminCommandsTest. After each refused or read-only command, allLogs confirms that no log was
 * added or removed.
 */
package me.rallanor.inventorytracker;

import java.io.File;
import java.util.Set;

import me.rallanor.inventorytracker.api.config.ConfigLoader;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.AdminCommandsTest.*;
import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class CommandRulesTest {

    @Test
    void aMissingOrInvalidArgumentGetsItsMessageAndTheUsageLine() throws Exception {
        reset();
        run("join Admin", "op Admin");
        await(() -> allLogs() == 1);
        // A missing target gives a blank line, "Correct command usage", the usage under the full
        // name /inventorytracker, and another blank line.
        assertTrue(run("invtracker clear").contains(
                "[console] \n[console] » Correct command usage\n[console] » /inventorytracker clear <target>\n[console] \n"));
        // For an unknown forcebackup target the error line comes first, inside the same blank-line
        // frame as the usage.
        assertTrue(run("as Admin invtracker forcebackup Nobody").contains("[Admin] \n[Admin] » Player not found or offline!\n"
                + "[Admin] » Correct command usage\n[Admin] » /inventorytracker forcebackup <target>\n[Admin] \n"));
        // clear uses its own wording, "Player not found!", without "or offline".
        assertTrue(run("invtracker clear Nobody").contains("[console] » Player not found!\n[console] » Correct command usage\n"));
        // A direct execute call returns true, and after the wait the count is still 1, so info
        // wrote no log.
        assertTrue(plugin().getCommand("inventorytracker").execute(Bukkit.getPlayerExact("Admin"), "invtracker", new String[] {"info"}));
        run("wait 0.5");
        assertEquals(1, allLogs());
    }

    @Test
    void aGuardedSubcommandNeedsItsNodeAndTheRootAnswersWithHelp() throws Exception {
        reset();
        run("join Alice", "join Bob");
        await(() -> allLogs() == 2);
        // Each guarded subcommand that Bob runs without its node gets help in reply, and that help
        // leaves out clear.
        for (String refused : new String[] {"reload", "clear Alice", "forcebackup Alice", "restore", "bulkupdate"}) {
            String out = run("as Bob invtracker " + refused, "wait 0.3", "look Bob");
            assertTrue(out.contains("[Bob]  » /invtracker help") && !out.contains("/invtracker clear"), refused);
            // Refusal opens no menu, starts nothing and sends nothing to the console.
            assertTrue(out.contains("Bob has no inventory open") && !out.contains("Started") && !out.contains("console"), refused);
        }
        // None of the refused commands changed the two join logs.
        assertEquals(2, allLogs());

        run("perm Bob inventorytracker.command.clear");
        // The clear node unlocks only clear; reload is still refused.
        assertFalse(run("as Bob invtracker reload").contains("Started InventoryTracker reload"));
        run("as Bob invtracker clear Alice", "wait 0.2");
        assertTrue(run("look Bob").contains("ONCE DELETE YOU CAN'T GO BACK!"));
    }

    @Test
    void consoleOnlyAndPlayerOnlySubcommandsRunOnlyForTheirSide() throws Exception {
        reset();
        run("join Admin", "op Admin");
        await(() -> allLogs() == 1);
        // Even with a valid argument, bulkupdate from a player is refused and the log stays.
        assertTrue(run("as Admin invtracker bulkupdate deletealldata", "wait 0.5").contains("Bulk updates only work from the console"));
        assertEquals(1, allLogs());
        // A player is offered no bulkupdate arguments, while the console is offered deletealldata.
        assertEquals(Set.of(), tab("Admin invtracker bulkupdate "));
        assertEquals(Set.of("deletealldata"), tab("console invtracker bulkupdate "));

        // forcebackup has no console executor, so the console gets this message instead.
        assertTrue(run("invtracker forcebackup Admin").contains("[console] This commands doesn't have any set executor!"));
    }

    @Test
    void theConfigLoaderFallsBackOnEmptyInvalidOrAbsentValuesAndUnknownLanguages() throws Exception {
        reset();
        run("join Carol", "quit Carol");
        reset(); // Carol has played before and has no logs
        // These four edits cover an empty lang, a non-boolean debug, a missing
        // saveEmptyInventories line and a delay with a unit suffix.
        editConfig("lang: EN_us", "lang: ''");
        editConfig("debug: false", "debug: maybe");
        editConfig("  saveEmptyInventories: true\n", "");
        editConfig("delay: 1800", "delay: 10s");
        // The empty lang falls back to EN_us and logs a warning during reload.
        assertTrue(run("invtracker reload").contains("[WARNING] [InventoryTracker] [Config] Empty value found in generic.lang in config.yml! Using the default one -> EN_us"));
        // The English message shows that EN_us is in use.
        assertTrue(runAndAwait("invtracker clear Carol", "[console]").contains("No saved inventory of Carol was found."));

        ConfigLoader config = plugin().getConfigLoader();
        // The mark limits the checks below to warnings printed by these three getter calls.
        int mark = server().outputSize();
        assertFalse(config.getBool(ConfigKey.DEBUG, false));
        assertTrue(config.getBool(ConfigKey.SAVE_EMPTY_INVENTORIES, true));
        // "10s" is not a number, so the default 1800 passed here comes back and a warning is
        // printed.
        assertEquals(1800, config.getLong(ConfigKey.AUTO_SAVE_DELAY, 1800));
        String warnings = server().outputSince(mark);
        assertTrue(warnings.contains("[WARNING] [InventoryTracker] [Config] Invalid value found in generic.debug in config.yml! Using the default one -> false"));
        assertTrue(warnings.contains("[WARNING] [InventoryTracker] [Config] Empty value found in generic.saveEmptyInventories in config.yml! Using the default one -> true"));
        assertTrue(warnings.contains("[WARNING] [InventoryTracker] [Config] Invalid value found in automations.autoSave.delay in config.yml! Using the default one -> 1800"));

        // A run where the fallback broke leaves the file behind (test-run is kept between builds).
        new File(plugin().getDataFolder(), "lang/XX_xx.yml").delete();
        // XX_xx has no valid language file, so reload logs SEVERE and then loads EN_us.yml.
        editConfig("lang: ''", "lang: XX_xx");
        String reload = run("invtracker reload");
        assertTrue(reload.contains("[SEVERE] [InventoryTracker] [Lang] Couldn't load language! Invalid lang file. Using the default one -> EN_us"));
        assertTrue(reload.contains("[Lang] Language loaded from file EN_us.yml"));
    }
}

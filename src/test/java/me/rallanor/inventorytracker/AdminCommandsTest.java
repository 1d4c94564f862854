/*
 * End-to-end tests of the /invtracker admin subcommands, run on a test server through text
 * commands and checked against the captured output. Each test calls reset first, then joins
 * players, grants permissions or op, and compares exact messages, menu titles and database log
 * counts. The static helpers editConfig, allLogs and tab are also used by CommandRulesTest through
 * a static import.
 */
package me.rallanor.inventorytracker;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import me.rallanor.inventorytracker.api.enums.LogType;

import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class AdminCommandsTest {

    /** Replaces text in plugins/InventoryTracker/config.yml. */
    static void editConfig(String from, String to) throws Exception {
        File file = new File(plugin().getDataFolder(), "config.yml");
        String text = Files.readString(file.toPath());
        // If the text is missing the test fails here, so a changed default in config.yml shows up
        // at once and not as a replace that changes nothing.
        assertTrue(text.contains(from), from);
        Files.writeString(file.toPath(), text.replace(from, to));
    }

    static int allLogs() {
        // join blocks the test thread until the asynchronous read completes; the count covers
        // every player's logs.
        return plugin().getInventoryTrackerDB().getInventoryLogsTable().getSavedInventories().join().size();
    }

    /** The completions a "tab" line printed. */
    static Set<String> tab(String line) {
        String out = run("tab " + line).trim();
        // A line with no completions prints only "[tab]". Otherwise the part after "[tab] " is
        // split on ", " into a set, so order is ignored; e.g. "[tab] reload, restore" gives
        // {reload, restore}.
        return out.equals("[tab]") ? Set.of() : Set.of(out.substring("[tab] ".length()).split(", "));
    }

    @Test
    void helpListsTheBuildAndTheSubcommandsTheSenderMayUse() throws Exception {
        reset();
        // The explicit help subcommand and the bare root command must print the same help.
        for (String help : new String[] {run("invtracker help"), run("invtracker")}) {
            assertTrue(help.contains("[console]  [InventoryTracker] - Running on Build " + plugin().getDescription().getVersion()));
            for (String entry : new String[] {"restore [target]", "forcebackup <target>", "clear <target>", "bulkupdate", "info", "help", "reload"}) {
                // The trailing space makes each entry match only as a whole usage line.
                assertTrue(help.contains("» /invtracker " + entry + " "), entry);
            }
        }

        run("join Bob", "perm Bob inventorytracker.command.clear");
        String bob = run("as Bob invtracker");
        // Splitting on the marker gives one more piece than there are markers, so 3 means Bob sees
        // exactly clear (his one node), info and help.
        assertEquals(3, bob.split("» /invtracker ").length - 1, bob);
        assertTrue(bob.contains("/invtracker clear <target>") && bob.contains("/invtracker info") && bob.contains("/invtracker help"));
    }

    @Test
    void infoShowsTheBuildLineAndCredits() throws Exception {
        reset();
        String info = run("invtracker info");
        // The failed-check text follows the build number because no newest version is cached here.
        assertTrue(info.contains("Running on Build " + plugin().getDescription().getVersion() + " (Couldn't check for updates)"), info);
        assertTrue(info.contains("Developed By") && info.contains("Graphics Made By") && info.contains("For support join"), info);
    }

    @Test
    void reloadAppliesTheEditedConfigAndReportsItsTime() throws Exception {
        reset();
        editConfig("lang: EN_us", "lang: IT_it");
        editConfig("delay: 1800", "delay: 1");
        editConfig("playerJoin: true", "playerJoin: false");
        // (?s) lets .* cross the newlines of the multi-line output, and \d+ accepts any reload
        // time.
        assertTrue(run("invtracker reload").matches("(?s).*\\[console] \\[InventoryTracker] Plugin reloaded successfully in \\d+ms.*"));
        run("join Alice");
        // The Italian message shows that lang IT_it took effect through reload, without a restart.
        assertTrue(runAndAwait("invtracker clear Alice", "[console]").contains("Nessun inventario salvato di Alice trovato."));
        // No CONNECT log: the first log is the new auto-saver's, a second after the join.
        assertEquals(LogType.SCHEDULED, logs("Alice", 1).get(0).getReason().getLogType());
    }

    @Test
    void clearDeletesFromTheConsoleAtOnceAndFromAPlayerOnConfirm() throws Exception {
        reset();
        // The join and the quit give Alice two logs to delete.
        run("join Alice", "quit Alice", "join Admin", "op Admin");
        logs("Alice", 2);
        // From the console, clear deletes at once without a confirmation menu.
        assertTrue(runAndAwait("invtracker clear Alice", "[console]").contains("Every saved inventory of Alice was successfully deleted."));
        assertTrue(logs("Alice", 0).isEmpty());
        assertTrue(runAndAwait("invtracker clear Alice", "[console]").contains("No saved inventory of Alice was found."));

        run("join Alice");
        logs("Alice", 1);
        // A player gets a confirmation menu instead; the wait gives it time to open before look.
        run("as Admin invtracker clear Alice", "wait 0.2");
        assertTrue(run("look Admin").contains("\"ONCE DELETE YOU CAN'T GO BACK!\""));
        // Clicking slot 15 closes the menu and leaves Alice's one log in place.
        run("click Admin 15", "wait 0.5");
        assertEquals(1, logs("Alice", 1).size());
        assertTrue(run("look Admin").contains("no inventory open"));

        run("as Admin invtracker clear Alice", "wait 0.2");
        // Slot 11 confirms, and the success message goes to Admin, not to the console.
        assertTrue(runAndAwait("click Admin 11", "[Admin]").contains("Every saved inventory of Alice was successfully deleted."));
        assertTrue(logs("Alice", 0).isEmpty());
        assertTrue(run("look Admin").contains("no inventory open"));
    }

    @Test
    void bulkUpdateDeletesEveryLogFromTheConsoleOnly() throws Exception {
        reset();
        run("join Alice", "join Admin", "op Admin");
        await(() -> allLogs() == 2);
        // Even an op player is refused, and the refusal names the console.
        assertTrue(run("as Admin invtracker bulkupdate").contains("[Admin] [InventoryTracker] Bulk updates only work from the console"));
        // The message reports how many logs were removed, here both join logs.
        assertTrue(runAndAwait("invtracker bulkupdate deletealldata", "[console]").contains("[console] [InventoryTracker] 2 logs deleted successfully!"));
        assertEquals(0, allLogs());
    }

    @Test
    void tabCompletesTheSubcommandsTheSenderMayUseAndOnlineNames() throws Exception {
        reset();
        run("join Admin", "op Admin", "join Alice", "join Bob");
        // An op is offered all seven subcommands, and "re" narrows them to the two that start with
        // it.
        assertEquals(Set.of("help", "info", "reload", "restore", "forcebackup", "clear", "bulkupdate"), tab("Admin invtracker "));
        assertEquals(Set.of("reload", "restore"), tab("Admin invtracker re"));
        // Online names are filtered by the typed prefix, so Bob is left out.
        assertEquals(Set.of("Admin", "Alice"), tab("Admin invtracker forcebackup A"));
        // Bob has no permission nodes, so only help and info are offered.
        assertEquals(Set.of("help", "info"), tab("Bob invtracker "));
    }
}

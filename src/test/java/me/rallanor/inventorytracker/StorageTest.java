/*
 * Runs the logs table against a MySQL server and against SQLite. Before the plugin first enables,
 * a MySQL config is written, so the plugin's own table is the MySQL one. The second test builds a
 * table straight from a config for each type and exercises saving, reading, age queries and
 * removal. Each pass clears the table first, so rows from earlier runs or the other pass don't
 * change the counts.
 */
package me.rallanor.inventorytracker;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.database.BaseInventoryTrackerTable;
import me.rallanor.inventorytracker.database.base.SQLConnectionProvider;
import me.rallanor.inventorytracker.database.logstable.MySQLInventoryLogsTable;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

/** MariaDB at 127.0.0.1:3306 (root, no password, database test), which .ci/run provides. */
class StorageTest {

    /** The default config.yml with the given DataBase.type and the database test. */
    private static String config(String type) throws Exception {
        // The default config.yml is edited by plain text replacement, so the result depends on
        // those exact lines being in the bundled file.
        return new String(StorageTest.class.getResourceAsStream("/config.yml").readAllBytes())
                .replace("type: SQLite", "type: " + type).replace("storageDatabase: inventorytracker", "storageDatabase: test");
    }

    /** The plugin opens its database on enable only; reset()'s default config and reload keep the MySQL connection. */
    @BeforeAll
    static void mysqlConfigBeforeEnable() throws Exception {
        // The path sits under the working directory, which is where TestServer starts the server
        // from.
        File file = new File("plugins/InventoryTracker/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), config("MySQL"));
    }

    @Test
    void mysqlConfigSavesInMariaDbAndListsThePlayersLogsNewestFirst() throws Exception {
        reset();
        // The MySQL table class shows that the config written before enable took effect.
        assertInstanceOf(MySQLInventoryLogsTable.class, plugin().getInventoryTrackerDB().getInventoryLogsTable());
        run("join Alice", "op Alice", "give Alice DIAMOND 5");
        logs("Alice", 1); // the join's save is in before the forced one is asked for
        assertTrue(runAndAwait("as Alice invtracker forcebackup Alice", "[Alice]").contains("The inventory of Alice was saved."));

        List<SavedInventory> logs = logs("Alice", 2);
        assertEquals(LogType.FORCED, logs.get(0).getReason().getLogType());
        assertEquals(LogType.CONNECT, logs.get(1).getReason().getLogType());
        assertEquals(Material.DIAMOND, logs.get(0).getInventory().getItem(0).getType());
        run("quit Alice");
        logs("Alice", 3); // the quit's save lands before the next test cleans the table
    }

    @Test
    void logsTableOperationsOnSqliteAndMariaDb(@TempDir File dir) throws Exception {
        reset();
        // "" leaves DataBase.type empty, which falls back to SQLite.
        for (String type : List.of("", "MySQL")) {
            YamlConfiguration yaml = new YamlConfiguration();
            yaml.loadFromString(config(type));
            // Each pass gets its own provider built from that pass's config, and the finally block
            // disables it even when an assertion fails.
            SQLConnectionProvider provider = new SQLConnectionProvider(yaml, Logger.getLogger(type), new File(dir, "logs.db"));
            try {
                InventoryLogsTable table = new BaseInventoryTrackerTable(provider).getInventoryLogsTable();
                table.removeSavedInventories().get();
                Inventory inventory = Bukkit.createInventory(null, 36);
                inventory.setItem(0, new ItemStack(Material.DIAMOND, 2));
                SaveReason reason = new SaveReason(LogType.FORCED);
                // Three rows, two for Alice and one for Bob, share the same 36-slot inventory with
                // 2 diamonds, and their descriptions tell them apart.
                SavedInventory old = table.saveInventory(Bukkit.getOfflinePlayer("Alice").getUniqueId(), reason, null, inventory, Bukkit.createInventory(null, 27), null, "old").get();
                SavedInventory alice = table.saveInventory(old.getOwner().getUniqueId(), reason, null, inventory, Bukkit.createInventory(null, 27), null, "alice").get();
                SavedInventory bob = table.saveInventory(Bukkit.getOfflinePlayer("Bob").getUniqueId(), reason, null, inventory, Bukkit.createInventory(null, 27), null, "bob").get();
                // The old row's date is moved back 100 seconds in SQL, so only that row is older
                // than the 50-second cutoff below.
                try (Connection connection = provider.getConnection();
                     PreparedStatement statement = connection.prepareStatement("UPDATE inventory_tracker SET date = ? WHERE id = ?")) {
                    statement.setTimestamp(1, Timestamp.from(Instant.now().minusSeconds(100)));
                    statement.setInt(2, old.getId());
                    statement.executeUpdate();
                }

                SavedInventory read = table.getSavedInventory(alice.getId()).get().orElseThrow();
                assertEquals("alice", read.getDescription(), type);
                assertEquals(2, read.getInventory().getItem(0).getAmount(), type);
                // An id that no row has gives an empty Optional.
                assertTrue(table.getSavedInventory(-1).get().isEmpty(), type);
                assertEquals(3, table.getSavedInventories().get().size(), type);

                List<SavedInventory> older = table.getSavedInventoriesOlderThan(TimeUnit.SECONDS, 50).get();
                assertEquals(List.of("old"), older.stream().map(SavedInventory::getDescription).toList(), type);
                assertEquals(1, table.removeSavedInventoriesOlderThan(TimeUnit.SECONDS, 50).get(), type);

                // Removing returns the removed log, and removing the same id again returns null.
                assertEquals("bob", table.removeSavedInventory(bob.getId()).get().getDescription(), type);
                assertNull(table.removeSavedInventory(bob.getId()).get(), type);
                // Only Alice's newer row is left at this point, so with a new Bob row, removing
                // Alice's logs counts 1; a second Bob row then makes the full clear count 2.
                table.saveInventory(bob.getOwner().getUniqueId(), reason, null, inventory, inventory, null, "bob").get();
                assertEquals(1, table.removePlayerSavedInventories(old.getOwner()).get(), type);
                table.saveInventory(bob.getOwner().getUniqueId(), reason, null, inventory, inventory, null, "bob").get();
                assertEquals(2, table.removeSavedInventories().get(), type);
            } finally {
                provider.disable();
            }
        }
    }
}

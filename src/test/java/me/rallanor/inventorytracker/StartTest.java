/*
 * Checks enabling and disabling the plugin: enabling writes the config, both language files and
 * the database file and registers the plugin as the API instance, while stopping the server clears
 * that instance and leaves the logs table unusable.
 */
package me.rallanor.inventorytracker;

import java.io.File;
import java.util.concurrent.ExecutionException;

import me.rallanor.inventorytracker.api.InventoryTrackerAPI;
import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class StartTest {

    @Test
    void enableWritesItsFilesAndRegistersAndDisableUnregisters() throws Exception {
        InventoryTracker plugin = reset();
        for (String file : new String[] {"config.yml", "lang/EN_us.yml", "lang/IT_it.yml", "database.db"}) {
            assertTrue(new File(plugin.getDataFolder(), file).isFile(), file);
        }
        assertTrue(run("invtracker info").contains("Running on Build"));
        assertSame(plugin, InventoryTrackerAPI.getAPI());

        run("stop");
        assertNull(InventoryTrackerAPI.getAPI());
        // The query's future completes exceptionally, which get() reports as an
        // ExecutionException.
        assertThrows(ExecutionException.class, () -> plugin.getInventoryTrackerDB().getInventoryLogsTable().getSavedInventories().get());
    }
}

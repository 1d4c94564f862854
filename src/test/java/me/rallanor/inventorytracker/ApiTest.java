/*
 * Tests the public InventoryTrackerAPI from outside the plugin: saving and reading logs through
 * InventoryLogsTable, restoring and re-giving items, controlling the auto-saver, and reloading the
 * retention system while it runs. Futures are awaited with a five-second limit so a stuck database
 * fails a test instead of hanging it. Changes to server state go through callSync. Methods run in
 * @Order order, and the stop test has the highest value so it runs last, because it disables the
 * plugin.
 */
package me.rallanor.inventorytracker;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rallanor.inventorytracker.api.InventoryTrackerAPI;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;
import me.rallanor.inventorytracker.api.tasks.RetentionSystem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApiTest {

    private static InventoryLogsTable table() {
        // Goes through the static API accessor, which returns null once the plugin has stopped.
        return InventoryTrackerAPI.getAPI().getInventoryTrackerDB().getInventoryLogsTable();
    }

    /** Alice's log saved through the API (killed by Bob), read back from the database. */
    private static SavedInventory saveAlice() throws Exception {
        Player alice = Bukkit.getPlayerExact("Alice"), bob = Bukkit.getPlayerExact("Bob");
        // Saves Alice as a DEATH log, killed by Bob with the item in his main hand and with Bob as
        // the saver, tagged "api".
        int id = table().saveInventory(alice.getUniqueId(), new SaveReason(LogType.DEATH, DamageCause.ENTITY_ATTACK, bob,
                bob.getInventory().getItemInMainHand()), bob.getUniqueId(), alice.getInventory(), alice.getEnderChest(),
                new GenericStats(alice), "api").get(5, TimeUnit.SECONDS).getId();
        // Reading the new id back checks what reached the database, not the object that save
        // returned; orElseThrow fails the test if there is no row.
        return table().getSavedInventory(id).get(5, TimeUnit.SECONDS).orElseThrow();
    }

    private static void config(String from, String to) throws Exception {
        File file = new File(plugin().getDataFolder(), "config.yml");
        // Replaces the text without checking that it exists, then reloads through ConfigLoader
        // directly instead of the reload command.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
        InventoryTrackerAPI.getAPI().getConfigLoader().reload();
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void anotherPluginSavesAndReadsBackThroughTheApiUntilDisabled() throws Exception {
        reset();
        // Distinct values (5 diamonds, 100 experience, an iron sword in Bob's hand) let each field
        // of the log be checked below.
        run("join Alice", "join Bob", "give Alice DIAMOND 5", "xp Alice 100", "hold Bob IRON_SWORD");
        SavedInventory log = saveAlice();
        assertEquals("Bob", log.getReason().getKiller().orElseThrow().getName());
        assertEquals(Material.IRON_SWORD, log.getReason().getKillerWeapon().orElseThrow().getType());
        assertEquals("Bob", log.getSavedBy().orElseThrow().getName());
        assertEquals(100, log.getGenericStats().getExp());
        assertEquals(Material.DIAMOND, log.getInventory().getItem(0).getType());

        // Stopping disables the plugin, and getAPI then returns null; later tests would have no
        // API, which is why this test runs last.
        run("stop");
        assertNull(InventoryTrackerAPI.getAPI());
    }

    @Test
    void missingIdIsEmptyAndRestoreSetsExperienceOnlyWhenAsked() throws Exception {
        reset();
        // Id -1 matches no log, so the future gives an empty Optional and does not fail.
        assertTrue(table().getSavedInventory(-1).get(5, TimeUnit.SECONDS).isEmpty());
        run("join Alice", "join Bob", "give Alice DIAMOND 5", "xp Alice 100");
        SavedInventory log = saveAlice();
        Player alice = Bukkit.getPlayerExact("Alice");
        // The state changes after the save so the restore has visible effects: dirt is added after
        // the diamonds, and experience becomes 30.
        run("give Alice DIRT 64", "xp Alice 30");

        // With false, the inventory is replaced (diamonds back in slot 0, the dirt gone) but
        // experience stays at 30.
        server().callSync(() -> { log.restore(alice, false); return null; });
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(0).getType());
        assertNull(alice.getInventory().getItem(1));
        assertEquals(30, alice.getTotalExperience());

        server().callSync(() -> { log.restore(alice, true); return null; });
        // With true, experience returns to the saved 100.
        assertEquals(100, alice.getTotalExperience());

        // Into a full inventory: what doesn't fit lies at Alice's feet.
        server().callSync(() -> {
            // Full stacks in all 36 storage slots leave no room for the diamonds.
            for (int slot = 0; slot < 36; slot++) {
                alice.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
            }
            log.reGiveItems(alice, log.getInventory().getContents());
            alice.getInventory().clear(); // players keep their things between tests
            return null;
        });
        List<Entity> dropped = alice.getWorld().getEntities();
        // The test takes the dropped diamonds to be the last entity in the world's list.
        assertEquals(Material.DIAMOND, ((Item) dropped.get(dropped.size() - 1)).getItemStack().getType());
    }

    @Test
    void autoSaverTracksPlayersAndStartsAgainAfterStop() throws Exception {
        reset();
        // A one-second auto-save delay lets the scheduled save happen within the test.
        config("delay: 1800", "delay: 1");
        run("invtracker reload", "join Alice");
        Player alice = Bukkit.getPlayerExact("Alice");
        InventoryAutoSaver saver = InventoryTrackerAPI.getAPI().getInventoryAutoSaver();
        // Joining starts auto-saving, and the Player and UUID lookups below must agree.
        assertTrue(saver.isGettingAutoSaved(alice));
        saver.stopAutoSaving(alice);
        assertFalse(saver.isGettingAutoSaved(alice.getUniqueId()));

        saver.startAutoSaving(alice);
        // stop clears every tracked player, so Alice, started again just before, is no longer
        // tracked.
        saver.stop();
        assertFalse(saver.isEnabled());
        assertFalse(saver.isGettingAutoSaved(alice));

        server().callSync(() -> { saver.start(); saver.startAutoSaving(alice); return null; });
        assertTrue(saver.isEnabled());
        // The first log returned must be a SCHEDULED one written after the restart.
        assertEquals(LogType.SCHEDULED, logs("Alice", 2).get(0).getReason().getLogType());
    }

    @Test
    void retentionReloadsNewValuesFromConfigWhileRunning() throws Exception {
        reset();
        RetentionSystem retention = InventoryTrackerAPI.getAPI().getRetentionSystem();
        run("join Alice");
        logs("Alice", 1);
        // Retention starts while the config still has it disabled; the reload below must pick up
        // the new values without a restart.
        server().callSync(() -> { retention.start(); return null; });
        config("enabled: false", "enabled: true");
        config("checkEvery: 1800", "checkEvery: 1");
        // A zero age limit makes every log old enough, and checkEvery 1 runs the check each
        // second.
        config("deleteLogsOlderThan: 2629800", "deleteLogsOlderThan: 0");
        server().callSync(() -> { retention.reloadFromConfig(InventoryTrackerAPI.getAPI().getConfigLoader()); return null; });
        assertTrue(retention.isEnabled());
        // await keeps checking until Alice's only log has been removed.
        await(() -> logs("Alice", 0).isEmpty());
    }
}

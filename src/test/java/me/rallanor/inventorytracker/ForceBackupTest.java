/*
 * Checks that the forcebackup command, run by one op against another player, stores a FORCED log
 * that records the sender as the saver and keeps the target's inventory and ender chest exactly as
 * they were at that moment.
 */
package me.rallanor.inventorytracker;

import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.SavedInventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import static me.rallanor.inventorytracker.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class ForceBackupTest {

    @Test
    void forceBackupStoresTheTargetsItemsAsForcedSavedByTheSender() throws Exception {
        reset();
        run("join Alice", "op Alice", "join Admin", "op Admin", "give Alice DIAMOND 5", "ender Alice GOLD_INGOT 3");
        logs("Alice", 1); // the join's save is in before the forced one is asked for
        assertTrue(runAndAwait("as Admin invtracker forcebackup Alice", "[Admin]").contains("The inventory of Alice was saved."));

        // Waiting for two logs and taking index 0 picks the forced save, because logs lists newest
        // first and the join's save is the older one.
        SavedInventory log = logs("Alice", 2).get(0);
        assertEquals(LogType.FORCED, log.getReason().getLogType());
        assertEquals(Bukkit.getOfflinePlayer("Admin").getUniqueId(), log.getSavedBy().orElseThrow().getUniqueId());
        assertEquals(Material.DIAMOND, log.getInventory().getItem(0).getType());
        assertEquals(5, log.getInventory().getItem(0).getAmount());
        assertEquals(Material.GOLD_INGOT, log.getEnderChest().getItem(0).getType());
    }
}

/*
 * Asynchronous contract for the table of saved inventory logs, in which every method returns a
 * CompletableFuture. It covers updating the schema, saving a snapshot with its reason, optional
 * killer and stats, and reading or deleting saves by id, by age, by player or all at once.
 */
package me.rallanor.inventorytracker.api.database;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.objects.SavedInventory;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InventoryLogsTable {

    CompletableFuture<Void> updateTable();

    /**
     * killer and stats may be null, per their annotations; the other arguments carry no such
     * marking.
     */
    CompletableFuture<SavedInventory> saveInventory(UUID uuid, SaveReason reason, @Nullable UUID killer, Inventory inventory, Inventory ecInv, @Nullable GenericStats stats, String worldName);

    CompletableFuture<SavedInventory> removeSavedInventory(int id); // Return the object deleted
    CompletableFuture<Optional<SavedInventory>> getSavedInventory(int id);

    CompletableFuture<List<SavedInventory>> getSavedInventories();
    CompletableFuture<Integer> removeSavedInventories();
    /**
     * Age is given as amount in timeUnit; for example, TimeUnit.DAYS with 30 selects saves more
     * than 30 days old.
     */
    CompletableFuture<List<SavedInventory>> getSavedInventoriesOlderThan(TimeUnit timeUnit, long amount);
    CompletableFuture<Integer> removeSavedInventoriesOlderThan(TimeUnit timeUnit, long amount);

    CompletableFuture<List<SavedInventory>> getPlayerSavedInventories(@NotNull OfflinePlayer player);
    CompletableFuture<Integer> removePlayerSavedInventories(@NotNull OfflinePlayer player);

}

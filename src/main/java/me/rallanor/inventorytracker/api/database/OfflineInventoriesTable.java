/*
 * Asynchronous per-player storage of an inventory keyed by UUID, with separate insert, update and
 * insert-or-update methods that each complete with an Inventory. The lookup returns an Optional
 * that is empty when nothing is stored.
 */
package me.rallanor.inventorytracker.api.database;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

public interface OfflineInventoriesTable {

    CompletableFuture<Inventory> saveOfflineInventory(@NotNull UUID playerUUID, @NotNull Inventory inventory);

    CompletableFuture<Inventory> updateOfflineInventory(@NotNull UUID playerUUID, @NotNull Inventory inventory);

    CompletableFuture<Inventory> saveOrUpdateOfflineInventory(@NotNull UUID playerUUID, @NotNull Inventory inventory);

    CompletableFuture<Optional<Inventory>> getOfflineInventory(@NotNull UUID playerUUID);

}

/*
 * Entry to the database; its one accessor returns the inventory logs table.
 */
package me.rallanor.inventorytracker.api.database;

public interface InventoryTrackerTable {

    InventoryLogsTable getInventoryLogsTable();

}

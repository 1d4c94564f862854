/*
 * Base class for the backup view screens. It fetches the plugin's inventory log table once, when
 * the view is built, so that subclasses can query and delete backups, and it declares the open
 * call that each view implements.
 */
package me.rallanor.inventorytracker.server.guis.view;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.server.guis.PluginGUI;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public abstract class SavedInventoryView extends PluginGUI<InventoryTracker> {

    protected final InventoryLogsTable inventoryLogsTable;

    public SavedInventoryView(InventoryTracker plugin) {
        super(plugin);
        this.inventoryLogsTable = plugin.getInventoryTrackerDB().getInventoryLogsTable();
    }

    public abstract void open(@NotNull Player player, @NotNull SavedInventory savedInventory);
}

/*
 * Records a snapshot of a player's inventory, ender chest and stats in the inventory logs table
 * when the player joins and again when they leave. Each handler first checks its own config
 * switch, then the shared pre-save check, and only then writes a row tagged CONNECT or DISCONNECT
 * with an empty description.
 */
package me.rallanor.inventorytracker.server.listeners.inventorylog;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.utils.PreSaveCheck;
import me.rallanor.inventorytracker.server.listeners.PluginListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

/**
 * This listener will save the inventory of a player when he/she joins or leaves the server.
 *
 */
public class ConnectionInventorySaver extends PluginListener<InventoryTracker> {
    private final InventoryLogsTable inventoryLogsTable;

    protected ConnectionInventorySaver(InventoryTracker plugin) {
        super(plugin);
        // The table is looked up once here and reused by both handlers, so the plugin's database
        // must already provide it when this listener is built.
        inventoryLogsTable = plugin.getInventoryTrackerDB().getInventoryLogsTable();
    }

    @EventHandler
    public void onJoin(@NotNull PlayerJoinEvent event) {
        // Both switches default to true, so a missing config key leaves logging on; the switch is
        // tested before the pre-save check.
        if(!plugin.getConfigLoader().getBool(ConfigKey.JOIN_EVENT_STATUS, true))
            return;
        if(!PreSaveCheck.canBeLogged(event.getPlayer(), plugin.getConfigLoader()))
            return;

        final Player player = event.getPlayer();
        inventoryLogsTable.saveInventory(player.getUniqueId(), new SaveReason(LogType.CONNECT), null, player.getInventory(), player.getEnderChest(), new GenericStats(player), "");
    }

    @EventHandler
    public void onQuit(@NotNull PlayerQuitEvent event) {
        if(!plugin.getConfigLoader().getBool(ConfigKey.QUIT_EVENT_STATUS, true))
            return;
        if(!PreSaveCheck.canBeLogged(event.getPlayer(), plugin.getConfigLoader()))
            return;

        final Player player = event.getPlayer();
        inventoryLogsTable.saveInventory(player.getUniqueId(), new SaveReason(LogType.DISCONNECT), null, player.getInventory(), player.getEnderChest(), new GenericStats(player), "");
    }
}

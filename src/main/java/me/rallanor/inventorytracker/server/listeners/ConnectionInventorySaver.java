/*
 * Logs a backup when a player joins and again when they leave. Each backup holds the player's
 * inventory, ender chest and general stats, and its SaveReason carries CONNECT or DISCONNECT. Each
 * event has its own config toggle, which counts as enabled when unset, and the player must also
 * pass PreSaveCheck.canBeLogged. If either check fails, nothing is saved.
 */
package me.rallanor.inventorytracker.server.listeners;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.utils.PreSaveCheck;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

public class ConnectionInventorySaver extends PluginListener<InventoryTracker> {
    protected ConnectionInventorySaver(InventoryTracker plugin) {
        super(plugin);
    }

    @EventHandler
    public void onJoin(@NotNull PlayerJoinEvent event) {
        if(!plugin.getConfigLoader().getBool(ConfigKey.JOIN_EVENT_STATUS, true)) return;
        if(!PreSaveCheck.canBeLogged(event.getPlayer(), plugin.getConfigLoader())) return;

        Player player = event.getPlayer();

        // The fourth argument is null and the description is empty, unlike death saves, which fill
        // in a description.
        plugin.getInventoryTrackerDB().getInventoryLogsTable().saveInventory(player.getUniqueId(), new SaveReason(LogType.CONNECT), null, player.getInventory(), player.getEnderChest(), new GenericStats(player), "");
    }

    @EventHandler
    public void onQuit(@NotNull PlayerQuitEvent event) {
        if(!plugin.getConfigLoader().getBool(ConfigKey.QUIT_EVENT_STATUS, true)) return;
        if(!PreSaveCheck.canBeLogged(event.getPlayer(), plugin.getConfigLoader())) return;

        Player player = event.getPlayer();

        plugin.getInventoryTrackerDB().getInventoryLogsTable().saveInventory(player.getUniqueId(), new SaveReason(LogType.DISCONNECT), null, player.getInventory(), player.getEnderChest(), new GenericStats(player), "");
    }
}

/*
 * Logs a player's inventory, ender chest and stats when a teleport moves them into a different
 * world. The description gives the source and target world names and the teleport cause, for
 * example "world->world_nether (Cause: NETHER_PORTAL)".
 */
package me.rallanor.inventorytracker.server.listeners.inventorylog;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.utils.PreSaveCheck;
import me.rallanor.inventorytracker.server.listeners.PluginListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.jetbrains.annotations.NotNull;

/**
 * This listener will save the player's inventory when the player changes world
 *      (example from Nether World to Normal World).
 *
 */
public class GenericInventorySavers extends PluginListener<InventoryTracker> {
    protected GenericInventorySavers(InventoryTracker plugin) {
        super(plugin);
    }

    @EventHandler
    public void onWorldChange(@NotNull PlayerTeleportEvent event) {
        // Worlds are compared by UID, so a teleport inside one world returns before the config
        // switch and the pre-save check are read.
        if(event.getFrom().getWorld().getUID().equals(event.getTo().getWorld().getUID()))
            return;
        // The switch defaults to true, so logging stays on when the key is missing from the
        // config.
        if(!plugin.getConfigLoader().getBool(ConfigKey.WORLD_CHANGE_EVENT_STATUS, true))
            return;
        if(!PreSaveCheck.canBeLogged(event.getPlayer(), plugin.getConfigLoader()))
            return;

        final Player player = event.getPlayer();
        plugin.getInventoryTrackerDB().getInventoryLogsTable()
                .saveInventory(player.getUniqueId(), new SaveReason(LogType.WORLD_CHANGE), null,
                player.getInventory(), player.getEnderChest(), new GenericStats(player),
                event.getFrom().getWorld().getName() + "->" + event.getTo().getWorld().getName() +
                " (Cause: " + event.getCause().name() + ")");
    }
}

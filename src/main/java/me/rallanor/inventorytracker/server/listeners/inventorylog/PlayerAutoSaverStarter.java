/*
 * Keeps the auto-saver's set of tracked players in step with who is online: a join adds the player
 * and starts their save timer, and a quit removes them. Nothing happens while the saver is
 * disabled.
 */
package me.rallanor.inventorytracker.server.listeners.inventorylog;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;
import me.rallanor.inventorytracker.server.listeners.PluginListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerAutoSaverStarter extends PluginListener<InventoryTracker> {

    protected PlayerAutoSaverStarter(InventoryTracker plugin) {
        super(plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The plugin's current saver: a reload replaces it.
        final InventoryAutoSaver inventoryAutoSaver = plugin.getInventoryAutoSaver();
        if(!inventoryAutoSaver.isEnabled())
            return;

        inventoryAutoSaver.startAutoSaving(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        final InventoryAutoSaver inventoryAutoSaver = plugin.getInventoryAutoSaver();
        if(!inventoryAutoSaver.isEnabled())
            return;

        // Without this removal the entry would stay in the saver's map, where the periodic task
        // skips offline players but keeps checking them every second.
        inventoryAutoSaver.stopAutoSaving(event.getPlayer());
    }
}

package me.rallanor.inventorytracker.server.listeners.inventorylog;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;
import me.rallanor.inventorytracker.server.listeners.PluginListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Adds players to the auto-saver on join and removes them on quit. Nothing happens while the saver
 * is disabled.
 */
public class PlayerAutoSaverStarter extends PluginListener<InventoryTracker> {
    private final InventoryAutoSaver inventoryAutoSaver;

    protected PlayerAutoSaverStarter(InventoryTracker plugin) {
        super(plugin);
        this.inventoryAutoSaver = plugin.getInventoryAutoSaver();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if(!inventoryAutoSaver.isEnabled())
            return;

        inventoryAutoSaver.startAutoSaving(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if(!inventoryAutoSaver.isEnabled())
            return;

        // Removing on quit stops the saver from holding entries for players who have left.
        inventoryAutoSaver.stopAutoSaving(event.getPlayer());
    }
}

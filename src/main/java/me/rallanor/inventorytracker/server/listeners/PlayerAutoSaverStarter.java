/*
 * Starts per-player auto-saving when a player joins and stops it when they quit, using the auto
 * saver fetched from the plugin once at construction. Both handlers do nothing while the auto
 * saver reports itself disabled.
 */
package me.rallanor.inventorytracker.server.listeners;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerAutoSaverStarter extends PluginListener<InventoryTracker> {
    private final InventoryAutoSaver inventoryAutoSaver;

    protected PlayerAutoSaverStarter(InventoryTracker plugin) {
        super(plugin);
        // Caches the plugin's shared auto saver so both handlers act on the same instance.
        this.inventoryAutoSaver = plugin.getInventoryAutoSaver();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if(!inventoryAutoSaver.isEnabled()) return;
        inventoryAutoSaver.startAutoSaving(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if(!inventoryAutoSaver.isEnabled()) return;
        inventoryAutoSaver.stopAutoSaving(event.getPlayer());
    }
}

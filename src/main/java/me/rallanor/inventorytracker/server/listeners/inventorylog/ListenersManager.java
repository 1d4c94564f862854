/*
 * Builds the four inventory-log listeners, each holding the plugin, and registers them with
 * Bukkit's plugin manager under this plugin.
 */
package me.rallanor.inventorytracker.server.listeners.inventorylog;

import java.util.List;

import me.rallanor.inventorytracker.InventoryTracker;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

/**
 * Creates the inventory log listeners and registers them with the server.
 */
public class ListenersManager {
    private final InventoryTracker plugin;

    public ListenersManager(InventoryTracker plugin) {
        this.plugin = plugin;
    }

    public void register() {
        List<Listener> listeners = List.of(
                new ConnectionInventorySaver(plugin),
                new DeathInventorySaver(plugin),
                new GenericInventorySavers(plugin),
                new PlayerAutoSaverStarter(plugin));
        // Every call creates new listener instances, so calling register twice would register a
        // second set.
        listeners.forEach(listener -> Bukkit.getPluginManager().registerEvents(listener, plugin));
    }
}

package me.rallanor.inventorytracker.api;

import me.rallanor.inventorytracker.api.config.ConfigLoader;
import me.rallanor.inventorytracker.api.database.InventoryTrackerTable;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;
import me.rallanor.inventorytracker.api.tasks.RetentionSystem;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.jetbrains.annotations.Nullable;

/**
 * All the public API of InventoryTracker is accessible from this interface.
 */
public interface InventoryTrackerAPI {

    /**
     * Provides access to the database which includes all the player inventories.
     * @return Database of InventoryTracker.
     */
    InventoryTrackerTable getInventoryTrackerDB();

    /**
     * Provides access to the auto-saving system of InventoryTracker.
     * @return The auto-saving system (which is basically a task.)
     */
    InventoryAutoSaver getInventoryAutoSaver();

    /**
     * Provides access to the retention system of InventoryTracker.
     * @return Retention system is a task that clears old logs.
     */
    RetentionSystem getRetentionSystem();

    /**
     * Provides access to the config system including config.yml and lang.yml.
     * @return Config loader object with all its methods.
     */
    ConfigLoader getConfigLoader();

    /**
     * Gets the API from the Bukkit service manager and returns it.
     * @return The registered API, or {@code null} if the plugin or its service is not available.
     */
    @Nullable
    static InventoryTrackerAPI getAPI() {
        // Checked first so callers get null when no plugin named "InventoryTracker" is present,
        // rather than a lookup against a service that cannot exist.
        if (Bukkit.getPluginManager().getPlugin("InventoryTracker") == null) {
            return null;
        }
        // A registration exists only after onEnable reaches its last step and until onDisable, so
        // null here also covers a plugin that failed to enable.
        RegisteredServiceProvider<InventoryTrackerAPI> serviceProvider = Bukkit.getServicesManager().getRegistration(InventoryTrackerAPI.class);
        if (serviceProvider == null) {
            return null;
        }
        // The provider is the plugin instance itself, so the returned object is the live plugin.
        return serviceProvider.getProvider();
    }

}

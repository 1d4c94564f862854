/*
 * Bukkit plugin entry point: onEnable loads configuration, opens database.db in the data folder,
 * updates the inventory logs table, and builds the update checker, Adventure audiences, plugin
 * loader, auto-saver and retention system. It then registers itself as the InventoryTrackerAPI
 * service for other plugins. The fields share these instances through the getters and stay null
 * until onEnable assigns them. onDisable shuts down each component that was created and removes
 * every service this plugin registered. The setters swap the auto-saver or retention system, and
 * onDisable stops whichever instance is current at that time.
 */
package me.rallanor.inventorytracker;

import me.rallanor.inventorytracker.api.InventoryTrackerAPI;
import me.rallanor.inventorytracker.api.config.ConfigLoader;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.database.InventoryTrackerTable;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;
import me.rallanor.inventorytracker.api.tasks.RetentionSystem;
import me.rallanor.inventorytracker.config.BaseConfigLoader;
import me.rallanor.inventorytracker.database.BaseInventoryTrackerTable;
import me.rallanor.inventorytracker.database.base.SQLConnectionProvider;
import me.rallanor.inventorytracker.libs.kyori.adventure.platform.bukkit.BukkitAudiences;
import me.rallanor.inventorytracker.requests.ModrinthUpdateChecker;
import me.rallanor.inventorytracker.requests.UpdateChecker;
import me.rallanor.inventorytracker.server.tasks.BaseInventoryAutoSaver;
import me.rallanor.inventorytracker.server.tasks.BaseRetentionSystem;
import me.rallanor.inventorytracker.server.utils.CustomPluginLoader;
import me.rallanor.inventorytracker.server.utils.FileUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * @see InventoryTrackerAPI
 */
public final class InventoryTracker extends JavaPlugin implements InventoryTrackerAPI {

    private SQLConnectionProvider connectionProvider;
    private InventoryTrackerTable inventoryTrackerTable;
    private InventoryAutoSaver inventoryAutoSaver;
    private RetentionSystem retentionSystem;
    private UpdateChecker updateChecker;
    private BukkitAudiences adventure;
    private ConfigLoader configLoader;
    private CustomPluginLoader pluginLoader;

    @Override
    public void onEnable() {
        // configLoader is assigned first because inDebugMode dereferences it, so calling that
        // method before onEnable would fail.
        configLoader = new BaseConfigLoader(this);
        configLoader.load();
        // Database file 'database.db' inside the plugin folder
        connectionProvider = new SQLConnectionProvider(getConfig(), getLogger(), FileUtils.createFile(getDataFolder().getAbsolutePath() + "/database.db", false));
        inventoryTrackerTable = new BaseInventoryTrackerTable(connectionProvider);
        // The returned future is not joined, so setup continues without waiting for the table
        // update to finish.
        inventoryTrackerTable.getInventoryLogsTable().updateTable();
        // Checks Modrinth for plugin updates
        updateChecker = new ModrinthUpdateChecker(this, "inventorytracker");
        adventure = BukkitAudiences.create(this);
        pluginLoader = new CustomPluginLoader(this);
        inventoryAutoSaver = new BaseInventoryAutoSaver(this);
        retentionSystem = new BaseRetentionSystem(this);
        // Runs after the auto-saver and retention system are constructed, so both fields are
        // already set when the loader runs.
        pluginLoader.load();
        updateChecker.cacheLatestVersion(); // Caches the latest version
        if (isDevBuild()) {
            getLogger().warning("Currently running a DEV BUILD, you will not get support of fixes for this version!");
        }
        // Allowing to access the API from other plugins
        Bukkit.getServicesManager().register(InventoryTrackerAPI.class, this, this, ServicePriority.Normal);
    }

    @Override
    public void onDisable() {
        // The null checks cover an onEnable that threw partway through, which leaves the later
        // fields unassigned.
        if (connectionProvider != null) {
            connectionProvider.disable();
        }
        if (pluginLoader != null) {
            pluginLoader.unload();
        }
        if (adventure != null) {
            adventure.close();
        }
        // Tasks are stopped only when they report being enabled, so a task that was never started
        // or was already stopped is left alone.
        if (inventoryAutoSaver != null && inventoryAutoSaver.isEnabled()) {
            inventoryAutoSaver.stop();
        }
        if (retentionSystem != null && retentionSystem.isEnabled()) {
            retentionSystem.stop();
        }
        // Unregistering the API from other plugins
        Bukkit.getServicesManager().unregisterAll(this);
    }

    public boolean isDevBuild() {
        // Case-sensitive suffix test: a version like X-DEV gives true, while X-dev or X gives
        // false.
        return getDescription().getVersion().endsWith("-DEV");
    }

    public boolean inDebugMode() {
        // True if generic.debug is true or this is a dev build; a missing key falls back to false.
        return configLoader.getBool(ConfigKey.DEBUG, false) || isDevBuild();
    }

    @Override
    public InventoryTrackerTable getInventoryTrackerDB() {
        return inventoryTrackerTable;
    }

    @Override
    public InventoryAutoSaver getInventoryAutoSaver() {
        return inventoryAutoSaver;
    }

    @Override
    public RetentionSystem getRetentionSystem() {
        return retentionSystem;
    }

    @Override
    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    @NotNull
    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    @NotNull
    public BukkitAudiences getAdventure() {
        return adventure;
    }

    /**
     * Only the field is replaced; the previous instance is not stopped here.
     */
    public void setInventoryAutoSaver(InventoryAutoSaver inventoryAutoSaver) {
        this.inventoryAutoSaver = inventoryAutoSaver;
    }

    public void setRetentionSystem(RetentionSystem retentionSystem) {
        this.retentionSystem = retentionSystem;
    }

}

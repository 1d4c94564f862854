/*
 * Starts the plugin's server-side parts in a fixed order: load registers event listeners, then the
 * main command, then asks the update checker whether this build is the latest. The update result
 * comes back through a callback, which logs two warnings with the latest and current versions when
 * it is not. unload does nothing.
 */
package me.rallanor.inventorytracker.server.utils;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.server.commands.ITMainCommand;
import me.rallanor.inventorytracker.server.listeners.inventorylog.ListenersManager;

public class CustomPluginLoader {
    /**
     * The plugin instance, passed to every listener manager, command and update check this loader
     * creates.
     */
    private final InventoryTracker plugin;

    public CustomPluginLoader(InventoryTracker plugin) {
        this.plugin = plugin;
    }

    public void load() {
        loadListeners();
        loadCommands();
        checkForUpdates();
    }

    public void unload() {
    }

    private void loadListeners() {
        new ListenersManager(plugin).register();
    }

    private void loadCommands() {
        new ITMainCommand(plugin).get().register(plugin);
    }

    private void checkForUpdates() {
        plugin.getUpdateChecker().isLatest((result, version) -> {
            // A true result means the build is current, so nothing is logged.
            if (result) return;

            plugin.getLogger().warning("[Update Checker] Update available on Modrinth and BuiltByBit. ( "
                    + "Latest -> v" + version + " | " + "Current -> v" + plugin.getDescription().getVersion() + " )");
            plugin.getLogger().warning("[Update Checker] Download it from here https://modrinth.com/plugin/inventorytracker.");
        });
    }
}

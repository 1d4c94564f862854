/*
 * Defines the reload subcommand. It reloads the configuration, replaces the auto-saver and
 * retention tasks, refreshes the cached latest version, and reports the elapsed time to both the
 * log and the sender.
 */
package me.rallanor.inventorytracker.server.commands.subcommands;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;
import me.rallanor.inventorytracker.server.tasks.BaseInventoryAutoSaver;
import me.rallanor.inventorytracker.server.tasks.BaseRetentionSystem;

public class ReloadCommand extends SubCommand<InventoryTracker> {

    public ReloadCommand(InventoryTracker plugin) {
        super(plugin, "reload");
    }

    @Override
    public void setup() {
        withPermissions(Permission.RELOAD_COMMAND.getValue(), Permission.FULL_PERM.getValue());
        executes((sender, args) -> {
            // The prefix is read before the reload, so both messages to the sender use the old
            // prefix text.
            String prefix = plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX);
            plugin.getLogger().warning("Started Inventory tracker reload!");
            sender.sendMessage(prefix + "§eStarted InventoryTracker reload...");
            final long start = System.currentTimeMillis();
            plugin.getConfigLoader().reload();
            // The running tasks are stopped before their replacements are created. The
            // replacements are built after the config reload, so any settings they read at
            // construction come from the reloaded files.
            plugin.getInventoryAutoSaver().stop();
            plugin.getRetentionSystem().stop();
            plugin.setInventoryAutoSaver(new BaseInventoryAutoSaver(plugin));
            plugin.setRetentionSystem(new BaseRetentionSystem(plugin));
            plugin.getUpdateChecker().cacheLatestVersion();
            final long end = System.currentTimeMillis();
            plugin.getLogger().warning("Reload successfully finished in " + (end - start) + "ms");
            sender.sendMessage(prefix + "§aPlugin reloaded successfully in §2" + (end - start) + "ms");
        });
    }
}

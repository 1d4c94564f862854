/*
 * Adds the deletealldata child command, which lets only the console remove all saved inventory
 * logs and then reports the removal's result.
 */
package me.rallanor.inventorytracker.server.commands.subcommands.bulkupdate;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;

import org.bukkit.command.ConsoleCommandSender;

public class DeleteAllCommand extends SubCommand<InventoryTracker> {

    private final InventoryLogsTable inventoryLogsTable;

    public DeleteAllCommand(InventoryTracker plugin) {
        super(plugin, "deletealldata");

        // The logs table is fetched once here, so the plugin's database must be set up before this
        // command is constructed.
        this.inventoryLogsTable = plugin.getInventoryTrackerDB().getInventoryLogsTable();
    }

    @Override
    public void setup() {
        withPermissions(Permission.BULK_UPDATE_DELETE_ALL.getValue(), Permission.FULL_PERM.getValue());

        // The requirement admits only the console, and the console handler below is the only
        // executor this command defines.
        withRequirement(sender -> sender instanceof ConsoleCommandSender);

        executesConsole((console, args) -> {
            String prefix = plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX);

            // The reply waits for the table's removal to complete and prints its result value,
            // which the message reports as the deleted count, after the prefix.
            inventoryLogsTable.removeSavedInventories()
                    .thenAccept(result -> {
                        console.sendMessage(prefix + "§e" + result + " §7logs deleted successfully!");
                    });
        });
    }

}

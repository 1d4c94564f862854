/*
 * Defines the forcebackup subcommand, with which a player saves an online target's current
 * inventory, ender chest and stats as a new log entry with the FORCED log type. The player then
 * gets a confirmation once the save completes.
 */
package me.rallanor.inventorytracker.server.commands.subcommands;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.server.commands.base.framework.arguments.PlayerArgument;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;

import org.bukkit.entity.Player;

public class SaveInventoryCommand extends SubCommand<InventoryTracker> {

    private final InventoryLogsTable inventoryLogsTable;

    public SaveInventoryCommand(InventoryTracker plugin) {
        super(plugin, "forcebackup");
        this.inventoryLogsTable = plugin.getInventoryTrackerDB().getInventoryLogsTable();
    }

    @Override
    public void setup() {
        withPermissions(Permission.SAVE_COMMAND.getValue(), Permission.FULL_PERM.getValue());
        withArguments(new PlayerArgument("target"));
        executesPlayer((player, args) -> {
            // PlayerArgument yields a Player here, whose live inventory, ender chest and stats are
            // passed to the save.
            Player target = (Player) args.get("target");
            // The target's UUID comes first and the command sender's UUID third. The saved result
            // passed to thenAccept is not read, and only the BACKUP_CREATED message with {target}
            // replaced is sent.
            inventoryLogsTable.saveInventory(
                    target.getUniqueId(),
                    new SaveReason(LogType.FORCED),
                    player.getUniqueId(),
                    target.getInventory(),
                    target.getEnderChest(),
                    new GenericStats(target),
                    ""
            ).thenAccept(savedInventory ->
                    player.sendMessage(plugin.getConfigLoader()
                            .getLangLoader()
                            .getString(LangKey.PREFIX, LangKey.BACKUP_CREATED)
                            .replace("{target}", target.getName())));
        });
    }
}

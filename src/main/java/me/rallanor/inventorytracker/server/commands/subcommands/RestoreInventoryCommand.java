/*
 * Defines the restore subcommand, which only players can run. With a player argument, it loads
 * that player's saved inventories from the log table and opens a browsing GUI, or sends a
 * not-found message when there are none. Without an argument, it opens a GUI of online players.
 */
package me.rallanor.inventorytracker.server.commands.subcommands;

import java.util.Optional;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.server.commands.base.framework.arguments.OfflinePlayerArgument;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;
import me.rallanor.inventorytracker.server.guis.OnlinePlayersGUI;
import me.rallanor.inventorytracker.server.guis.SavedInventoriesGUI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class RestoreInventoryCommand extends SubCommand<InventoryTracker> {

    private final InventoryLogsTable inventoryLogsTable;

    public RestoreInventoryCommand(InventoryTracker plugin) {
        super(plugin, "restore");
        this.inventoryLogsTable = plugin.getInventoryTrackerDB().getInventoryLogsTable();
    }

    @Override
    public void setup() {
        withPermissions(Permission.RESTORE_COMMAND.getValue(), Permission.FULL_PERM.getValue());
        withOptionalArguments(new OfflinePlayerArgument("player"));
        executesPlayer((player, args) -> {
            // The argument is declared optional, so it is read as an Optional rather than through
            // get.
            Optional<Object> optionalTarget = args.getOptional("player");
            optionalTarget.ifPresentOrElse(targetObj -> {
                final OfflinePlayer offlineTarget = (OfflinePlayer) targetObj;
                // The thenAccept callback may run on whichever thread completes the future, so the
                // GUI is opened through a synchronous scheduler task on the server thread. The
                // chat message is sent directly.
                inventoryLogsTable.getPlayerSavedInventories(offlineTarget).thenAccept(savedInventories -> {
                    if(savedInventories.isEmpty()) {
                        player.sendMessage(plugin.getConfigLoader()
                                .getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.NO_INVENTORY_SAVE_FOUND)
                                .replace("{target}", offlineTarget.getName())
                        );
                    } else {
                        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
                                () -> new SavedInventoriesGUI(plugin).open(player, offlineTarget, savedInventories));
                    }
                });
            }, () -> new OnlinePlayersGUI(plugin).open(player));
        });
    }
}

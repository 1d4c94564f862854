/*
 * Defines the clear subcommand, which deletes every saved inventory of one player from the
 * inventory log table. The setup method registers the permissions, a single offline-player
 * argument and the executor. Console senders delete at once, while players must confirm in a GUI
 * first. The deleteData method runs the asynchronous removal and reports the outcome to the
 * sender.
 */
package me.rallanor.inventorytracker.server.commands.subcommands;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.database.InventoryLogsTable;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.server.commands.base.framework.arguments.OfflinePlayerArgument;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;
import me.rallanor.inventorytracker.server.enums.GUIResult;
import me.rallanor.inventorytracker.server.guis.ConfirmGUI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClearCommand extends SubCommand<InventoryTracker> {

    private final InventoryLogsTable inventoryLogsTable;

    public ClearCommand(InventoryTracker plugin) {
        super(plugin, "clear");
        this.inventoryLogsTable = plugin.getInventoryTrackerDB().getInventoryLogsTable();
    }

    @Override
    public void setup() {
        withPermissions(Permission.CLEAR_COMMAND.getValue(), Permission.FULL_PERM.getValue());
        withArguments(new OfflinePlayerArgument("target"));
        executes((sender, args) -> {
            OfflinePlayer target = (OfflinePlayer) args.get("target");
            // Non-player senders cannot open inventories, so the confirmation is skipped for them.
            if(!(sender instanceof Player)) {
                deleteData(sender, target);
                return;
            }
            // The confirmation GUI is opened from a synchronous scheduler task on the server
            // thread. Any result other than CANCELLED deletes the data, and the inventory closes
            // in every case.
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
                    () -> new ConfirmGUI(Component.text("§4§l§nONCE DELETE YOU CAN'T GO BACK!")).open(((Player) sender), (result -> {
                        if(result != GUIResult.CANCELLED) {
                            deleteData(sender, target);
                        }
                        ((Player) sender).closeInventory();
                    })));
        });
    }

    private void deleteData(CommandSender sender, @NotNull OfflinePlayer target) {
        inventoryLogsTable.removePlayerSavedInventories(target).thenAccept(result -> {
            // A count of zero removed entries sends the configured no-save-found message with
            // {target} replaced. Any other count reports success.
            if(result == 0) {
                sender.sendMessage(plugin.getConfigLoader()
                        .getLangLoader()
                        .getString(LangKey.PREFIX, LangKey.NO_INVENTORY_SAVE_FOUND)
                        .replace("{target}", target.getName()));
                return;
            }
            sender.sendMessage("§8§l» §aEvery saved inventory of " + target.getName() + " was successfully deleted.");
        });
    }
}

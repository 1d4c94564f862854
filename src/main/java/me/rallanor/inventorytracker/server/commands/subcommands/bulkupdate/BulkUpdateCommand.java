/*
 * Registers the bulkupdate subcommand, which groups bulk operations. It sets its permissions,
 * attaches DeleteAllCommand as a child, and tells a player who runs it that it is console-only.
 */
package me.rallanor.inventorytracker.server.commands.subcommands.bulkupdate;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PlainPermission;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.StartsWithPermission;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;

import org.bukkit.Bukkit;

public class BulkUpdateCommand extends SubCommand<InventoryTracker> {

    public BulkUpdateCommand(InventoryTracker plugin) {
        super(plugin, "bulkupdate");
    }

    @Override
    public void setup() {
        withPermissions(new StartsWithPermission(Permission.BULK_UPDATE.getValue()), new PlainPermission(Permission.FULL_PERM.getValue()));

        // The child gets the plugin through a name lookup in the plugin manager and a cast.
        // DeleteAllCommand reads its database table in its constructor, so the plugin must be
        // loaded with its database ready when setup runs.
        withSubCommands(
                new DeleteAllCommand((InventoryTracker) Bukkit.getPluginManager().getPlugin("InventoryTracker"))
        );

        executesPlayer((player, args) -> {
            String prefix = plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX);
            player.sendMessage(prefix + "§cBulk updates only work from the console");
        });
    }

}

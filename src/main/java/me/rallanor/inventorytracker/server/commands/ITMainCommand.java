/*
 * Assembles the root "inventorytracker" command tree. get() creates a command under this
 * supplier's name and attaches seven subcommands that each receive the same plugin instance. It
 * sets the root's own executor to whatever a separate HelpCommand instance stores under
 * ExecutorType.GENERIC, so a bare root invocation runs that executor.
 */
package me.rallanor.inventorytracker.server.commands;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.ExecutorType;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.GenericCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.CommandAPI;
import me.rallanor.inventorytracker.server.commands.base.utility.CommandSupplier;
import me.rallanor.inventorytracker.server.commands.subcommands.ClearCommand;
import me.rallanor.inventorytracker.server.commands.subcommands.HelpCommand;
import me.rallanor.inventorytracker.server.commands.subcommands.InfoCommand;
import me.rallanor.inventorytracker.server.commands.subcommands.ReloadCommand;
import me.rallanor.inventorytracker.server.commands.subcommands.RestoreInventoryCommand;
import me.rallanor.inventorytracker.server.commands.subcommands.SaveInventoryCommand;
import me.rallanor.inventorytracker.server.commands.subcommands.bulkupdate.BulkUpdateCommand;

public class ITMainCommand extends CommandSupplier {
    
    /**
     * Shared with every subcommand built in get(); none of them is given a different plugin.
     */
    private final InventoryTracker plugin;

    public ITMainCommand(InventoryTracker plugin) {
        super("inventorytracker");
        this.plugin = plugin;
    }

    @Override
    public CommandAPI get() {
        // Every call builds a fresh tree with new subcommand objects. Subcommands are keyed by
        // lowercased name, so two with the same name would leave only the later one.
        return create(getName())
                .withSubCommands(
                    new SaveInventoryCommand(this.plugin),
                    new RestoreInventoryCommand(this.plugin),
                    new ClearCommand(this.plugin),
                    new BulkUpdateCommand(this.plugin),
                    new InfoCommand(this.plugin),
                    new HelpCommand(this.plugin),
                    new ReloadCommand(this.plugin)
                )
                .executes((GenericCommandExecutor) new HelpCommand(this.plugin).getMeta().getExecutors().get(ExecutorType.GENERIC));
    }
}

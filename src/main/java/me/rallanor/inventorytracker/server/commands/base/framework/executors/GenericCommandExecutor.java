/*
 * Executor that accepts any CommandSender with the parsed arguments. GetType reports GENERIC,
 * which tells it apart from the console-only and player-only executors.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.executors;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.CommandArguments;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface GenericCommandExecutor extends ICommandExecutor {

    void run(final CommandSender sender, final CommandArguments args);

    @Override
    default ExecutorType getType() {
        return ExecutorType.GENERIC;
    }
}

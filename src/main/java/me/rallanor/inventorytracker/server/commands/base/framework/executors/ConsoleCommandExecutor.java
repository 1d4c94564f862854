/*
 * Executor for commands run from the server console. Run receives the ConsoleCommandSender and the
 * parsed arguments, and getType reports CONSOLE.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.executors;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.CommandArguments;

import org.bukkit.command.ConsoleCommandSender;

@FunctionalInterface
public interface ConsoleCommandExecutor extends ICommandExecutor {

    void run(final ConsoleCommandSender sender, final CommandArguments args);

    @Override
    default ExecutorType getType() {
        return ExecutorType.CONSOLE;
    }
}

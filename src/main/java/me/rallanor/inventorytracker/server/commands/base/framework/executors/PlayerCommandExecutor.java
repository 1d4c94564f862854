/*
 * Executor whose run receives the sender already typed as a Player. GetType reports PLAYER so it
 * can be told apart from the others.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.executors;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.CommandArguments;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface PlayerCommandExecutor extends ICommandExecutor {

    void run(final Player sender, final CommandArguments args);

    @Override
    default ExecutorType getType() {
        return ExecutorType.PLAYER;
    }
}

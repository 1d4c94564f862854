/*
 * Common parent of the executor interfaces; it declares no run, only getType.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.executors;

public interface ICommandExecutor {

    default ExecutorType getType(){
        return ExecutorType.UNDEFINED;
    }
}

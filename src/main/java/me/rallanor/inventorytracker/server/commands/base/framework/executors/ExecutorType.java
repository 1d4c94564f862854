/*
 * Kinds of executor; UNDEFINED is what ICommandExecutor reports by default.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.executors;

public enum ExecutorType {

    GENERIC, CONSOLE, PLAYER, UNDEFINED
}

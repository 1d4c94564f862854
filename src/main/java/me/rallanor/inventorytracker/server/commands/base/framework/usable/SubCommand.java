package me.rallanor.inventorytracker.server.commands.base.framework.usable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command that is a subcommand of another command.
 * Useful to hold the plugin instance in the subclass.
 * @param <T> The plugin that owns the command.
 */
public abstract class SubCommand<T extends JavaPlugin> extends CommandAPICommand {
    protected final T plugin;

    public SubCommand(T plugin, String commandName) {
        // super() already ran setup() before plugin is assigned here, so setup must read plugin
        // only inside deferred callbacks.
        super(commandName);
        this.plugin = plugin;
    }
}

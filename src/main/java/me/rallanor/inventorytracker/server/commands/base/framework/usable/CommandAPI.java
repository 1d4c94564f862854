package me.rallanor.inventorytracker.server.commands.base.framework.usable;

import me.rallanor.inventorytracker.server.commands.base.framework.AbstractCommandAPICommand;

/**
 * CommandAPI is a class that allows you to create a command for your plugin.
 */
public class CommandAPI extends AbstractCommandAPICommand<CommandAPI> {
    public CommandAPI(String commandName) {
        super(commandName);
    }

    /**
     * Returns this, so chained builder calls inherited from the base keep the concrete CommandAPI
     * type.
     */
    @Override
    public CommandAPI instance() {
        return this;
    }
}

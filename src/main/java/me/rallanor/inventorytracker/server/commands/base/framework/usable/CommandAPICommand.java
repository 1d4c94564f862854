package me.rallanor.inventorytracker.server.commands.base.framework.usable;

import me.rallanor.inventorytracker.server.commands.base.framework.AbstractCommandAPICommand;

/**
 * CommandAPICommand is a class that allows you to create a command for your plugin.
 * It requires you to implement the setup method.
 */
public abstract class CommandAPICommand extends AbstractCommandAPICommand<CommandAPICommand> {
    public CommandAPICommand(String commandName) {
        super(commandName);
        // setup() runs from this constructor, before any subclass field is assigned, so setup may
        // only read such fields lazily, as inside executor lambdas.
        setup();
    }

    public abstract void setup();

    @Override
    public CommandAPICommand instance() {
        return this;
    }
}

/*
 * Base for objects that build a CommandAPI root command on demand and can list help entries. The
 * create method gives the new command a help executor only when getHelp returns entries.
 */
package me.rallanor.inventorytracker.server.commands.base.utility;

import java.util.function.Supplier;

import me.rallanor.inventorytracker.server.commands.base.framework.usable.CommandAPI;
import me.rallanor.inventorytracker.server.commands.base.utility.helpers.HelpExecutor;
import me.rallanor.inventorytracker.server.commands.base.utility.helpers.Helpable;

public abstract class CommandSupplier implements Supplier<CommandAPI>, Helpable {

    protected final String name;

    public CommandSupplier(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * With the default Helpable list, which is empty, no executor is attached.
     */
    protected CommandAPI create(String name) {
        CommandAPI command = new CommandAPI(name);
        if(!getHelp().isEmpty()) {
            command.executes(new HelpExecutor(this));
        }
        return command;
    }

}

package me.rallanor.inventorytracker.server.commands.base.framework.utils;

import java.util.Collection;

import org.bukkit.command.CommandSender;

/**
 * This class is for working with suggestion suppliers.
 */

@FunctionalInterface
public interface SuggestionSupplier {

    /**
     * Function to be implemented on how to get the suggestion string.
     * @param sender The sender object that will receive the suggestion.
     * @return A list of string suggestions
     */
    Collection<String> get(CommandSender sender);

}

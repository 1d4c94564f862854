/*
 * Boolean argument that accepts only the words true and false, in any letter case, and suggests
 * both.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

import java.util.List;

public class BooleanArgument extends Argument<Boolean> {

    public BooleanArgument(String name) {
        super(name);

        replaceErrorMessage(insertedValue -> getName() + " has to be a boolean!");
        replaceSuggestions(sender -> List.of("true", "false"));
    }

    @Override
    public boolean validate(String string) {
        // Matching is case-insensitive, as is Boolean.parseBoolean, so "TRUE" validates and then
        // parses to true.
        return string.equalsIgnoreCase("true") || string.equalsIgnoreCase("false");
    }

    @Override
    public Boolean parse(final String[] args, final int currentIndex) {
        return Boolean.parseBoolean(args[currentIndex]);
    }
}

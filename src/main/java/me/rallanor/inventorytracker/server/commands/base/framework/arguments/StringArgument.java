/*
 * Argument that returns the one word at its index unchanged. Validate accepts every input,
 * including an empty string.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

public class StringArgument extends Argument<String> {

    public StringArgument(String name) {
        super(name);

        replaceErrorMessage(insertedValue -> getName() + " has to be a string!");
    }

    @Override
    public boolean validate(String string) {
        return true;
    }

    @Override
    public String parse(final String[] args, final int currentIndex) {
        return args[currentIndex];
    }
}

/*
 * Argument for a double value that accepts exactly what Double.parseDouble accepts and gives no
 * suggestions.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

public class DoubleArgument extends Argument<Double> {

    public DoubleArgument(String name) {
        super(name);

        replaceErrorMessage(insertedValue -> getName() + " has to be a double!");
    }

    @Override
    public boolean validate(String string) {
        // The input is parsed once only to catch NumberFormatException. "1e3" passes and parses to
        // 1000.0, and "NaN" or "Infinity" also pass.
        try {
            Double.parseDouble(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public Double parse(String[] args, int currentIndex) {
        return Double.parseDouble(args[currentIndex]);
    }
}

/*
 * Argument for a float value, validated by test-parsing with Float.parseFloat, with no
 * suggestions.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

public class FloatArgument extends Argument<Float> {

    public FloatArgument(String name) {
        super(name);

        replaceErrorMessage(insertedValue -> getName() + " has to be a floating value!");
    }

    @Override
    public boolean validate(String string) {
        // Out-of-range input still passes: "1e40" lies outside float range and parses to Infinity
        // instead of failing.
        try {
            Float.parseFloat(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public Float parse(String[] args, int currentIndex) {
        return Float.parseFloat(args[currentIndex]);
    }
}

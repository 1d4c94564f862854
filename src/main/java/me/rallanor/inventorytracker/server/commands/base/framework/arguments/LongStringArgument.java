/*
 * Argument that takes every remaining word from its position onward and joins them with single
 * spaces, so it consumes the rest of the line.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LongStringArgument extends Argument<String> {

    public LongStringArgument(String name) {
        super(name);

        replaceErrorMessage(insertedValue -> getName() + " has to be a string!");
    }

    @Override
    public boolean validate(String string) {
        return true;
    }

    @Override
    public String parse(final String[] args, final int currentIndex) {
        // Example: args set, x, hello, world at index 2 yield "hello world". An index equal to
        // args.length yields an empty string.
        final List<String> msgArgs = new ArrayList<>(Arrays.asList(args).subList(currentIndex, args.length));

        return StringUtils.join(msgArgs, " ");
    }
}

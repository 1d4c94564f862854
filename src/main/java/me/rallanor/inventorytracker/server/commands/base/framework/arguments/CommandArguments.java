/*
 * Turns raw command words into named values by parsing the required arguments by position, then
 * the optional ones. It keeps them in insertion order, so they can be looked up by index or by
 * name.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@SuppressWarnings("ALL")
public class CommandArguments {

    private final Map<String, Object> parsedArgs = new LinkedHashMap<>();

    public CommandArguments(final List<Argument<?>> arguments, final List<Argument<?>> optionalArguments, final String[] cmdArgs) {
        // Each required argument parses the word at its own index. Parsing stops early when fewer
        // words were typed, and nothing is validated here.
        for (int i = 0; i <= arguments.size() - 1; i++) {
            if (cmdArgs.length - 1 < i) break;

            final Argument<?> argument = arguments.get(i);
            parsedArgs.put(
                    argument.getName(),
                    argument.parse(cmdArgs, i)
            );
        }

        // Optional arguments follow right after the parsed required ones
        final int requiredParsed = parsedArgs.size();

        // Optional arguments start where required parsing ended. With 2 required arguments and the
        // words a b c, the first optional argument reads index 2.
        for (int i = 0; i <= optionalArguments.size() - 1; i++) {
            final int argToParseIndex = requiredParsed + i;

            if (cmdArgs.length - 1 < argToParseIndex) break;

            final Argument<?> argument = optionalArguments.get(i);
            parsedArgs.put(
                    argument.getName(),
                    argument.parse(cmdArgs, argToParseIndex)
            );
        }
    }

    public Object get(final int index) {
        // The index follows insertion order. An index past the parsed count throws
        // ArrayIndexOutOfBoundsException, in getOptional as well.
        return parsedArgs.values().toArray()[index];
    }

    public Object get(final String name) {
        // The name is lowercased before lookup, in line with the rule that argument names are
        // lowercase.
        return parsedArgs.get(name.toLowerCase());
    }

    public Optional<Object> getOptional(final int index) {
        return Optional.ofNullable(parsedArgs.values().toArray()[index]);
    }

    public Optional<Object> getOptional(final String name) {
        return Optional.ofNullable(parsedArgs.get(name.toLowerCase()));
    }
}

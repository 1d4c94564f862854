package me.rallanor.inventorytracker.server.commands.base.framework.arguments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PermissionNode;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PlainPermission;
import me.rallanor.inventorytracker.server.commands.base.framework.utils.StringSupplier;
import me.rallanor.inventorytracker.server.commands.base.framework.utils.SuggestionSupplier;

import org.bukkit.command.CommandSender;

/**
 * This class represents an argument of a command
 *
 * @param <T> Type of the argument
 */
public abstract class Argument<T> {

    private final String name;
    private final List<PermissionNode> permissionNodes = new ArrayList<>();
    /**
     * Defaults: no suggestions, every sender passes the requirement, and a fixed error text that
     * ignores the inserted value.
     */
    private SuggestionSupplier suggestionSupplier = sender -> Collections.emptyList();
    private Predicate<CommandSender> requirement = unused -> true;
    private StringSupplier errorMessage = string -> "Invalid Argument Value!";

    /**
     * @param name Argument name. Has to be lowercase and unique
     */
    public Argument(final String name) {
        this.name = name;
    }

    /**
     * Validate user's input. If true, the argument is parsed into the type of {@link Argument} using {@link Argument#parse(String[], int)}
     *
     * @param input String to validate
     * @return true, if the string matches the type. false otherwise
     */
    public abstract boolean validate(String input);

    /**
     * Parse the input into a type of {@link Argument}. That's what getters are for in the {@link CommandArguments} class
     *
     * @param args All command arguments
     * @param currentIndex Index of the argument to parse
     * @return Instance of type {@link  Argument}
     */
    public abstract T parse(final String[] args, final int currentIndex);

    /**
     * Get's the argument's name, that has to be unique and lowercase
     *
     * @return Argument's name
     */
    public final String getName() {
        return name;
    }

    /**
     * Set's a set of suggestions of the argument.
     *
     * @param suggestion Supplier of suggestions with a regard to {@link CommandSender}. It is used to replace the default one. (Default one returns an empty list)
     * @return {@link Argument}
     */
    public final Argument<T> replaceSuggestions(final SuggestionSupplier suggestion) {
        this.suggestionSupplier = suggestion;
        return this;
    }

    /**
     * Get's the suggestion provider's, that has previously been mutated, (or not), value
     *
     * @return Suggestions for the argument
     */
    public final List<String> getSuggestions(final CommandSender sender) {
        // A fresh list on each call, so callers may add or remove entries without changing what
        // the supplier returns later.
        return new ArrayList<>(suggestionSupplier.get(sender));
    }

    /**
     * Error message for invalid values
     *
     * @param message String supplier to replace {@link #errorMessage}
     * @return {@link Argument}
     */
    public final Argument<T> replaceErrorMessage(final StringSupplier message) {
        this.errorMessage = message;
        return this;
    }

    /**
     * Get's the error message
     *
     * @return Error message
     */
    public final String errorMessage(final String insertedValue) {
        return errorMessage.get(insertedValue);
    }

    /**
     * Set's {@link #permissionNodes} of the argument, so if the sender has at least one of them, they are able to use that argument
     *
     * @param permissions {@link PermissionNode}s that will be added to the {@link #permissionNodes}
     * @return {@link Argument}
     */
    public final Argument<T> withPermissions(final PermissionNode... permissions) {
        // Nodes build up across calls: repeated calls add to the list, never replace it, and
        // duplicates are kept.
        this.permissionNodes.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Adds a string permissions that will be converted to a {@link PlainPermission}
     *
     * @param permissions String permissions
     * @return {@link Argument}
     */
    public final Argument<T> withPermissions(final String... permissions) {
        // Each string is lowercased by PlainPermission, and an empty string yields a node that
        // every sender passes.
        for (final String permission : permissions) {
            this.permissionNodes.add(new PlainPermission(permission));
        }

        return this;
    }

    /**
     * Set's {@link #requirement} of the argument, so if the {@link CommandSender} matches predicate it'll be allowed to use this argument
     *
     * @param requirement custom requirement
     * @return {@link Argument}
     */
    public final Argument<T> withRequirement(Predicate<CommandSender> requirement) {
        // Unlike permissions, this replaces any earlier predicate, so only the last one set
        // applies.
        this.requirement = requirement;
        return this;
    }

    /**
     * Checks if sender has sufficient permissions to use this argument
     *
     * @param sender Command sender
     * @return true if has sufficient permissions, false otherwise
     */
    public boolean hasSufficientPermissions(final CommandSender sender) {
        // Operators and holders of "*" pass even when none of the listed nodes match.
        if (sender.isOp() || sender.hasPermission("*")) return true;
        // An argument with no nodes is open to every sender.
        if (permissionNodes.isEmpty()) return true;

        // One matching node is enough; the nodes are alternatives, not all required.
        return permissionNodes.stream().anyMatch(permissionNode -> permissionNode.has(sender));
    }

    /**
     * Test if the sender matches the predicate of {@link #requirement}
     *
     * @param sender Command sender
     * @return true if match, false otherwise
     */
    public boolean canExecute(CommandSender sender) {
        // Checked separately from hasSufficientPermissions; neither method calls the other.
        return requirement.test(sender);
    }
}

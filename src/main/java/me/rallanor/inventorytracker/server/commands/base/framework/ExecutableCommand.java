/*
 * Runs a command described by a CommandMeta, acting as both Bukkit executor and tab completer.
 * onCommand checks player permissions and the requirement, builds a usage line, then walks the
 * tokens by position. Tokens within the required and optional positions are validated against
 * those arguments. The first token beyond them is looked up as a subcommand, which receives the
 * remaining tokens through its own onCommand. If no subcommand takes over, the stored executors
 * run according to the sender's type. onTabComplete follows the same positional layout: it
 * suggests argument values or permitted subcommand names, or recurses into a typed subcommand.
 */
package me.rallanor.inventorytracker.server.commands.base.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.Argument;
import me.rallanor.inventorytracker.server.commands.base.framework.arguments.CommandArguments;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.ConsoleCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.ExecutorType;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.GenericCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.PlayerCommandExecutor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public abstract class ExecutableCommand implements CommandExecutor, TabCompleter {

    /**
     * This is the same object that AbstractCommandAPICommand's builder methods mutate, so
     * configuration made there is what dispatch reads here.
     */
    private final CommandMeta meta;

    public ExecutableCommand(CommandMeta meta) {
        this.meta = meta;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        final StringBuilder commandWithArgumentsString = new StringBuilder();
        // The permission check applies only to players; console and other senders skip it, while
        // the requirement below applies to everyone. A false return lets Bukkit print the
        // command's configured usage.
        if(sender instanceof Player) {
            if(!meta.hasSufficientPermissions(sender)) {
                sender.sendMessage("§8§l» §c§lNon disponi dei permessi neccessari per poter utilizzare questo comando!");
                return false;
            }
        }
        if(!meta.canExecute(sender))
            return false;

        // Example: ancestors [a, b], where b has argument x, and this command c with argument y,
        // give "/a b <x> c <y>" with color codes. The root's own arguments are not printed because
        // the loop skips index 0.
        if(meta.isExecutedAsSubCommand()) {
            commandWithArgumentsString.append("§8§l» §f/" + meta.getExecutedFrom().get(0).getMeta().getName());
            meta.getExecutedFrom().forEach(executedFromCommand -> {
                if(meta.getExecutedFrom().indexOf(executedFromCommand) <= 0)
                    return;
                commandWithArgumentsString.append(" §f" + executedFromCommand.getMeta().getName());
                if(executedFromCommand.getMeta().hasArguments())
                    commandWithArgumentsString.append(" §7" + executedFromCommand.getMeta().getArgumentsString());
            });
            commandWithArgumentsString.append(" §f" + meta.getName());
            if (meta.hasArguments())
                commandWithArgumentsString.append(" §7" + meta.getArgumentsString());
        } else
            commandWithArgumentsString.append("§8§l» §f/" + meta.getName() + " §7" + meta.getArgumentsString());


        // Only required arguments set the minimum; missing optional ones are allowed.
        if(args.length < meta.getArguments().size()) {
            sender.sendMessage("");
            sender.sendMessage("§8§l» §c§lCorrect command usage");
            sender.sendMessage(commandWithArgumentsString.toString());
            sender.sendMessage("");
            return false;
        }

        for (int i = 0; i <= args.length - 1; i++) {
            // Tokens are lowercased here for validation and subcommand lookup.
            String rawArgumentValue = args[i].toLowerCase();
            Argument<?> argument;
            // Past the declared arguments the value is looked up as a subcommand name
            if((i > meta.getOptionalArguments().size() + (meta.getArguments().size() - 1)) ||
                    (meta.getArguments().isEmpty() && meta.getOptionalArguments().isEmpty() && i == 0)) {
                // Example: with one required and one optional argument, the subcommand position is
                // i = 2, since 2 > 1 + (1 − 1). With no arguments at all, i = 0 already qualifies.
                if(meta.getSubCommands().containsKey(rawArgumentValue.toLowerCase())) {
                    AbstractCommandAPICommand<?> subCommand = meta.getSubCommands().get(rawArgumentValue);
                    // Several cases only end the loop: a subcommand that fails its requirement or
                    // permission check, or a token that names no subcommand. In each case this
                    // command's own executors still run with every token.
                    if(!subCommand.getMeta().canExecute(sender))
                        break;
                    if(!subCommand.getMeta().hasSufficientPermissions(sender))
                        break;
                    final List<String> subcommandArgs = new ArrayList<>(Arrays.asList(args));
                    // Drops the tokens up to and including the subcommand name: args [v, sub, w]
                    // with i = 1 leave [w].
                    subcommandArgs.subList(0, i + 1).clear();
                    final String[] subcommandArgsArray = new String[subcommandArgs.size()];
                    subcommandArgs.toArray(subcommandArgsArray);
                    // The subcommand's result is returned directly, so this command's executors do
                    // not run.
                    return meta.getSubCommands().get(rawArgumentValue).onCommand(sender, command, label, subcommandArgsArray);
                }
                break;
            }
            if(i <= meta.getArguments().size() - 1)
                argument = meta.getArguments().get(i);
            else if(!meta.getOptionalArguments().isEmpty() && i > meta.getArguments().size() - 1)
                argument = meta.getOptionalArguments().get(i - meta.getArguments().size());
            else
                break;

            // A requirement or permission failure on an argument ends the command; nothing runs.
            if(!argument.canExecute(sender))
                return false;
            if(!argument.hasSufficientPermissions(sender))
                return false;

            // Validation sees the lowercased token. A failure prints the argument's error and the
            // usage line, and nothing runs.
            if(argument.validate(rawArgumentValue)) continue;
            sender.sendMessage("");
            sender.sendMessage("§8§l» §c" + argument.errorMessage(rawArgumentValue));
            sender.sendMessage("§8§l» §c§lCorrect command usage");
            sender.sendMessage(commandWithArgumentsString.toString());
            sender.sendMessage("");
            return false;
        }

        // Built from the original args array, not the lowercased copies, so executors see the
        // sender's own spelling.
        final CommandArguments commandArguments = new CommandArguments(meta.getArguments(), meta.getOptionalArguments(), args);
        
        // Every stored executor is considered, in the HashMap's unspecified order, and a return
        // inside the lambda skips just that executor. A Player with PLAYER and GENERIC executors
        // runs only the PLAYER one. A sender that is neither player nor console runs only GENERIC.
        meta.getExecutors().values().forEach(typedExecutor -> {
            switch (typedExecutor.getType()) {

                case CONSOLE:
                    if(!(sender instanceof ConsoleCommandSender))
                        return;
                    final ConsoleCommandExecutor consoleExec = (ConsoleCommandExecutor) typedExecutor;
                    consoleExec.run((ConsoleCommandSender) sender, commandArguments);
                    break;

                case PLAYER:
                    if(!(sender instanceof Player))
                        return;
                    final Player player = (Player) sender;
                    if(meta.getCoolDown() != -1L) {
                        // The first check records a new expiry when the player is allowed. When
                        // blocked, the second call recomputes the remaining seconds shown in the
                        // message.
                        if(meta.coolDownCheck(player) != -1L) {
                            player.sendMessage("§r" + meta.getCoolDownMessage(meta.coolDownCheck(player)));
                            return;
                        }
                    }
                    final PlayerCommandExecutor playerExec = (PlayerCommandExecutor) typedExecutor;
                    playerExec.run(player, commandArguments);
                    break;

                default:
                    final GenericCommandExecutor genericExec = (GenericCommandExecutor) typedExecutor;
                    if(sender instanceof Player && meta.hasExecutor(ExecutorType.PLAYER))
                        return;
                    if(sender instanceof ConsoleCommandSender && meta.hasExecutor(ExecutorType.CONSOLE))
                        return;
                    genericExec.run(sender, commandArguments);
                    break;
            }
        });
        // Returns true even when no executor matched the sender.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if(!meta.canExecute(sender))
            return Collections.emptyList();
        if(!meta.hasSufficientPermissions(sender))
            return Collections.emptyList();

        // Bukkit normally sends at least one token, the one being typed, so argIndex is that
        // token's index.
        int argIndex = (args.length == 0) ? 0 : (args.length - 1);
        // The typed token falls on a required position; only suggestions that start with it,
        // ignoring case, are kept.
        if(args.length <= meta.getArguments().size()) {
            Argument<?> argument = meta.getArguments().get(argIndex);
            if(!argument.canExecute(sender))
                return Collections.emptyList();
            if(!argument.hasSufficientPermissions(sender))
                return Collections.emptyList();
            return argument.getSuggestions(sender).stream().filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
        } else if (args.length - meta.getArguments().size() <= meta.getOptionalArguments().size()) {
            // Optional positions are counted after the required ones, so with 2 required arguments
            // the third token uses optional index 0.
            Argument<?> optionalArgument = meta.getOptionalArguments().get(argIndex - meta.getArguments().size());
            if(!optionalArgument.canExecute(sender))
                return Collections.emptyList();
            if(!optionalArgument.hasSufficientPermissions(sender))
                return Collections.emptyList();
            return optionalArgument.getSuggestions(sender).stream().filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
        } else if(args.length > meta.getArguments().size() + meta.getOptionalArguments().size()) {
            if(meta.getSubCommands().isEmpty())
                return Collections.emptyList();

            // Permitted subcommand names, used only when no subcommand token has been typed yet.
            final List<String> subcommands = meta.getSubCommands().values().stream()
                    .filter(abstractCommandAPICommand -> {
                        if(!abstractCommandAPICommand.getMeta().canExecute(sender))
                            return false;
                        if(!abstractCommandAPICommand.getMeta().hasSufficientPermissions(sender))
                            return false;
                        return true;
                    }).map(abstractCommandAPICommand -> abstractCommandAPICommand.getMeta().getName()).collect(Collectors.toList());

            // Searches backwards for the last token that matches a subcommand key, ignoring case. If
            // none matches, the index stays 0.
            int lastSubCommandCompleterIndex = 0;
            for (int i = (args.length - 1); i >= 0; i--) {
                if(meta.getSubCommands().containsKey(args[i].toLowerCase())) {
                    lastSubCommandCompleterIndex = i;
                    break;
                }
            }
            // Rechecked because the index defaults to 0 when no token matched.
            if(meta.getSubCommands().containsKey(args[lastSubCommandCompleterIndex].toLowerCase())) {
                String currentSubCommand = args[lastSubCommandCompleterIndex].toLowerCase();
                final List<String> subcommandArgs = new ArrayList<>(Arrays.asList(args));
                subcommandArgs.subList(0, lastSubCommandCompleterIndex + 1).clear();
                final String[] subcommandArgsArray = new String[subcommandArgs.size()];
                subcommandArgs.toArray(subcommandArgsArray);
                // The backward search picks the last matching token, so this holds when the typed
                // token is itself a subcommand name. The remaining list is then empty and nothing
                // is suggested.
                if(args[args.length - 1].equalsIgnoreCase(args[lastSubCommandCompleterIndex]))
                    return subcommandArgs;
                // Example: args [sub, p] pass [p] to the subcommand, whose own requirement and
                // permission checks apply at the start of its onTabComplete.
                return meta.getSubCommands().get(currentSubCommand).onTabComplete(sender, command, alias, subcommandArgsArray);
            }
            // No subcommand typed yet: offer the permitted names that start with the current
            // token.
            return subcommands.stream().filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    public CommandMeta getMeta() {
        return meta;
    }
}

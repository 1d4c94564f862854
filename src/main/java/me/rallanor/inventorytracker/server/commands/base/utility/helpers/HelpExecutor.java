/*
 * Prints a clickable help listing for a CommandSupplier's command. The run method filters the
 * supplier's help entries by the sender's permission, writes a header with the command name, then
 * writes one line per remaining entry. It sends the built components through the sender's Spigot
 * interface. Each line carries a hover hint and a click action that suggests the full command text
 * in chat.
 */
package me.rallanor.inventorytracker.server.commands.base.utility.helpers;

import java.util.List;
import java.util.stream.Collectors;

import me.rallanor.inventorytracker.server.commands.base.framework.arguments.CommandArguments;
import me.rallanor.inventorytracker.server.commands.base.framework.executors.GenericCommandExecutor;
import me.rallanor.inventorytracker.server.commands.base.utility.CommandSupplier;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

public class HelpExecutor implements GenericCommandExecutor {

    private final CommandSupplier commandSupplier;

    public HelpExecutor(CommandSupplier commandSupplier) {
        this.commandSupplier = commandSupplier;
    }

    @Override
    public void run(CommandSender sender, CommandArguments args) {
        List<HelpValue> helpValues = commandSupplier.getHelp()
                .stream()
                .filter(hv -> {
                    // Entries without a permission node are kept, and entries with one are kept
                    // only when the node accepts the sender.
                    if(hv.getPermission() != null && !hv.getPermission().has(sender)) {
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());
        final ComponentBuilder componentBuilder = new ComponentBuilder("\n§8§l» §3§lComandi disponibili §8( §b/" + commandSupplier.getName()
                + " §8)\n");
        // If nothing survives the filter, a single "no commands available" line replaces the list.
        if(helpValues.isEmpty()) {
            componentBuilder.append("§8§l» §7§oNon ci sono comandi disponibili :(\n");
        } else {
            componentBuilder.append("\n");
            helpValues.forEach(hv -> {
                componentBuilder.append("§8§l» §b/" + commandSupplier.getName());
                StringBuilder suggestion = new StringBuilder("/" + commandSupplier.getName());
                // When the root command declares arguments, their string sits between the name and
                // the entry's command, in both the shown text and the suggestion. For example,
                // name inv, arguments <player> and entry restore give /inv <player> restore.
                if(commandSupplier.get().getMeta().hasArguments()) {
                    componentBuilder.append(" §f" + commandSupplier.get().getMeta().getArgumentsString());
                    suggestion
                            .append(" ")
                            .append(commandSupplier.get().getMeta().getArgumentsString());
                }
                componentBuilder.append(" §b" + hv.getCommand() + " §7" + hv.getDescription() + "\n");
                suggestion.append(" ").append(hv.getCommand());
                // Hover and click events are set on the builder's current part, which is the line
                // just appended.
                componentBuilder.event(new HoverEvent(
                        HoverEvent.Action.SHOW_TEXT,
                        TextComponent.fromLegacyText("§8§l»§r §7Click to execute this command")
                ));
                componentBuilder.event(new ClickEvent(
                        ClickEvent.Action.SUGGEST_COMMAND,
                        suggestion.toString()
                ));
            });
        }
        sender.spigot().sendMessage(componentBuilder.create());
    }
}

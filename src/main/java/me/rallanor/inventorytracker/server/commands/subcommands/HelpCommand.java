/*
 * Defines the help subcommand, which sends an Adventure component listing the plugin's
 * subcommands. The executor builds a header with the running version text from BasicFunctions. It
 * then adds one clickable line per entry from getHelpValues that the sender may use, followed by a
 * blank footer. The message is delivered through the plugin's Adventure audience for that sender.
 */
package me.rallanor.inventorytracker.server.commands.subcommands;

import java.util.List;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.permissions.Permission;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.event.ClickEvent;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.event.HoverEvent;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.StartsWithPermission;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;
import me.rallanor.inventorytracker.server.commands.base.utility.helpers.HelpValue;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class HelpCommand extends SubCommand<InventoryTracker> {

    public HelpCommand(InventoryTracker plugin) {
        super(plugin, "help");
    }

    @Override
    public void setup() {
        executes((sender, args) -> {
            var helpMessage = Component.text();
            // A blank line, a space and another blank line pad the message above and below the
            // header and the list.
            helpMessage
                    .appendNewline()
                    .appendSpace()
                    .appendNewline()
            ;
            helpMessage.append(Component.text(" §8[§e§lInventoryTracker§8] §f- §7§oRunning on§r " + BasicFunctions.getUpdateCheckerString(plugin.getUpdateChecker())));
            helpMessage
                    .appendNewline()
                    .appendSpace()
                    .appendNewline()
            ;
            // An entry is shown when its permission node accepts the sender, or when the sender
            // has the full permission, which overrides every node. Each line suggests "/invtracker
            // <usage>" on click; for example, clicking the restore line fills "/invtracker restore
            // [target]" into chat.
            getHelpValues().stream()
                    .filter(hv -> hv.getPermission().has(sender) || sender.hasPermission(Permission.FULL_PERM.getValue()))
                    .map(hv -> Component.text(" §e§l» ")
                            .append(Component.text("§7/invtracker " + hv.getCommand())
                                    .clickEvent(ClickEvent.suggestCommand("/invtracker " + hv.getCommand()))
                                    .hoverEvent(HoverEvent.showText(Component.text(" §8§l» §fAuto complete this command")))
                            )
                            .append(Component.text(" §f" + hv.getDescription()))
                            .appendNewline()
                    ).forEach(helpMessage::append)
            ;
            helpMessage
                    .appendNewline()
                    .appendSpace()
                    .appendNewline()
            ;
            plugin.getAdventure().sender(sender).sendMessage(helpMessage);
        });
    }

    /**
     * Builds a new unmodifiable list on each call. Usage strings use [] for the optional restore
     * target and <> for required targets, matching the argument declarations in the other
     * subcommands. The bulkupdate entry is guarded by a StartsWithPermission instead of a plain
     * string node.
     */
    @Contract(" -> new")
    private @NotNull @Unmodifiable List<HelpValue> getHelpValues() {
        return List.of(
                new HelpValue("restore [target]", "Restore a player inventory.", Permission.RESTORE_COMMAND.getValue()),
                new HelpValue("forcebackup <target>", "Force save a player inventory.", Permission.SAVE_COMMAND.getValue()),
                new HelpValue("clear <target>", "Clear the specified player logs.", Permission.CLEAR_COMMAND.getValue()),
                new HelpValue("bulkupdate", "Update big chunks of data. Console Only.", new StartsWithPermission(Permission.BULK_UPDATE.getValue())),
                new HelpValue("info", "Get more informations about inventorytracker."),
                new HelpValue("help", "Shows this message."),
                new HelpValue("reload", "Reload the plugin configuration.", Permission.RELOAD_COMMAND.getValue())
        );
    }
}

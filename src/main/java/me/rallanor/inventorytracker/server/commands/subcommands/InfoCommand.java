/*
 * Defines the info subcommand, which sends fixed plain-text lines to the sender: the running
 * version from BasicFunctions, credits and a support notice, separated by blank lines.
 */
package me.rallanor.inventorytracker.server.commands.subcommands;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.server.commands.base.framework.usable.SubCommand;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

public class InfoCommand extends SubCommand<InventoryTracker> {

    public InfoCommand(InventoryTracker plugin) {
        super(plugin, "info");
    }

    @Override
    public void setup() {
        // The setup method registers no permissions, so this subcommand sets no permission gate of
        // its own.
        executes((sender, args) -> {
            sender.sendMessage("");
            sender.sendMessage(" §8[§e§lInventoryTracker§8] §f- §7§oRunning on§r " + BasicFunctions.getUpdateCheckerString(plugin.getUpdateChecker()));
            sender.sendMessage("");
            sender.sendMessage(" §eDeveloped By @PluginDev §8§l(§f@StudioDev§8§l)");
            sender.sendMessage(" §6Graphics Made By @GraphicsDev");
            sender.sendMessage("");
            sender.sendMessage(" §4§l! §cFor support join our discord §nsupport.example");
            sender.sendMessage("");
        });
    }
}

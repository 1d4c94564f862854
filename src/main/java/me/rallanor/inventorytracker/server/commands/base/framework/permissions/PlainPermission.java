/*
 * Permission node for one named permission, lowercased at construction. An empty name grants
 * everyone.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.permissions;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class PlainPermission implements PermissionNode {

    private final String permission;

    @Contract(pure = true)
    public PlainPermission(final @NotNull String permission) {
        this.permission = permission.toLowerCase();
    }

    @Override
    public String getPermission() {
        return this.permission;
    }

    @Override
    public boolean has(final CommandSender sender) {
        if (this.permission.isEmpty()) return true;

        // Besides the exact permission, operators and holders of "*" also pass. For example, node
        // "Tracker.Use" is checked as "tracker.use".
        return sender.hasPermission(this.permission) || sender.isOp() || sender.hasPermission("*");
    }
}

/*
 * Permission node granted when any of the sender's effective permissions begins with a lowercased
 * prefix, or when the sender is op or holds "*".
 */
package me.rallanor.inventorytracker.server.commands.base.framework.permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class StartsWithPermission implements PermissionNode {

    private final String prefix;

    public StartsWithPermission(final String prefix) {
        this.prefix = prefix.toLowerCase();
    }

    @Override
    public String getPermission() {
        return this.prefix;
    }

    @Override
    public boolean has(final CommandSender sender) {
        if (sender.isOp() || sender.hasPermission("*")) return true;

        // Example: prefix "tracker." matches an effective "tracker.view.all". An empty prefix
        // matches if the sender has any effective permission at all.
        for (final PermissionAttachmentInfo effectivePermission : sender.getEffectivePermissions()) {
            if (effectivePermission.getPermission().startsWith(this.prefix.toLowerCase())) return true;
        }

        return false;
    }
}

package me.rallanor.inventorytracker.server.commands.base.framework.permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class StartsWithPermission implements PermissionNode {

    private final String regex;

    public StartsWithPermission(final String regex) {
        this.regex = regex.toLowerCase();
    }

    @Override
    public String getPermission() {
        return this.regex;
    }

    @Override
    public boolean has(final CommandSender sender) {
        // Operators and "*" holders pass before any prefix is checked.
        if (sender.isOp() || sender.hasPermission("*")) return true;

        // A plain prefix test, not a regex: "track." admits any effective permission such as
        // "track.view".
        for (final PermissionAttachmentInfo effectivePermission : sender.getEffectivePermissions()) {
            if (effectivePermission.getPermission().startsWith(this.regex.toLowerCase())) return true;
        }

        return false;
    }
}

/*
 * Two fixed permission nodes: OP grants operators or holders of "*", and NONE grants everyone.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.permissions;

import org.bukkit.command.CommandSender;

public enum CommandPermission implements PermissionNode {

    OP("*"),
    NONE(""),
    ;
    private final String permission;

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean has(final CommandSender sender) {
        // An empty permission grants access before any sender check. For "*", being op is enough
        // even without holding the permission itself.
        if(this.permission.isEmpty()) return true;
        if(this.permission.equals("*")) return sender.isOp() || sender.hasPermission(this.permission);

        return sender.hasPermission(this.permission);
    }

    CommandPermission(final String permission) {
        this.permission = permission;
    }
}

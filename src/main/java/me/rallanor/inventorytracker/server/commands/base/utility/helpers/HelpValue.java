/*
 * Immutable help entry that pairs a subcommand usage string and a description with the permission
 * node that decides who sees it.
 */
package me.rallanor.inventorytracker.server.commands.base.utility.helpers;

import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PermissionNode;
import me.rallanor.inventorytracker.server.commands.base.framework.permissions.PlainPermission;

public class HelpValue {

    private final String command;
    private final String description;
    private final PermissionNode permission;

    /**
     * The two-argument form wraps an empty string in a PlainPermission, so getPermission returns a
     * non-null node here.
     */
    public HelpValue(String command, String description) {
        this.command = command;
        this.description = description;
        this.permission = new PlainPermission("");
    }

    /**
     * A string permission is wrapped in a PlainPermission.
     */
    public HelpValue(String command, String description, String permission) {
        this.command = command;
        this.description = description;
        this.permission = new PlainPermission(permission);
    }

    /**
     * The node is stored as given. HelpExecutor accepts a null node and keeps such entries in its
     * listing.
     */
    public HelpValue(String command, String description, PermissionNode permission) {
        this.command = command;
        this.description = description;
        this.permission = permission;
    }

    public String getDescription() {
        return description;
    }

    public String getCommand() {
        return command;
    }

    public PermissionNode getPermission() {
        return permission;
    }

}

/*
 * Contract for permission checks: has decides access for a sender, and getPermission may return
 * null.
 */
package me.rallanor.inventorytracker.server.commands.base.framework.permissions;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.Nullable;

public interface PermissionNode {

    @Nullable
    public String getPermission();
    public boolean has(final CommandSender sender);
}

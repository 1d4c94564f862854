// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible {

    boolean isOp();

    void setOp(boolean value);

    boolean isPermissionSet(String name);

    boolean hasPermission(String name);

    Set<PermissionAttachmentInfo> getEffectivePermissions();
}

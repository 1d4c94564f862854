// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;
import org.bukkit.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {

    boolean setOwner(String owner);

    boolean setOwningPlayer(OfflinePlayer owner);

    void setOwnerProfile(PlayerProfile profile);

    @Override
    SkullMeta clone();
}

// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    Player getPlayer();

    boolean isOnline();

    boolean hasPlayedBefore();

    boolean isOp();
}

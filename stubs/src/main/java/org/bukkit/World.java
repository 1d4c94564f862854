// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit;

import java.util.UUID;

public interface World {

    String getName();

    UUID getUID();

    Location getSpawnLocation();
}

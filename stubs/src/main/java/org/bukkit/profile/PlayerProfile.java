// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.profile;

import java.util.UUID;

public interface PlayerProfile extends Cloneable {

    UUID getUniqueId();

    String getName();

    PlayerTextures getTextures();

    void setTextures(PlayerTextures textures);

    PlayerProfile clone();
}

// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {

    URL getSkin();

    void setSkin(URL skinUrl);
}

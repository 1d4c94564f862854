// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {

    Material getType();

    boolean update();
}

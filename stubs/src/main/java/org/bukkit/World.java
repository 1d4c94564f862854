// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    UUID getUID();

    Location getSpawnLocation();

    Item dropItemNaturally(Location location, ItemStack item);

    List<Entity> getEntities();
}

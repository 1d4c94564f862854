// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {

    String getName();

    String getCustomName();

    void setCustomName(String name);

    UUID getUniqueId();

    int getEntityId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    EntityDamageEvent getLastDamageCause();

    void setLastDamageCause(EntityDamageEvent event);
}

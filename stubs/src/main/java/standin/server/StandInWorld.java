// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {

    private final String name;
    private final UUID uid;
    /** What lies in the world besides the players: the items dropped on the ground. */
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public StandInWorld(String name) {
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public Location getSpawnLocation() {
        // Spawn here is a fixed point, not the world's settable spawn as in Bukkit.
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The drop lands exactly at the location, without Bukkit's small random offset.
        Dropped dropped = new Dropped(location, item.clone());
        entities.add(dropped);
        return dropped;
    }

    @Override
    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    private static class Dropped extends StandInEntity implements Item {

        private final ItemStack item;

        Dropped(Location location, ItemStack item) {
            super(EntityType.DROPPED_ITEM, UUID.randomUUID(), location);
            this.item = item;
        }

        @Override
        public ItemStack getItemStack() {
            return item;
        }
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}

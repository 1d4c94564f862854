// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class StandInWorld implements World {

    private final String name;
    private final UUID uid;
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
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}

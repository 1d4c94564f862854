// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInBlock implements Block {

    /**
     * The type never changes, unlike a server block, which follows the world.
     */
    private final Material type;
    private final Location location;

    public StandInBlock(Material type, Location location) {
        this.type = type;
        this.location = location;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }
}

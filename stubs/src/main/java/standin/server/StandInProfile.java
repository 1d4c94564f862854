// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.io.Serializable;
import java.net.URL;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * A player profile: id, name and skin URL.
 */
public class StandInProfile implements PlayerProfile, PlayerTextures, Serializable {

    private static final long serialVersionUID = 1L;

    private final UUID uniqueId;
    private final String name;
    private URL skin;

    public StandInProfile(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gives a copy, so setSkin on the result leaves this profile unchanged. In Bukkit the textures
     * object is live, and changes to it show on the profile.
     */
    @Override
    public PlayerTextures getTextures() {
        return clone();
    }

    @Override
    public void setTextures(PlayerTextures textures) {
        skin = textures == null ? null : textures.getSkin();
    }

    @Override
    public URL getSkin() {
        return skin;
    }

    @Override
    public void setSkin(URL skinUrl) {
        skin = skinUrl;
    }

    @Override
    public StandInProfile clone() {
        StandInProfile clone = new StandInProfile(uniqueId, name);
        clone.skin = skin;
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInProfile && Objects.equals(((StandInProfile) o).uniqueId, uniqueId)
                && Objects.equals(((StandInProfile) o).name, name) && Objects.equals(String.valueOf(((StandInProfile) o).skin), String.valueOf(skin));
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId, name);
    }
}

// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * The console: an operator with every permission; what it is sent prints as {@code [console] text}.
 */
public class StandInConsole implements ConsoleCommandSender {

    private final StandInServer server;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            StandInConsole.this.sendMessage(component.toLegacyText());
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            StandInConsole.this.sendMessage(BaseComponent.toLegacyText(components));
        }
    };

    StandInConsole(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.message("console", message);
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    @Override
    public boolean isPermissionSet(String name) {
        return false;
    }

    @Override
    public boolean hasPermission(String name) {
        // Always true here, while a server's console, though op, is denied a registered permission
        // whose default is false or not-op.
        return true;
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return Set.of();
    }
}

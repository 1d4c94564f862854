// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * A player, known from the first time the server saw the name; online between join and quit.
 */
public class StandInPlayer extends StandInEntity implements Player {

    private final StandInServer server;
    private final String name;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final StandInInventory enderChest = new StandInInventory(this, InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private final Set<String> permissions = new LinkedHashSet<>();
    private boolean op;
    private boolean online;
    boolean played;
    private int totalExperience;
    private int level;
    private float exp;
    private InventoryView openView;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            StandInPlayer.this.sendMessage(component.toLegacyText());
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            StandInPlayer.this.sendMessage(BaseComponent.toLegacyText(components));
        }

        // The position is ignored, so action bar and system messages are printed like chat. On a
        // Spigot server, ACTION_BAR shows the text above the hotbar instead of in chat.
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            StandInPlayer.this.sendMessage(BaseComponent.toLegacyText(components));
        }
    };

    StandInPlayer(StandInServer server, String name, Location location) {
        this(server, offlineId(name), name, location);
    }

    StandInPlayer(StandInServer server, UUID id, String name, Location location) {
        super(EntityType.PLAYER, id, location);
        this.server = server;
        this.name = name;
    }

    /** The id an offline-mode server gives the name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void setOnline(boolean online) {
        this.online = online;
        // The server keeps a player's data from the first time they leave.
        if (!online && !played) {
            played = true;
            server.remember(name);
        }
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        server.message(name, message);
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    /** Grants a permission node. */
    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean isPermissionSet(String node) {
        return permissions.contains(node);
    }

    /**
     * Permission defaults from plugin.yml are ignored. A node declared with default true is false
     * here for a non-op. An op has every node here, including ones declared default false or not
     * op, which Bukkit would deny.
     */
    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return permissions.stream().map(node -> new PermissionAttachmentInfo(node))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Inventory getEnderChest() {
        return enderChest;
    }

    @Override
    public EntityEquipment getEquipment() {
        return new EntityEquipment() {
            @Override
            public ItemStack getItemInMainHand() {
                return inventory.getItemInMainHand();
            }

            @Override
            public void setItemInMainHand(ItemStack item) {
                inventory.setItemInMainHand(item);
            }
        };
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView view = new InventoryView(top, inventory, this,
                top instanceof StandInInventory ? ((StandInInventory) top).getTitle() : top.getType().getDefaultTitle());
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        top.getViewers().add(this);
        return view;
    }

    /**
     * Null when nothing is open, unlike Bukkit, where getOpenInventory never gives null and falls
     * back to the view of the player's own crafting inventory.
     */
    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
            view.getTopInventory().getViewers().remove(this);
            if (openView == view) {
                openView = null;
            }
        }
    }

    @Override
    public boolean isSleeping() {
        return false;
    }

    @Override
    public void updateInventory() {
    }

    @Override
    public boolean teleport(Location location) {
        return teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        location = event.getTo().clone();
        return true;
    }

    @Override
    public int getTotalExperience() {
        return totalExperience;
    }

    @Override
    public void setTotalExperience(int exp) {
        totalExperience = exp;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    /** Sets the total experience and the level and progress that amount gives. */
    public void giveTotalExperience(int points) {
        totalExperience = points;
        level = 0;
        int left = points;
        while (left >= toNextLevel(level)) {
            left -= toNextLevel(level);
            level++;
        }
        exp = (float) left / toNextLevel(level);
    }

    private static int toNextLevel(int level) {
        return level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
    }

    @Override
    public String toString() {
        return "StandInPlayer{name=" + name + "}";
    }
}

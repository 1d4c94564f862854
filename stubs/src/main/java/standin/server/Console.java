// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.block.ShulkerBox;
import org.bukkit.projectiles.BlockProjectileSource;
import org.bukkit.projectiles.ProjectileSource;

/**
 * The console lines (run on the main thread):
 * <pre>
 * &lt;command&gt; [args]                  the console runs the command
 * join &lt;name&gt; / quit &lt;name&gt;          a player connects / disconnects
 * op &lt;name&gt; / perm &lt;name&gt; &lt;node&gt;     makes the player op / grants a permission node
 * as &lt;name&gt; &lt;command&gt; [args]         the player runs the command
 * tab &lt;name|console&gt; &lt;partial&gt;       prints "[tab] " and the completions, comma separated
 * give|ender &lt;name&gt; &lt;MATERIAL&gt; [n]    adds to the inventory / ender chest
 * hold &lt;name&gt; &lt;MATERIAL&gt;             puts the item in the main hand
 * xp &lt;name&gt; &lt;points&gt;                sets the total experience (and the level it gives)
 * die &lt;name&gt; [CAUSE] [by &lt;player|ENTITY_TYPE|BLOCK_MATERIAL&gt;] [with &lt;PROJECTILE_TYPE&gt;]
 * tp &lt;name&gt; &lt;world&gt; [x y z [yaw pitch]]
 * click &lt;name&gt; &lt;raw slot&gt; [left|right|shift_left|shift_right]
 * close &lt;name&gt; / look &lt;name&gt; / inv &lt;name&gt;
 * wait &lt;seconds&gt; (by the reader) / stop
 * </pre>
 */
final class Console {

    private final StandInServer server;

    Console(StandInServer server) {
        this.server = server;
    }

    void handle(String line) {
        String text = line.startsWith("/") ? line.substring(1) : line;
        String[] a = text.trim().split("\\s+");
        try {
            switch (a[0].toLowerCase(Locale.ROOT)) {
                case "join" -> join(a[1]);
                case "quit" -> quit(online(a[1]));
                case "op" -> {
                    server.knownPlayer(a[1]).setOp(true);
                    server.getLogger().info("Made " + a[1] + " a server operator");
                }
                case "perm" -> {
                    server.knownPlayer(a[1]).addPermission(a[2]);
                    server.getLogger().info("Gave " + a[1] + " the permission " + a[2]);
                }
                case "as" -> server.dispatchCommand(online(a[1]), text.trim().split("\\s+", 3)[2]);
                case "tab" -> {
                    String[] parts = text.replaceFirst("^\\s+", "").split(" ", 3);
                    CommandSender sender = parts[1].equalsIgnoreCase("console") ? server.console() : online(parts[1]);
                    server.print("[tab] " + String.join(", ", server.tabComplete(sender, parts[2])));
                }
                case "give", "ender" -> give(online(a[1]), a[0].equalsIgnoreCase("ender"), material(a[2]),
                        a.length > 3 ? Integer.parseInt(a[3]) : 1);
                case "hold" -> online(a[1]).getInventory().setItemInMainHand(new ItemStack(material(a[2])));
                case "xp" -> online(a[1]).giveTotalExperience(Integer.parseInt(a[2]));
                case "die" -> die(online(a[1]), Arrays.copyOfRange(a, 2, a.length));
                case "tp" -> teleport(online(a[1]), a);
                case "click" -> click(online(a[1]), Integer.parseInt(a[2]), a.length > 3 ? ClickType.valueOf(a[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT);
                case "close" -> online(a[1]).closeInventory();
                case "look" -> look(online(a[1]));
                case "inv" -> inv(online(a[1]));
                case "wait" -> {
                }
                case "stop" -> server.shutdown();
                default -> server.dispatchCommand(server.console(), text.trim());
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | IllegalStateException e) {
            server.getLogger().warning("Cannot run '" + line + "': " + (e instanceof ArrayIndexOutOfBoundsException ? "missing arguments" : e.getMessage()));
        }
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalStateException("player " + name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.getMaterial(name.toUpperCase(Locale.ROOT));
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + name);
        }
        return material;
    }

    private void join(String name) {
        if (server.getPlayerExact(name) != null) {
            throw new IllegalStateException(name + " is already online");
        }
        StandInPlayer player = server.knownPlayer(name);
        player.setOnline(true);
        server.online().add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        // Only PlayerJoinEvent is fired, whereas a server first runs its login events before the
        // join.
        Bukkit.getPluginManager().callEvent(event);
        if (event.getJoinMessage() != null) {
            server.getLogger().info(event.getJoinMessage());
        }
    }

    void quit(StandInPlayer player) {
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        Bukkit.getPluginManager().callEvent(event);
        server.online().remove(player);
        player.setOnline(false);
        if (event.getQuitMessage() != null) {
            server.getLogger().info(event.getQuitMessage());
        }
    }

    private void give(StandInPlayer player, boolean enderChest, Material material, int amount) {
        Inventory inventory = enderChest ? player.getEnderChest() : player.getInventory();
        // Whatever does not fit is dropped without trace, whereas Minecraft's give command throws
        // the rest on the ground at the player's feet.
        Map<Integer, ItemStack> leftover = inventory.addItem(new ItemStack(material, amount));
        int given = amount - leftover.values().stream().mapToInt(ItemStack::getAmount).sum();
        server.getLogger().info("Gave " + given + " " + material + " to " + player.getName() + (enderChest ? "'s ender chest" : "")
                + (leftover.isEmpty() ? "" : " (no room for the rest)"));
    }

    private void die(StandInPlayer player, String[] args) {
        DamageCause cause = null;
        Object by = null;
        EntityType with = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("by")) {
                by = source(args[++i], player.getLocation());
            } else if (args[i].equalsIgnoreCase("with")) {
                with = EntityType.valueOf(args[++i].toUpperCase(Locale.ROOT));
            } else {
                cause = DamageCause.valueOf(args[i].toUpperCase(Locale.ROOT));
            }
        }
        Entity damager = by instanceof Entity ? (Entity) by : null;
        if (with != null) {
            ProjectileSource shooter = by instanceof ProjectileSource ? (ProjectileSource) by : null;
            damager = new StandInEntity.Shot(with, player.getLocation().add(new org.bukkit.util.Vector(2, 1, 0)), shooter);
        }
        if (cause == null) {
            cause = with != null ? DamageCause.PROJECTILE : damager != null ? DamageCause.ENTITY_ATTACK : DamageCause.CUSTOM;
        }
        EntityDamageEvent damage = damager != null ? new EntityDamageByEntityEvent(damager, player, cause)
                : new EntityDamageEvent(player, cause);
        // The damage event is only attached as the last damage cause and is never called through
        // the plugin manager, and health is not touched, unlike a server, which fires the damage
        // event before the death.
        player.setLastDamageCause(damage);
        // The message is "<name> died" for every cause, where a server words it from the cause and
        // the killer; level and experience also stay as they were, whereas a server under default
        // game rules drops the experience and resets the level.
        PlayerDeathEvent event = new PlayerDeathEvent(player, player.getName() + " died");
        Bukkit.getPluginManager().callEvent(event);
        if (event.getDeathMessage() != null) {
            server.getLogger().info(event.getDeathMessage());
        }
        // As a server does once the death event has run: the items drop, the ender chest stays.
        player.getInventory().clear();
    }

    /** What "by" names: an online player, a new entity of that type, or a block that shoots (a dispenser). */
    private Object source(String name, Location near) {
        if (server.getPlayerExact(name) != null) {
            return server.getPlayerExact(name);
        }
        String upper = name.toUpperCase(Locale.ROOT);
        Location location = near.add(new org.bukkit.util.Vector(3, 0, 0));
        for (EntityType type : EntityType.values()) {
            if (type.name().equals(upper)) {
                return type.isAlive() ? new StandInEntity.Living(type, location)
                        : new StandInEntity(type, java.util.UUID.randomUUID(), location);
            }
        }
        StandInBlock block = new StandInBlock(material(upper), new Location(location.getWorld(),
                location.getBlockX(), location.getBlockY(), location.getBlockZ()));
        return (BlockProjectileSource) () -> block;
    }

    private void teleport(StandInPlayer player, String[] a) {
        World world = server.getWorld(a[2]);
        if (world == null) {
            throw new IllegalArgumentException("unknown world " + a[2]);
        }
        Location to = a.length > 5 ? new Location(world, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]),
                a.length > 7 ? Float.parseFloat(a[6]) : 0, a.length > 7 ? Float.parseFloat(a[7]) : 0) : world.getSpawnLocation();
        if (player.teleport(to, PlayerTeleportEvent.TeleportCause.COMMAND)) {
            server.getLogger().info("Teleported " + player.getName() + " to " + describe(player.getLocation()));
        }
    }

    private void click(StandInPlayer player, int rawSlot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        if (view.getInventory(rawSlot) == null) {
            throw new IllegalArgumentException("no slot " + rawSlot + " in the open inventory");
        }
        ItemStack current = view.getInventory(rawSlot).getItem(view.convertSlot(rawSlot));
        // The action comes from the clicked slot alone and the cursor is ignored, so placing,
        // swapping and other actions that depend on the cursor never arise as they would on a
        // server.
        InventoryAction action = current == null ? InventoryAction.NOTHING : click.isShiftClick() ? InventoryAction.MOVE_TO_OTHER_INVENTORY
                : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click, action);
        Bukkit.getPluginManager().callEvent(event);
        // Only a shift-click move is carried out after the event; a plain left or right click
        // fires the event but leaves both inventories and the cursor unchanged, unlike a server,
        // which picks the item up.
        if (!event.isCancelled() && action == InventoryAction.MOVE_TO_OTHER_INVENTORY && player.getOpenInventory() == view) {
            Inventory from = view.getInventory(rawSlot);
            Inventory to = from == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            int slot = view.convertSlot(rawSlot);
            ItemStack moving = from.getItem(slot);
            if (moving != null) {
                Map<Integer, ItemStack> leftover = to.addItem(moving.clone());
                from.setItem(slot, leftover.isEmpty() ? null : leftover.get(0));
            }
        }
    }

    private void look(StandInPlayer player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            server.print("[look] " + player.getName() + " has no inventory open");
            return;
        }
        server.print("[look] " + player.getName() + ": \"" + ChatColor.stripColor(view.getTitle()) + "\" ("
                + view.getTopInventory().getSize() + " slots)");
        printContents(view.getTopInventory(), "  ");
    }

    private void inv(StandInPlayer player) {
        server.print("[inv] " + player.getName() + " inventory:");
        printContents(player.getInventory(), "  ");
        server.print("[inv] " + player.getName() + " ender chest:");
        printContents(player.getEnderChest(), "  ");
        server.print("[inv] " + player.getName() + " level " + player.getLevel() + String.format(Locale.ROOT, " (progress %.2f)", player.getExp())
                + ", total experience " + player.getTotalExperience());
        server.print("[inv] " + player.getName() + " location " + describe(player.getLocation()));
    }

    private void printContents(Inventory inventory, String indent) {
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            if (item == null) {
                continue;
            }
            StringBuilder line = new StringBuilder(indent + "slot " + slot + ": " + item.getType() + " x" + item.getAmount());
            ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
            if (meta != null && meta.hasDisplayName()) {
                line.append(", name \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
            }
            if (meta != null && meta.hasLore()) {
                List<String> lore = new ArrayList<>();
                meta.getLore().forEach(lineOfLore -> lore.add("\"" + ChatColor.stripColor(lineOfLore) + "\""));
                line.append(", lore [").append(String.join(", ", lore)).append(']');
            }
            server.print(line.toString());
            if (meta instanceof BlockStateMeta && ((BlockStateMeta) meta).getBlockState() instanceof ShulkerBox) {
                printContents(((ShulkerBox) ((BlockStateMeta) meta).getBlockState()).getInventory(), indent + "    ");
            }
        }
    }

    private static String describe(Location location) {
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f yaw %.2f pitch %.2f", location.getWorld().getName(),
                location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }
}

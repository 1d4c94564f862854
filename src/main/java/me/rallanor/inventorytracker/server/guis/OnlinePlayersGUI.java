/*
 * Opens a paginated menu of player heads, one for each player online when it opens, bordered with
 * black glass and with page arrows in the bottom corners. Clicking a head loads that player's
 * saved inventories from the logs table and then opens a new SavedInventoriesGUI for the viewer.
 * Because the menu is new, its filter starts at showing all types.
 */
package me.rallanor.inventorytracker.server.guis;

import java.util.Objects;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.libs.gui.builder.item.ItemBuilder;
import me.rallanor.inventorytracker.libs.gui.guis.Gui;
import me.rallanor.inventorytracker.libs.gui.guis.PaginatedGui;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.libs.xseries.XMaterial;
import me.rallanor.inventorytracker.server.enums.Icon;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class OnlinePlayersGUI extends PluginGUI<InventoryTracker> {

    public OnlinePlayersGUI(InventoryTracker plugin) {
        super(plugin);
    }

    public void open(Player player) {
        PaginatedGui gui = Gui.paginated()
                .title(Component.text("§8§l» §e§lSelect a player"))
                .rows(6)
                .disableAllInteractions()
                .create();

        gui.getFiller().fillBorder(ItemBuilder.from(Objects.requireNonNull(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem())).name(Component.empty()).asGuiItem());

        // Row 6, columns 1 and 9 are border slots, so the arrows replace the glass there; each
        // arrow only moves the page.
        gui.setItem(6, 1, Icon.ARROW_LEFT.getIcon().name(Component.text(" §8§l« §f§lPrevious Page")).asGuiItem(event -> gui.previous()));
        gui.setItem(6, 9, Icon.ARROW_RIGHT.getIcon().name(Component.text(" §f§lNext Page §8§l»")).asGuiItem(event -> gui.next()));

        // Saved inventories load asynchronously; the GUI is opened back on the main thread
        Bukkit.getOnlinePlayers().stream()
                .map(onlinePlayer -> ItemBuilder.skull().owner(onlinePlayer)
                        .name(Component.text(" §8§l" + onlinePlayer.getName()))
                        .asGuiItem(event -> {
                            plugin.getInventoryTrackerDB().getInventoryLogsTable().getPlayerSavedInventories(onlinePlayer)
                                    .thenAccept(savedInventories -> {
                                        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> new SavedInventoriesGUI(plugin).open(player, onlinePlayer, savedInventories));
                                    });
                        }))
                .forEach(gui::addItem);

        gui.open(player);
    }

}

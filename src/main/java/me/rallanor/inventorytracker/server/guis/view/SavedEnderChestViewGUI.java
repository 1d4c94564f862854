/*
 * Shows one backup's saved ender chest to a viewing player in a six-row storage GUI, with the
 * saved items at the top and control buttons along the bottom row. The buttons do the following:
 * return to the owner's backup list, delete the backup, restore by overwriting, restore by adding
 * items, teleport to the saved location, switch to the main-inventory view, and, where shulker
 * boxes exist, export the items as one box. Database work goes through the inherited
 * inventoryLogsTable and returns futures, and the list screen is reopened through the Bukkit
 * scheduler. Before any restore, the code checks that the owner is online, and for the overwriting
 * restore it checks again after the viewer confirms.
 */
package me.rallanor.inventorytracker.server.guis.view;

import java.util.Objects;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.api.utils.ItemUtils;
import me.rallanor.inventorytracker.libs.gui.builder.item.ItemBuilder;
import me.rallanor.inventorytracker.libs.gui.guis.Gui;
import me.rallanor.inventorytracker.libs.gui.guis.StorageGui;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.libs.xseries.XMaterial;
import me.rallanor.inventorytracker.server.enums.GUIResult;
import me.rallanor.inventorytracker.server.enums.Icon;
import me.rallanor.inventorytracker.server.guis.ConfirmGUI;
import me.rallanor.inventorytracker.server.guis.SavedInventoriesGUI;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Ender chest counterpart of SavedInventoryViewGUI; the bottom-right button of each screen opens
 * the other one for the same SavedInventory.
 */
public class SavedEnderChestViewGUI extends SavedInventoryView {

    public SavedEnderChestViewGUI(InventoryTracker plugin) {
        super(plugin);
    }

    @Override
    public void open(@NotNull Player player, @NotNull SavedInventory savedInventory) {
        // The title joins the owner name, the formatted timestamp and the backup id, with legacy §
        // colour codes embedded in the text.
        StorageGui gui = Gui.storage()
                .title(Component.text("§8§l» §e§l" + savedInventory.getOwner().getName()+ " §f" +
                        BasicFunctions.formatTimestamp(savedInventory.getTimestamp(), true) + " §7§o#" + savedInventory.getId()))
                .rows(6)
                .create();
        // Fills the bottom row with unnamed black panes whose clicks are cancelled; the buttons
        // set below sit in columns 1, 3, 5, 6, 7 and 9 of that row.
        gui.getFiller().fillBottom(ItemBuilder.from(Objects.requireNonNull(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem()))
                .name(Component.empty())
                .asGuiItem(event -> event.setCancelled(true)));
        gui.setItem(6, 1, ItemBuilder.from(Objects.requireNonNull(XMaterial.BARRIER.parseItem()))
                .name(Component.text(" §c§lClose")).asGuiItem(event -> {
                    // Each button handler cancels its click first, so the icon cannot be taken out
                    // of the GUI.
                    event.setCancelled(true);
                    // The owner's backups are fetched asynchronously, and opening the list GUI is
                    // handed to scheduleSyncDelayedTask so that it runs as a task on the server's
                    // main thread rather than in the future's callback.
                    this.inventoryLogsTable.getPlayerSavedInventories(savedInventory.getOwner()).thenAccept(savedInventories ->
                            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () ->
                                    new SavedInventoriesGUI(plugin).open(player, savedInventory.getOwner(), savedInventories)));
                }));
        gui.setItem(6, 3, Icon.TRASH_CAN.getIcon()
                .name(Component.text(" §8(§4§l!§8) §c§lDELETE THIS BACKUP"))
                .lore(Component.empty(),
                        Component.text(" §7This backup will be"),
                        Component.text(" §c§l§npermanently§7 deleted."),
                        Component.empty())
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // A CANCELLED result brings the viewer back to this screen; any other result
                    // goes on to delete the backup.
                    new ConfirmGUI().open(player, guiResult -> {
                        if (guiResult == GUIResult.CANCELLED) {
                            this.open(player, savedInventory);
                            return;
                        }
                        // The list fetch is chained inside the removal's callback, so it starts
                        // only after the delete future completes, and the reopened list is read
                        // after the removal.
                        this.inventoryLogsTable.removeSavedInventory(savedInventory.getId()).thenAccept(ignored -> {
                            player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.BACKUP_REMOVE));
                            this.inventoryLogsTable.getPlayerSavedInventories(savedInventory.getOwner()).thenAccept(savedInventories ->
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () ->
                                            new SavedInventoriesGUI(plugin).open(player, savedInventory.getOwner(), savedInventories)));
                        });
                    });
                }));
        gui.setItem(6, 5, Icon.PEARSON_2.getIcon()
                .name(Component.text(" §c§lRestore overriding"))
                .lore(Component.empty(),
                        Component.text(" §7Items will be restored"),
                        Component.text(" §e§noverriding§7 the current player"),
                        Component.text(" §7enderchest contents."),
                        Component.empty())
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // This button refuses to open the confirmation while the owner is offline, and
                    // the message's {target} placeholder is replaced with the owner's name.
                    if (savedInventory.getOwner().getPlayer() == null) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR)
                                .replace("{target}", savedInventory.getOwner().getName()));
                        return;
                    }
                    new ConfirmGUI(Component.text("§4§l§nENDERCHEST INV will be replaced!")).open(player, guiResult -> {
                        // The owner is looked up again here because the callback runs later, when
                        // the viewer answers the confirmation; by then the owner may have left.
                        if (guiResult != GUIResult.CANCELLED && savedInventory.getOwner().getPlayer() == null) {
                            player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                    .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR)
                                    .replace("{target}", savedInventory.getOwner().getName()));
                        } else if (guiResult != GUIResult.CANCELLED) {
                            // The overwriting restore is applied to the owner's current Player
                            // object, which was fetched again after the confirmation.
                            savedInventory.restoreEnderChest(savedInventory.getOwner().getPlayer());
                            player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                    .getString(LangKey.PREFIX, LangKey.ENDERCHEST_RESTORE)
                                    .replace("{target}", savedInventory.getOwner().getName()));
                        }
                        // The view reopens after every outcome: cancelled, owner gone offline, or
                        // restored.
                        this.open(player, savedInventory);
                    });
        }));
        gui.setItem(6, 6, Icon.PEARSON_1.getIcon()
                .name(Component.text(" §3§lRestore without replacing"))
                .lore(Component.empty(),
                        Component.text(" §7Every item will be restored"),
                        Component.text(" §7without overriding the current"),
                        Component.text(" §7player enderchest contents."),
                        Component.empty())
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    if (savedInventory.getOwner().getPlayer() == null) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR)
                                .replace("{target}", savedInventory.getOwner().getName()));
                        return;
                    }
                    Player inventorySaveOwner = savedInventory.getOwner().getPlayer();
                    // The free-slot count reported for the owner must be at least the number of
                    // saved entries that getActualContents returns; for example, 3 free slots
                    // against 5 saved stacks sends the full-inventory error and gives nothing.
                    if (BasicFunctions.getEmptySlotsAmount(inventorySaveOwner) <
                            BasicFunctions.getActualContents(savedInventory.getEnderChest().getContents()).size()) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.INVENTORY_FULL_RESTORE_ERROR)
                                .replace("{target}", inventorySaveOwner.getName()));
                        return;
                    }
                    // This restore adds the saved ender chest items to the owner without a
                    // confirmation step, and the view stays open afterwards.
                    savedInventory.reGiveItems(inventorySaveOwner, savedInventory.getEnderChest().getContents());
                    player.sendMessage(plugin.getConfigLoader().getLangLoader()
                            .getString(LangKey.PREFIX, LangKey.ENDERCHEST_RESTORE)
                            .replace("{target}", inventorySaveOwner.getName()));
        }));
        gui.setItem(6, 7, Icon.EMPTY.getIcon()
                .name(Component.text(" §e§lTeleport to the Saved Location"))
                .lore(Component.empty(),
                        Component.text(" §7You will be teleported"),
                        Component.text(" §7at the saved location."),
                        Component.empty(),
                        Component.text(" §e§lLOC §f" + BasicFunctions
                                .formatLocation(savedInventory.getGenericStats().getLocation())),
                        Component.empty())
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // The teleport is skipped when the saved world is no longer loaded.
                    if (savedInventory.getGenericStats().getLocation() == null || savedInventory.getGenericStats().getLocation().getWorld() == null) return;
                    // The LOC line in the lore was formatted when the GUI was built, from the same
                    // location that the teleport uses.
                    player.teleport(savedInventory.getGenericStats().getLocation());
                }));
        gui.setItem(6, 9, Icon.CHEST.getIcon()
                .name(Component.text(" §e§lVIEW INVENTORY"))
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // Switches to the main-inventory view of the same backup object.
                    new SavedInventoryViewGUI(plugin).open(player, savedInventory);
                }));
        // The enum name is looked up at runtime, so the export button only appears when the
        // running server's Material enum has SHULKER_BOX.
        if (EnumUtils.isValidEnum(Material.class, "SHULKER_BOX")) {
            // The button is also skipped when the saved ender chest holds nothing but air.
            if (ItemUtils.getInventoryContentsWithoutAir(savedInventory.getEnderChest()).length != 0) {
                gui.setItem(5, 9, Icon.YELLOW_SHULKER_BOX.getIcon()
                    .name(Component.text(" §7Export as §e§lShulker Box"))
                    .lore(Component.empty(), Component.text(" §7Export the current inventory"),
                            Component.text(" §7as §e§l1 §7a shulker box"),
                            Component.empty())
                    .asGuiItem(event -> {
                        event.setCancelled(true);
                        // The export yields a single box, so one free slot in the viewer's
                        // inventory is enough.
                        if (BasicFunctions.getEmptySlotsAmount(player) < 1) {
                            player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                    .getString(LangKey.PREFIX, LangKey.INVENTORY_FULL_SHULKER_BOX_ERROR));
                            return;
                        }
                        // A new box is exported on every click and named with the backup id; the
                        // items go to the viewer, not to the owner.
                        player.getInventory().addItem(ItemBuilder.from(savedInventory.exportEnderchestToShulkerBox())
                                .name(Component.text("§e§lEnderChest Rollback §7§o#" + savedInventory.getId())).build());
                    }));
            }
        }
        // The saved contents are written straight into the underlying inventory in their saved
        // order, starting at the top-left slot, before the GUI is shown to the viewer.
        gui.getInventory().setContents(savedInventory.getEnderChest().getContents());
        gui.open(player);
    }
}

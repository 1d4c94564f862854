/*
 * Builds and opens a six-row chest view of one saved backup for a viewing player, with the
 * backup's stored items in the upper slots and a control bar on the bottom row. The bar buttons go
 * back to the owner's backup list, delete the backup after confirmation, restore it by overriding
 * or by adding, teleport the viewer to the saved location, or give back the saved EXP. The
 * database calls return futures. Their callbacks schedule the next GUI open as a synchronous
 * Bukkit task so it runs on the server main thread. Each restore action first checks that the
 * backup owner is online.
 */
package me.rallanor.inventorytracker.server.guis;

import java.text.DecimalFormat;
import java.util.Objects;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.api.utils.EXPUtils;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.libs.gui.builder.item.ItemBuilder;
import me.rallanor.inventorytracker.libs.gui.guis.Gui;
import me.rallanor.inventorytracker.libs.gui.guis.StorageGui;
import me.rallanor.inventorytracker.libs.xseries.XMaterial;
import me.rallanor.inventorytracker.server.enums.GUIResult;
import me.rallanor.inventorytracker.server.enums.Icon;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * A view over a single SavedInventory that is built fresh each time open is called.
 */
public class SavedInventoryViewGUI extends PluginGUI<InventoryTracker> {
    public SavedInventoryViewGUI(InventoryTracker plugin) {
        super(plugin);
    }

    /**
     * The whole GUI is rebuilt on every call, and the confirm dialogs below call this method again
     * to return to the same backup. The title shows the owner name, the formatted timestamp and
     * the backup id.
     */
    public void open(@NotNull Player player, @NotNull SavedInventory savedInventory) {
        StorageGui gui = Gui.storage()
                .title(Component.text("§8§l» §e§l" + savedInventory.getOwner().getName() + " §f" + BasicFunctions.formatTimestamp(savedInventory.getTimestamp(), true) + " §7§o#" + savedInventory.getId()))
                .rows(6)
                .create();

        // Fills the bottom row with unnamed panes that cancel clicks. The buttons below are then
        // set into that same row at their own columns.
        gui.getFiller().fillBottom(ItemBuilder.from(Objects.requireNonNull(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem())).name(Component.empty()).asGuiItem(event -> event.setCancelled(true)));

        // Slot positions are given as (row, column), so row 6 is the bottom control bar and
        // columns run from 1 to 9.
        gui.setItem(6, 1, ItemBuilder.from(Objects.requireNonNull(XMaterial.BARRIER.parseItem())).name(Component.text(" §c§lClose")).asGuiItem(event -> {
            event.setCancelled(true);
            // Reloads the owner's backups from the database. The open is then scheduled as a sync
            // task because the future's callback may not run on the main thread, and Bukkit
            // inventories must be opened there.
            plugin.getInventoryTrackerDB().getInventoryLogsTable().getPlayerSavedInventories(savedInventory.getOwner()).thenAccept(
                    savedInventories -> Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                        new SavedInventoriesGUI(plugin).open(player, savedInventory.getOwner(), savedInventories);
                    })
            );
        }));

        gui.setItem(6, 3, Icon.TRASH_CAN.getIcon().name(Component.text(" §8(§4§l!§8) §c§lDELETE THIS BACKUP")).lore(
                Component.empty(),
                Component.text(" §7This backup will be"),
                Component.text(" §c§l§npermanently§7 deleted."),
                Component.empty()
        ).asGuiItem(event -> {
            event.setCancelled(true);
            // A CANCELLED result reopens this view with nothing changed. Any other result deletes
            // the backup by its id.
            new ConfirmGUI().open(player, guiResult -> {
                if(guiResult == GUIResult.CANCELLED) {
                    open(player, savedInventory);
                    return;
                }

                // The list is only reloaded after the removal future completes, so the reopened
                // list no longer contains the deleted backup.
                plugin.getInventoryTrackerDB().getInventoryLogsTable().removeSavedInventory(savedInventory.getId()).thenAccept(ignored -> {
                    player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.BACKUP_REMOVE));
                    plugin.getInventoryTrackerDB().getInventoryLogsTable().getPlayerSavedInventories(savedInventory.getOwner()).thenAccept(
                            savedInventories -> Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                                new SavedInventoriesGUI(plugin).open(player, savedInventory.getOwner(), savedInventories);
                            })
                    );
                });
            });
        }));

        gui.setItem(6, 5, Icon.PEARSON_2.getIcon().name(Component.text(" §c§lRestore overriding")).lore(
                Component.empty(),
                Component.text(" §7Items and EXP will be restored"),
                Component.text(" §e§noverriding§7 the current player"),
                Component.text(" §7inventory contents."),
                Component.empty()
        ).asGuiItem(event -> {
            event.setCancelled(true);

            // The owner is only reachable as a Player while online. When getPlayer returns null,
            // the viewer gets the offline message and nothing is restored.
            if (savedInventory.getOwner().getPlayer() == null) {
                player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR).replace("{target}", savedInventory.getOwner().getName()));
                return;
            }

            new ConfirmGUI(Component.text("§4§l§nINV & EXP will be replaced!")).open(player, guiResult -> {
                if (guiResult != GUIResult.CANCELLED) {
                    // Restores the items and EXP onto the online owner, replacing what they have
                    // now.
                    savedInventory.restore(savedInventory.getOwner().getPlayer(), true);
                    player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.INVENTORY_AND_EXP_RESTORED).replace("{target}", savedInventory.getOwner().getName()));
                }

                // Runs on both confirm and cancel, so the viewer always lands back on this backup.
                open(player, savedInventory);
            });
        }));

        gui.setItem(6, 6, Icon.PEARSON_1.getIcon().name(Component.text(" §3§lRestore without replacing")).lore(
                Component.empty(),
                Component.text(" §7Every item will be restored"),
                Component.text(" §7without overriding the current"),
                Component.text(" §7player inventory contents."),
                Component.empty()
        ).asGuiItem(event -> {
            event.setCancelled(true);

            if (savedInventory.getOwner().getPlayer() == null) {
                player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR).replace("{target}", savedInventory.getOwner().getName()));
                return;
            }

            Player inventorySaveOwner = savedInventory.getOwner().getPlayer();

            // The owner needs at least as many free slots as the backup has real items. For
            // example, with 5 empty slots and 7 saved items the restore is refused and nothing is
            // given.
            if (BasicFunctions.getEmptySlotsAmount(inventorySaveOwner) < BasicFunctions.getActualContents(savedInventory.getInventory().getContents()).size()) {
                player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.INVENTORY_FULL_RESTORE_ERROR).replace("{target}", inventorySaveOwner.getName()));
                return;
            }

            savedInventory.reGiveItems(inventorySaveOwner, savedInventory.getInventory().getContents());
            player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.INVENTORY_RESTORE).replace("{target}", inventorySaveOwner.getName()));
        }));

        gui.setItem(6, 7, Icon.EMPTY.getIcon().name(Component.text(" §e§lTeleport to the Saved Location")).lore(
                Component.empty(),
                Component.text(" §7You will be teleported"),
                Component.text(" §7at the saved location."),
                Component.empty(),
                Component.text(" §e§lLOC §f" + BasicFunctions.formatLocation(savedInventory.getGenericStats().getLocation())),
                Component.empty()
        ).asGuiItem(event -> {
            event.setCancelled(true);
            // If the saved location or its world is missing, the click does nothing and sends no
            // message.
            if (savedInventory.getGenericStats().getLocation() == null || savedInventory.getGenericStats().getLocation().getWorld() == null) return;
            player.teleport(savedInventory.getGenericStats().getLocation());
        }));

        // The bottle type shows whether any EXP was saved. The stack amount is the level truncated
        // to an int, at least 1. For level 12.45 the name shows "12.45" and the stack holds 12.
        gui.setItem(6, 9, ItemBuilder.from(Objects.requireNonNull(savedInventory.getGenericStats().getExp().intValue() != 0 ? XMaterial.EXPERIENCE_BOTTLE.parseItem() : XMaterial.GLASS_BOTTLE.parseItem()))
                .amount(savedInventory.getGenericStats().getExp().intValue() > 0 ? Math.max(1, (int) EXPUtils.getLevelFromExp(savedInventory.getGenericStats().getExp().intValue())) : 1)
                .name(Component.text(" §a§lEXP §f" + new DecimalFormat("0.00").format(EXPUtils.getLevelFromExp(savedInventory.getGenericStats().getExp().intValue()))))
                .lore(
                        Component.empty(),
                        Component.text(" §7Click to restore the EXP"),
                        Component.text(" §7levels, it won't override"),
                        Component.text(" §7override them but just add"),
                        Component.text(" §7to the current one."),
                        Component.empty()
                ).asGuiItem(event -> {
                    event.setCancelled(true);

                    // Uses an EXP-specific offline message, unlike the two restore buttons.
                    if (savedInventory.getOwner().getPlayer() == null) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_EXP_RESTORE_ERROR).replace("{target}", savedInventory.getOwner().getName()));
                        return;
                    }

                    Player inventorySaveOwner = savedInventory.getOwner().getPlayer();

                    savedInventory.reGiveEXP(inventorySaveOwner);
                    player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, LangKey.EXP_RESTORED).replace("{target}", inventorySaveOwner.getName()));
                }));

        // Copies the stored contents straight into the view's inventory, so the upper slots show
        // the backup as it was saved.
        gui.getInventory().setContents(savedInventory.getInventory().getContents());
        gui.open(player);
    }
}

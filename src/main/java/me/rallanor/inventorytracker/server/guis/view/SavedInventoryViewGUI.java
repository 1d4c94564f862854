/*
 * Shows one backup's main inventory in a six-row storage GUI, with the saved items at the top and
 * control buttons in the bottom two rows. The bottom row holds close-to-list, delete, overwriting
 * restore, additive restore, teleport and a switch to the ender chest view. Row 5 adds an EXP
 * button, where a left click adds the saved experience and a right click replaces the current
 * experience, and, when the server has shulker boxes, an export button. The export boxes are built
 * once per open and shared by that button's label and its click handler. Database calls return
 * futures, and the list screen is reopened through the Bukkit scheduler on the main thread.
 */
package me.rallanor.inventorytracker.server.guis.view;

import java.text.DecimalFormat;
import java.util.Objects;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.api.utils.EXPUtils;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Main-inventory view; its ender chest button opens SavedEnderChestViewGUI, which links back here.
 */
public class SavedInventoryViewGUI extends SavedInventoryView {

    public SavedInventoryViewGUI(InventoryTracker plugin) {
        super(plugin);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void open(@NotNull Player player, @NotNull SavedInventory savedInventory) {
        // The title matches the ender chest view: owner name, formatted timestamp and backup id.
        StorageGui gui = Gui.storage()
                .title(Component.text("§8§l» §e§l" + savedInventory.getOwner().getName() + " §f" +
                        BasicFunctions.formatTimestamp(savedInventory.getTimestamp(), true) + " §7§o#" + savedInventory.getId()))
                .rows(6)
                .create();
        // Blank panes with cancelled clicks fill the bottom row; the buttons below sit in columns
        // 1, 3, 5, 6, 7 and 9.
        gui.getFiller().fillBottom(ItemBuilder.from(Objects.requireNonNull(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem()))
                .name(Component.empty())
                .asGuiItem(event -> event.setCancelled(true)));
        gui.setItem(6, 1, ItemBuilder.from(Objects.requireNonNull(XMaterial.BARRIER.parseItem()))
                .name(Component.text(" §c§lClose")).asGuiItem(event -> {
                    event.setCancelled(true);
                    // The backup list is fetched asynchronously, and the list GUI is opened from a
                    // scheduled main-thread task.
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
                    // A cancelled confirmation returns the viewer to this screen; any other result
                    // deletes the backup.
                    new ConfirmGUI().open(player, guiResult -> {
                        if (guiResult == GUIResult.CANCELLED) {
                            this.open(player, savedInventory);
                            return;
                        }
                        // The list is refetched only after the removal future completes, and then
                        // the viewer is sent back to it.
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
                        Component.text(" §7inventory contents."),
                        Component.empty())
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // The confirmation is not opened while the owner is offline.
                    if (savedInventory.getOwner().getPlayer() == null) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR)
                                .replace("{target}", savedInventory.getOwner().getName()));
                        return;
                    }
                    // The callback runs when the viewer answers, so it checks the owner's online
                    // state again before restoring.
                    new ConfirmGUI(Component.text("§4§l§nINV will be replaced!")).open(player, guiResult -> {
                        // The owner is looked up again because this callback runs later, when
                        // the viewer answers; by then the owner may have left.
                        if (guiResult != GUIResult.CANCELLED && savedInventory.getOwner().getPlayer() == null) {
                            player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                    .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_RESTORE_ERROR)
                                    .replace("{target}", savedInventory.getOwner().getName()));
                        } else if (guiResult != GUIResult.CANCELLED) {
                            // restoreInventory is applied to a freshly looked-up Player for the
                            // owner.
                            savedInventory.restoreInventory(savedInventory.getOwner().getPlayer());
                            player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                    .getString(LangKey.PREFIX, LangKey.INVENTORY_RESTORE)
                                    .replace("{target}", savedInventory.getOwner().getName()));
                        }
                        // The view reopens after every confirmation outcome.
                        this.open(player, savedInventory);
                    });
                }));
        gui.setItem(6, 6, Icon.PEARSON_1.getIcon()
                .name(Component.text(" §3§lRestore without replacing"))
                .lore(Component.empty(),
                        Component.text(" §7Every item will be restored"),
                        Component.text(" §7without overriding the current"),
                        Component.text(" §7player inventory contents."),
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
                    // This restore is refused when the owner's free-slot count is smaller than the
                    // number of saved entries; for example, 2 free slots against 4 saved stacks
                    // gives nothing and sends the full-inventory error.
                    if (BasicFunctions.getEmptySlotsAmount(inventorySaveOwner) <
                            BasicFunctions.getActualContents(savedInventory.getInventory().getContents()).size()) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.INVENTORY_FULL_RESTORE_ERROR)
                                .replace("{target}", inventorySaveOwner.getName()));
                        return;
                    }
                    // The items are added without a confirmation, and the view is not reopened.
                    savedInventory.reGiveItems(inventorySaveOwner, savedInventory.getInventory().getContents());
                    player.sendMessage(plugin.getConfigLoader().getLangLoader()
                            .getString(LangKey.PREFIX, LangKey.INVENTORY_RESTORE)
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
                    // The teleport moves the viewer, not the owner, to the location shown in the
                    // lore.
                    player.teleport(savedInventory.getGenericStats().getLocation());
                }));
        // A non-zero EXP shows an experience bottle, and zero shows a glass bottle. The stack size
        // is the level truncated to an int, at least 1. For example, a level of 7.5 gives 7
        // bottles named "7.50".
        gui.setItem(5, 9, ItemBuilder.from(Objects.requireNonNull(savedInventory.getGenericStats().getExp().intValue() != 0 ?
                        XMaterial.EXPERIENCE_BOTTLE.parseItem() : XMaterial.GLASS_BOTTLE.parseItem()))
                .amount(savedInventory.getGenericStats().getExp().intValue() > 0 ? Math.max(1, (int) EXPUtils.getLevelFromExp(savedInventory.getGenericStats().getExp().intValue())) : 1)
                .name(Component.text(" §a§lEXP §f" + new DecimalFormat("0.00").format(EXPUtils.getLevelFromExp(savedInventory.getGenericStats().getExp().intValue()))))
                .lore(Component.empty(),
                        Component.text(" §7Click to restore the EXP"),
                        Component.text(" §7levels, it won't override"),
                        Component.text(" §7override them but just add"),
                        Component.text(" §7to the current one."),
                        Component.empty(),
                        Component.text(" §7§nLeft Click§f Add to current EXP"),
                        Component.text(" §7§nRight Click§f Restore replacing"),
                        Component.empty())
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // The owner is looked up once before the switch, but each branch calls
                    // getPlayer() again for its null check, and a shift-click is handled the same
                    // way as a plain click.
                    Player inventorySaveOwner = savedInventory.getOwner().getPlayer();
                    switch (event.getClick()) {
                        case SHIFT_LEFT:
                        case LEFT:
                            if (savedInventory.getOwner().getPlayer() == null) {
                                player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                        .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_EXP_RESTORE_ERROR)
                                        .replace("{target}", savedInventory.getOwner().getName()));
                                return;
                            }
                            // A left click uses reGiveEXP, which the lore describes as adding to
                            // the current experience.
                            savedInventory.reGiveEXP(inventorySaveOwner);
                            break;
                        case SHIFT_RIGHT:
                        case RIGHT:
                            if (savedInventory.getOwner().getPlayer() == null) {
                                player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                        .getString(LangKey.PREFIX, LangKey.PLAYER_OFFLINE_EXP_RESTORE_ERROR)
                                        .replace("{target}", savedInventory.getOwner().getName()));
                                return;
                            }
                            // A right click uses restoreEXP, which the lore describes as restoring
                            // by replacing.
                            savedInventory.restoreEXP(inventorySaveOwner);
                            break;
                        default:
                            // Other click types restore nothing
                            return;
                    }
                    // The success message is sent only after one of the two restore branches has
                    // run.
                    player.sendMessage(plugin.getConfigLoader().getLangLoader()
                            .getString(LangKey.PREFIX, LangKey.EXP_RESTORED)
                            .replace("{target}", inventorySaveOwner.getName()));
                }));
        gui.setItem(6, 9, Icon.ENDER_CHEST.getIcon()
                .name(Component.text(" §d§lVIEW ENDERCHEST"))
                .asGuiItem(event -> {
                    event.setCancelled(true);
                    // A backup without a saved ender chest gets a message instead of the ender
                    // chest view.
                    if (savedInventory.getEnderChest() == null) {
                        player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                .getString(LangKey.PREFIX, LangKey.NO_ENDERCHEST_SAVED)
                                .replace("{target}", savedInventory.getOwner().getName()));
                        return;
                    }
                    new SavedEnderChestViewGUI(plugin).open(player, savedInventory);
        }));
        // The export button only appears when the server's Material enum has SHULKER_BOX.
        if (EnumUtils.isValidEnum(Material.class, "SHULKER_BOX")) {
            // The button is also left out when the saved inventory holds only air.
            if (ItemUtils.getInventoryContentsWithoutAir(savedInventory.getInventory()).length != 0) {
                // The export runs once, when the view opens, so the box count in the lore and the
                // boxes handed out come from the same array, and that array is reused by every
                // click.
                ItemStack[] shulkerBoxes = savedInventory.exportInventoryToShulkerBox();
                for (ItemStack shulkerBox : shulkerBoxes) {
                    ItemMeta meta = shulkerBox.getItemMeta();
                    // Each box gets the display name once, with the backup id.
                    meta.setDisplayName("§e§lInventory Rollback §7§o#" + savedInventory.getId());
                    shulkerBox.setItemMeta(meta);
                }
                gui.setItem(5, 8, Icon.YELLOW_SHULKER_BOX.getIcon()
                    .name(Component.text(" §7Export as §e§lShulker Box"))
                    .lore(Component.empty(), Component.text(" §7Export the current inventory"),
                            Component.text(" §7as §e§l" + shulkerBoxes.length + "§7 a shulker box" +
                                    (shulkerBoxes.length != 1 ? "es" : "")), Component.empty())
                    .asGuiItem(event -> {
                        event.setCancelled(true);
                        // The viewer needs at least one free slot per box; for example, 2 boxes
                        // with 1 free slot sends the full-inventory error.
                        if (BasicFunctions.getEmptySlotsAmount(player) < shulkerBoxes.length) {
                            player.sendMessage(plugin.getConfigLoader().getLangLoader()
                                    .getString(LangKey.PREFIX, LangKey.INVENTORY_FULL_SHULKER_BOX_ERROR));
                            return;
                        }
                        player.getInventory().addItem(shulkerBoxes);
                    }));
            }
        }
        // The saved inventory contents are written straight into the underlying inventory in their
        // saved order, starting at the top-left slot.
        gui.getInventory().setContents(savedInventory.getInventory().getContents());
        gui.open(player);
    }
}

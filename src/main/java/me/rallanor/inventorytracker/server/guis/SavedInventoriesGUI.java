/*
 * Lists one target player's saved inventories as chest items in a bordered, paginated six-row
 * menu, each with a lore summary of why and where it was saved; clicking one opens a detail view.
 * A filter button cycles through the log types, changes currentFilterIndex and calls open again
 * with the same collection, rebuilding the menu without reloading data. The index lives on the
 * instance, so it persists across these rebuilds.
 */
package me.rallanor.inventorytracker.server.guis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.LangKey;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.SavedInventory;
import me.rallanor.inventorytracker.libs.gui.builder.item.ItemBuilder;
import me.rallanor.inventorytracker.libs.gui.guis.Gui;
import me.rallanor.inventorytracker.libs.gui.guis.PaginatedGui;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.libs.xseries.XMaterial;
import me.rallanor.inventorytracker.server.enums.Icon;
import me.rallanor.inventorytracker.server.guis.view.SavedInventoryViewGUI;
import me.rallanor.inventorytracker.server.utils.BasicFunctions;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.jetbrains.annotations.NotNull;

public class SavedInventoriesGUI extends PluginGUI<InventoryTracker> {

    // Index into LogType.values(); -1 shows every log type
    private final AtomicInteger currentFilterIndex;

    public SavedInventoriesGUI(InventoryTracker plugin) {
        super(plugin);

        // A new menu starts at -1, so every saved inventory is shown first.
        this.currentFilterIndex = new AtomicInteger(-1);
    }

    public void open(Player player, @NotNull OfflinePlayer target, @NotNull Collection<SavedInventory> savedInventories) {
        PaginatedGui gui = Gui.paginated()
                .title(Component.text("§8§l» §e§lInventory Logs §7(" + target.getName() + ")"))
                .rows(6)
                .disableAllInteractions()
                .create();

        gui.getFiller().fillBorder(ItemBuilder.from(Objects.requireNonNull(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem())).name(Component.empty()).asGuiItem());

        gui.setItem(6, 1, Icon.ARROW_LEFT.getIcon().name(Component.text(" §8§l« §f§lPrevious Page")).asGuiItem(event -> gui.previous()));
        gui.setItem(6, 9, Icon.ARROW_RIGHT.getIcon().name(Component.text(" §f§lNext Page §8§l»")).asGuiItem(event -> gui.next()));

        savedInventories.stream()
                .filter(savedInventory -> {
                    if (currentFilterIndex.get() < 0) return true;

                    // The filter button keeps the index between -1 and the last LogType position,
                    // so this lookup stays in range. An entry passes only when its reason's log
                    // type equals the selected one.
                    return savedInventory.getReason().getLogType() == LogType.values()[currentFilterIndex.get()];
                })
                .map(savedInventory -> {
                    List<Component> lore = new ArrayList<>();

                    // The first lore line is the log type, followed by " - " and the damage cause
                    // name when the reason has one.
                    lore.add(Component.text(" §8" + savedInventory.getReason().getLogType() + savedInventory.getReason().getDamageCause().map(damageCause -> " - " + damageCause.name()).orElse("")));

                    // Lore always holds the line above, so the later checks on its last line never
                    // see an empty list.
                    savedInventory.getSavedBy().ifPresentOrElse(savedBy -> {
                        lore.add(Component.empty());
                        lore.add(Component.text(" §eSaved By §f" + savedBy.getName()));
                        lore.add(Component.empty());
                    }, () -> {
                        lore.add(Component.empty());
                    });

                    savedInventory.getReason().getKiller().ifPresentOrElse(killer -> {
                        // Each section adds a blank separator only when the last line isn't
                        // already blank, which keeps sections one blank apart. With no saver,
                        // killer, weapon or description, the lore is the type line, a blank, the
                        // location line and a final blank.
                        if (!lore.get(lore.size() - 1).equals(Component.empty())) lore.add(Component.empty());

                        lore.add(Component.text(" §eKiller Entity §f" + killer.getEntityType().name()));
                        // When the killer has a custom name, it is appended in parentheses after
                        // its name.
                        lore.add(Component.text(" §eKiller §f" + killer.getName() + (killer.getCustomName() != null ? " §7§o(CN: " + killer.getCustomName() + ")" : "")));
                    }, () -> {
                        if (!lore.get(lore.size() - 1).equals(Component.empty())) lore.add(Component.empty());
                    });

                    savedInventory.getReason().getKillerWeapon().ifPresentOrElse(itemStack -> {
                        // The weapon line shows the material name, plus the display name when the
                        // item has meta with one. It follows the killer lines with no blank
                        // between them.
                        lore.add(Component.text(" §eWeapon §f" + XMaterial.matchXMaterial(itemStack).name() + (itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName() ? " §8(" + itemStack.getItemMeta().getDisplayName() + "§8)" : "")));

                        if (!lore.get(lore.size() - 1).equals(Component.empty())) lore.add(Component.empty());
                    }, () -> {
                        if (!lore.get(lore.size() - 1).equals(Component.empty())) lore.add(Component.empty());
                    });

                    if (!savedInventory.getDescription().isEmpty()) {
                        if (!lore.get(lore.size() - 1).equals(Component.empty())) lore.add(Component.empty());

                        lore.add(Component.text(" §e§lDescription"));
                        // The description is broken into lines by splitTextIntoLines with 30 as
                        // its limit; each line is indented and the section closes with a blank.
                        lore.addAll(BasicFunctions.splitTextIntoLines(savedInventory.getDescription(), 30).stream().map(s -> Component.text(" §f" + s)).collect(Collectors.toList()));
                        lore.add(Component.empty());
                    } else {
                        if (!lore.get(lore.size() - 1).equals(Component.empty())) lore.add(Component.empty());
                    }

                    lore.add(Component.text(" §eLocation §f" + BasicFunctions.formatLocation(savedInventory.getGenericStats().getLocation())));
                    lore.add(Component.empty());

                    // The entry name is the formatted timestamp followed by the inventory's id
                    // after a hash sign.
                    return ItemBuilder.from(Objects.requireNonNull(XMaterial.CHEST.parseItem()))
                            .name(Component.text(" §f" + BasicFunctions.formatTimestamp(savedInventory.getTimestamp(), true) + " §7§o#" + savedInventory.getId()))
                            .lore(lore)
                            .flags(ItemFlag.HIDE_ATTRIBUTES)
                            .asGuiItem(event -> {
                                // An IllegalArgumentException from opening the view becomes a chat
                                // message saying the backup came from a different server version,
                                // so the click doesn't fail.
                                try {
                                    new SavedInventoryViewGUI(plugin).open(player, savedInventory);
                                } catch (IllegalArgumentException e) {
                                    player.sendMessage(plugin.getConfigLoader().getLangLoader().getString(LangKey.PREFIX, "§4§lERROR! §7This backup was created on a different server version."));
                                }
                            });
                })
                .forEach(gui::addItem);

        // The filter button sits in the middle of the bottom row and names the current type, or
        // ALL at -1.
        gui.setItem(6, 5, Icon.BLUE_BACKGROUND_CHEST.getIcon().name(Component.text(" §e§lSHOW §f" + (currentFilterIndex.get() < 0 ? "ALL" : LogType.values()[currentFilterIndex.get()].name())))
                .lore(Component.empty(), Component.text(" §7§nRight Click§f Previous Category"), Component.text(" §7§nLeft Click§f Next Category"), Component.empty(), Component.text(" §8§l«    §8§l»"), Component.empty())
                .asGuiItem(event -> {
                    // Right click steps back and any other click steps forward, each wrapping
                    // through -1. With three log types, forward goes -1, 0, 1, 2, -1 and backward
                    // goes -1, 2, 1, 0, -1.
                    switch (event.getClick()) {
                        case RIGHT -> {
                            if (currentFilterIndex.get() <= -1) currentFilterIndex.set(LogType.values().length - 1);
                            else currentFilterIndex.decrementAndGet();
                        }

                        default -> {
                            if (currentFilterIndex.get() >= LogType.values().length - 1) currentFilterIndex.set(-1);
                            else currentFilterIndex.incrementAndGet();
                        }
                    }

                    open(player, target, savedInventories);
                }));

        gui.open(player);
    }

}

/*
 * Shows a three-row yes/no dialog with a confirm button, an optional center item and a cancel
 * button, and passes one GUIResult to the caller's callback. The closed flag is shared by the
 * close action and both buttons, so whichever fires first decides the answer and later events are
 * ignored. The flag is never reset, so one instance answers only once.
 */
package me.rallanor.inventorytracker.server.guis;

import java.util.function.Consumer;

import me.rallanor.inventorytracker.libs.gui.builder.item.ItemBuilder;
import me.rallanor.inventorytracker.libs.gui.guis.Gui;
import me.rallanor.inventorytracker.libs.gui.guis.GuiItem;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.Component;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.TextComponent;
import me.rallanor.inventorytracker.libs.kyori.adventure.text.format.TextColor;
import me.rallanor.inventorytracker.libs.xseries.XMaterial;
import me.rallanor.inventorytracker.server.enums.GUIResult;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class ConfirmGUI {

    private final TextComponent title;
    private final ItemStack centerItem;

    // Ensures the close action reports CANCELLED only once
    private boolean closed;

    public ConfirmGUI(TextComponent title, ItemStack centerItem) {
        closed = false;

        this.title = title;
        this.centerItem = centerItem;
    }

    /**
     * Without a center item the middle slot gets AIR, so only the two buttons show.
     */
    public ConfirmGUI(TextComponent title) {
        closed = false;

        this.title = title;
        this.centerItem = new ItemStack(Material.AIR);
    }

    public ConfirmGUI() {
        closed = false;

        this.title = Component.text("§8§lAre you sure?");
        this.centerItem = new ItemStack(Material.AIR);
    }

    public void open(HumanEntity player, Consumer<GUIResult> result) {
        Gui gui = Gui.gui()
                .title(title)
                .disableAllInteractions()
                .rows(3)
                .create();

        // Closing the window without a prior click reports CANCELLED. After a click the flag is
        // already set, so closing adds nothing.
        gui.setCloseGuiAction(event -> {
           if (closed) return;
           closed = true;

           result.accept(GUIResult.CANCELLED);
        });

        // Button clicks set closed too, so a click is the dialog's one answer.
        GuiItem confirmButton = ItemBuilder.from(XMaterial.GREEN_DYE.parseItem())
                .name(Component.text("§a§lConfirm", TextColor.color(2, 212, 37)))
                .asGuiItem(event -> {
                   if (closed) return;
                   closed = true;
                   result.accept(GUIResult.CONFIRMED);
                });

        GuiItem center = ItemBuilder.from(centerItem).asGuiItem();

        GuiItem cancelButton = ItemBuilder.from(XMaterial.RED_DYE.parseItem())
                .name(Component.text("§c§lCancel", TextColor.color(173, 0, 0)))
                .asGuiItem(event -> {
                    if (closed) return;
                    closed = true;
                    result.accept(GUIResult.CANCELLED);
                });

        // In a three-row grid, slots 9 to 17 form the middle row, so 11, 13 and 15 put confirm,
        // center and cancel in its third, fifth and seventh columns.
        gui.setItem(11, confirmButton);
        gui.setItem(13, center);
        gui.setItem(15, cancelButton);

        gui.open(player);
    }

}

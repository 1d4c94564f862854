package me.rallanor.inventorytracker.server.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class InventoryUtils {

    /**
     * Writes the number of slots, then the item of each slot (null for an empty one).
     */
    public static String inventoryToBase64(Inventory inventory) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try (BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream)) {
                ItemStack[] contents = inventory.getContents();
                dataOutput.writeInt(contents.length);
                for (ItemStack item : contents) {
                    dataOutput.writeObject(item);
                }
            }
            return Base64.getEncoder().encodeToString(outputStream.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("Unable to save the inventory.", e);
        }
    }

    /**
     * Reads back an inventory of the saved size with each item in its slot. A player inventory
     * (41 slots) is no multiple of 9, so it comes back as an inventory of type PLAYER.
     */
    public static Inventory inventoryFromBase64(String data) {
        try (BukkitObjectInputStream dataInput = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            int size = dataInput.readInt();
            Inventory inventory = size % 9 == 0 ? Bukkit.createInventory(null, size) : Bukkit.createInventory(null, InventoryType.PLAYER);
            for (int i = 0; i < size; i++) {
                inventory.setItem(i, (ItemStack) dataInput.readObject());
            }
            return inventory;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Unable to read the inventory.", e);
        }
    }
}

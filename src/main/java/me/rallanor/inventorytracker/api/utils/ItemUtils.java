/*
 * Converts single item stacks to Base64 text and back through Bukkit's object streams, and filters
 * air out of inventory contents. itemToBase64 writes exactly one object and itemFromBase64 reads
 * exactly one object and casts it, so each accepts only what the other produced. Stream failures
 * are rethrown as IllegalStateException with the cause attached.
 */
package me.rallanor.inventorytracker.api.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class ItemUtils {

    /**
     * True for null and for every air material.
     */
    public static boolean isAir(ItemStack item) {
        // The null check comes first, so getType is never called on a missing item.
        return item == null || item.getType().isAir();
    }

    public static ItemStack[] getInventoryContentsWithoutAir(Inventory inventory) {
        // The result holds only real items and is usually shorter than the inventory, so slot
        // positions are lost; e.g. a 41-slot inventory holding 3 items gives an array of 3.
        return Arrays.stream(inventory.getContents()).filter(item -> !isAir(item)).toArray(ItemStack[]::new);
    }

    public static String itemToBase64(ItemStack item) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // try-with-resources closes, and so flushes, the object stream before toByteArray runs
            // below; reading the bytes inside the block could miss buffered data.
            try (BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream)) {
                dataOutput.writeObject(item);
            }
            return Base64.getEncoder().encodeToString(outputStream.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("Unable to save the item stack.", e);
        }
    }

    public static ItemStack itemFromBase64(String data) {
        // Decoding happens inside the resource expression, so the stream is closed on every path,
        // including a failed read.
        try (BukkitObjectInputStream dataInput = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            return (ItemStack) dataInput.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Unable to read the item stack.", e);
        }
    }
}

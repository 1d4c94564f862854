/*
 * Static helpers for the plugin's server side: they turn a Location into a space-separated text
 * form and parse it back, format timestamps, locations and update status for display, look up
 * server implementation classes by name, wrap text into lines, and count or filter inventory
 * items. Each method stands alone, with no shared state; the only pair that must agree is
 * serializeLocation and deserializeLocation, which rely on the same token order and suffixes.
 */
package me.rallanor.inventorytracker.server.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.rallanor.inventorytracker.api.utils.ItemUtils;
import me.rallanor.inventorytracker.requests.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

public class BasicFunctions {

    /**
     * Produces world name followed by x, y, z, pitch, yaw with unit suffixes, e.g. "world 10.5x
     * 64.0y -3.0z 0.0pitch 90.0yaw", which deserializeLocation splits on single spaces.
     */
    public static @NonNull String serializeLocation(@NotNull Location location) {
        return String.format("%s %sx %sy %sz %spitch %syaw",
                location.getWorld().getName(),
                location.getX(),
                location.getY(),
                location.getZ(),
                location.getPitch(),
                location.getYaw());
    }

    @Contract(value = "_ -> !null", pure = true)
    @Nullable
    public static Location deserializeLocation(@NotNull String string) {
        // Tokens are read by position, so index 0 is the world name and 1 to 5 are the suffixed
        // numbers in serializeLocation's order.
        String[] numericValues = string.split(" ");

        World world = Bukkit.getWorld(numericValues[0]);

        // Parsing runs before the world check, so a malformed number throws NumberFormatException
        // even when the world is missing.
        double x = Double.parseDouble(numericValues[1].replace("x", ""));
        double y = Double.parseDouble(numericValues[2].replace("y", ""));
        double z = Double.parseDouble(numericValues[3].replace("z", ""));
        float pitch = Float.parseFloat(numericValues[4].replace("pitch", ""));
        float yaw = Float.parseFloat(numericValues[5].replace("yaw", ""));

        if (world == null) return null;

        // The constructor takes yaw before pitch, the reverse of the text order.
        return new Location(world, x, y, z, yaw, pitch);
    }

    public static @NotNull String formatTimestamp(Timestamp timestamp, boolean withTime) {
        if (withTime) {
            // A new formatter is built on each call, so no formatter instance is shared between
            // callers.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(timestamp);
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(timestamp);
    }

    public static @NotNull String formatLocation(Location location) {
        if (location == null) {
            return "§4§lDeleted World";
        }
        // Coordinates are shown as block (integer) values, so 10.7 becomes 10.
        String worldName = location.getWorld() == null ? "§4§lDeleted World" : location.getWorld().getName();
        return String.format("%s, %sx, %sy, %sz",
                worldName,
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ());
    }

    public static @NotNull Class<?> getCraftBukkitClass(String className) throws ClassNotFoundException {
        String craftServerClassName = Bukkit.getServer().getClass().getName();
        // The server class's package is kept and the name appended, e.g. server class "p.q.Server"
        // with "X" gives "p.q.X".
        return Class.forName(craftServerClassName
                .substring(0, craftServerClassName.lastIndexOf('.')) + "." + className);
    }

    public static @NotNull List<String> splitTextIntoLines(@NotNull String text, int maxWordLength) {
        List<String> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();

        String[] words = text.split("\\s+");

        for (String word : words) {
            // The length check counts the trailing spaces already appended: with max 10, "aa bbb
            // cccc" gives "aa bbb" (7+4 exceeds 10) and then "cccc".
            if (currentLine.length() + word.length() <= maxWordLength) {
                currentLine.append(word).append(" ");
            } else {
                lines.add(currentLine.toString().trim());
                currentLine = new StringBuilder(word + " ");
            }
        }

        // Holds whatever words remain after the loop, so the last line is not dropped.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString().trim());
        }

        return lines;
    }

    // Counts empty slots, leaving out the last five slots of the inventory contents.
    public static int getEmptySlotsAmount(@NotNull Player player) {
        int amount = 0;

        for (int i = 0; i < (player.getInventory().getContents().length - 5); i++) {
            // getItem returns null for an empty slot, which is the only case counted.
            if (player.getInventory().getItem(i) == null) {
                amount++;
            }
        }

        return amount;
    }

    public static @NotNull List<ItemStack> getActualContents(ItemStack @NotNull [] contents) {
        List<ItemStack> items = new ArrayList<>();

        for (ItemStack content : contents) {
            // Keeps entries that ItemUtils.isAir rejects, preserving their order in the array.
            if (ItemUtils.isAir(content)) continue;

            items.add(content);
        }

        return items;
    }

    public static @NotNull String getUpdateCheckerString(@NotNull UpdateChecker updateChecker) {
        if (updateChecker.getLatestCachedVersion() == null) {
            return "§4§lBuild " + updateChecker.getCurrentVersion()
                    + " (Couldn't check for updates) §l✘";
        }

        // Any difference from the cached latest version, older or not, takes this yellow branch.
        if (!updateChecker.getCurrentVersion().equals(updateChecker.getLatestCachedVersion())) {
            return "§eBuild " + updateChecker.getCurrentVersion() + " (UpToDate) §l✘";
        }

        return "§aBuild " + updateChecker.getCurrentVersion() + " (Latest) §l✔";
    }

}

/*
 * Periodically saves the inventory, ender chest and stats of each tracked online player once a
 * configured delay has passed since that player's last save. A map from player UUID to last-save
 * time is the shared state: startAutoSaving adds or resets an entry, stopAutoSaving removes it,
 * and a one-second timer started by start walks the map in run. stop cancels the timer and empties
 * the map, so players must be added again after a restart.
 */
package me.rallanor.inventorytracker.server.tasks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.enums.LogType;
import me.rallanor.inventorytracker.api.objects.GenericStats;
import me.rallanor.inventorytracker.api.objects.SaveReason;
import me.rallanor.inventorytracker.api.tasks.InventoryAutoSaver;
import me.rallanor.inventorytracker.api.utils.PreSaveCheck;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("all")
public class BaseInventoryAutoSaver extends BukkitRunnable implements InventoryAutoSaver {
    /*
       This tracks when each player was saved for the last time.
       We use this map to know when we can auto-save the player again.
     */
    private final Map<UUID, Long> lastPlayerSave = new HashMap<>();

    private final InventoryTracker plugin;
    /**
     * Both constructors multiply seconds by 1000, e.g. 1800 s becomes 1,800,000 ms.
     */
    private final long saveDelayMillis;
    private boolean enabled = false;
    private BukkitTask task;

    public BaseInventoryAutoSaver(InventoryTracker plugin, long saveSecondsDelay, boolean enabled) {
        this.plugin = plugin;
        this.saveDelayMillis = saveSecondsDelay * 1000;

        // This constructor starts the timer without adding anyone, so no player is saved until
        // startAutoSaving is called for them.
        if(enabled)
            start();
    }

    public BaseInventoryAutoSaver(@NotNull InventoryTracker plugin) {
        this.plugin = plugin;
        saveDelayMillis = plugin.getConfigLoader().getLong(ConfigKey.AUTO_SAVE_DELAY, 1800) * 1000;

        // Auto-saving is on by default; when it starts, every player already online is tracked,
        // with their timer starting now.
        if(plugin.getConfigLoader().getBool(ConfigKey.AUTO_SAVE_STATUS, true))
            start(Bukkit.getOnlinePlayers());
    }

    @Override
    public void run() {
        lastPlayerSave.forEach((uuid, lastSaveTime) -> {
            // With the 1800 s default, a player added at time T is first saved on the first tick
            // at or after T + 1,800,000 ms, so at most about a second late.
            if(System.currentTimeMillis() - lastSaveTime < saveDelayMillis)
                return;

            final Player player = Bukkit.getPlayer(uuid);

            // An offline player keeps their entry and is checked again on every later tick until
            // it is removed.
            if(player == null)
                return;

            final Inventory inventoryToSave = player.getInventory();
            final Inventory enderChestToSave = player.getEnderChest();

            // The timestamp is reset before the pre-save check, so a player who cannot be logged
            // is skipped for a full delay rather than rechecked every second. A put on an existing
            // key does not change the map's structure, so the update is allowed inside forEach.
            lastPlayerSave.put(player.getUniqueId(), System.currentTimeMillis());

            if(!PreSaveCheck.canBeLogged(player, plugin.getConfigLoader()))
                return;

            if(plugin.inDebugMode()) {
                plugin.getLogger().log(Level.INFO, "[AutoSaver] Saving " + player.getName() + " inventory...");
            }
            plugin.getInventoryTrackerDB().getInventoryLogsTable()
                    .saveInventory(
                            uuid, new SaveReason(LogType.SCHEDULED), null,
                            inventoryToSave, enderChestToSave,
                            new GenericStats(player), ""
                    );
        });
    }

    @Override
    public void start() {
        if(started())
            return;

        // First run immediately, then every 20 ticks, which is one second.
        // A runnable is scheduled once, so each start schedules a new task that runs this one.
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this::run, 0L, 20L);
        enabled = true;
    }

    @Override
    public void start(@NotNull Collection<? extends Player> startSaving) {
        start();

        startSaving.forEach(this::startAutoSaving);
    }

    @Override
    public void stop() {
        if(!started())
            return;

        task.cancel();
        task = null;
        lastPlayerSave.clear();
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void startAutoSaving(@NotNull Player player) {
        // Calling this for a player who is already tracked resets their timer, which pushes their
        // next save back by a full delay.
        lastPlayerSave.put(player.getUniqueId(), System.currentTimeMillis());
    }

    @Override
    public void stopAutoSaving(@NotNull Player player) {
        stopAutoSaving(player.getUniqueId());
    }

    @Override
    public void stopAutoSaving(UUID uuid) {
        lastPlayerSave.remove(uuid);
    }

    @Override
    public boolean isGettingAutoSaved(@NotNull Player player) {
        return isGettingAutoSaved(player.getUniqueId());
    }

    @Override
    public boolean isGettingAutoSaved(UUID uuid) {
        return lastPlayerSave.containsKey(uuid);
    }

    /**
     * The task is set by start and cleared by stop.
     */
    private boolean started() {
        return task != null;
    }
}

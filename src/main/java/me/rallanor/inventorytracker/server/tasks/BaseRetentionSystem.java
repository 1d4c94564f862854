/*
 * Deletes logged inventories older than a configured age on a repeating timer. The check interval
 * and age limit come from the constructor or the config. The task runs once at start and then once
 * per interval. reloadFromConfig stops the timer, rereads both values and restarts it only if the
 * config enables the system. Results are logged only in debug mode.
 */
package me.rallanor.inventorytracker.server.tasks;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.rallanor.inventorytracker.InventoryTracker;
import me.rallanor.inventorytracker.api.config.ConfigLoader;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.api.tasks.RetentionSystem;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public class BaseRetentionSystem extends BukkitRunnable implements RetentionSystem {
    private final InventoryTracker plugin;
    private long checkEveryInSeconds;
    private long deleteOlderThanInSeconds;
    private boolean enabled = false;
    private BukkitTask task;

    public BaseRetentionSystem(InventoryTracker plugin, long checkEveryInSeconds, long deleteOlderThanInSeconds, boolean enabled) {
        this.plugin = plugin;
        this.checkEveryInSeconds = checkEveryInSeconds;
        this.deleteOlderThanInSeconds = deleteOlderThanInSeconds;

        if(enabled)
            start();
    }

    public BaseRetentionSystem(@NotNull InventoryTracker plugin) {
        this.plugin = plugin;
        checkEveryInSeconds = plugin.getConfigLoader().getLong(ConfigKey.RETENTIONS_SYSTEM_CHECK_EVERY, 1800);
        deleteOlderThanInSeconds = plugin.getConfigLoader().getLong(ConfigKey.RETENTIONS_SYSTEM_DELETE_OLDER_THAN, 2629800);

        // Unlike the auto-saver, retention stays off unless the config turns it on.
        if(plugin.getConfigLoader().getBool(ConfigKey.RETENTION_SYSTEM_STATUS, false))
            start();
    }

    @Override
    public void run() {
        // The removal returns a completion stage, and the count of removed logs is handled in a
        // callback once it completes.
        plugin.getInventoryTrackerDB().getInventoryLogsTable()
                .removeSavedInventoriesOlderThan(TimeUnit.SECONDS, deleteOlderThanInSeconds)
                .thenAccept(result -> {
                    // Nothing is logged when no logs were removed, nor outside debug mode.
                    if(result == 0)
                        return;
                    if(!plugin.inDebugMode())
                        return;

                    plugin.getLogger().log(Level.INFO, "[RetentionSystem] " + result +
                            " log/s older than " + deleteOlderThanInSeconds + " seconds were successfully removed.");
                });
    }

    @Override
    public void start() {
        if(started())
            return;

        // The period is in ticks at 20 per second; the 1800 s default gives 36000 ticks. The
        // first check runs immediately.
        // A runnable is scheduled once, so each start schedules a new task that runs this one.
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this::run, 0L, 20L*checkEveryInSeconds);
        enabled = true;
    }

    @Override
    public void stop() {
        if(!started())
            return;

        task.cancel();
        task = null;
        enabled = false;
    }

    @Override
    public void reloadFromConfig(ConfigLoader configLoader) {
        // The period is fixed when the task is scheduled, so the timer must be stopped and
        // rescheduled for a new interval to take effect. Stopping first also keeps start from
        // returning early because of the old task.
        stop();
        checkEveryInSeconds = plugin.getConfigLoader().getLong(ConfigKey.RETENTIONS_SYSTEM_CHECK_EVERY, 1800);
        deleteOlderThanInSeconds = plugin.getConfigLoader().getLong(ConfigKey.RETENTIONS_SYSTEM_DELETE_OLDER_THAN, 2629800);

        if(plugin.getConfigLoader().getBool(ConfigKey.RETENTION_SYSTEM_STATUS, false))
            start();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The task is set by start and cleared by stop.
     */
    private boolean started() {
        return task != null;
    }
}

// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs sync tasks on the main thread at the tick they are due, async ones on a thread pool.
 */
public class StandInScheduler implements BukkitScheduler {

    private final StandInServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private int nextId = 1;
    private long currentTick;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    /** Runs the sync tasks now due and hands the async ones to the pool; called each tick on the main thread. */
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks.values()) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            synchronized (this) {
                if (task.period > 0) {
                    task.nextRun = currentTick + task.period;
                } else {
                    tasks.remove(task.id);
                }
            }
            if (task.sync) {
                execute(task);
            } else {
                async.execute(() -> execute(task));
            }
        }
    }

    private void execute(Task task) {
        try {
            task.runnable.run();
        } catch (Throwable t) {
            server.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getDescription().getFullName()
                    + " generated an exception", t);
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        // Throws IllegalStateException here, while Bukkit throws IllegalPluginAccessException with
        // this message.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period, sync);
        tasks.put(task.id, task);
        return task;
    }

    /** Cancels every task; called when the server stops. */
    synchronized void cancelAll() {
        tasks.values().forEach(task -> task.cancelled = true);
        tasks.clear();
        async.shutdown();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true).id;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    synchronized void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks.values()).stream().filter(task -> task.plugin == plugin).forEach(task -> cancelTask(task.id));
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    /**
     * A zero or negative period repeats every tick here. CraftBukkit turns a zero period into one
     * tick but runs a task with a negative period only once.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period), true);
    }

    private final class Task implements BukkitTask {

        private final int id;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private final boolean sync;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period, boolean sync) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
            this.sync = sync;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}

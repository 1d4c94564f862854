// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    boolean isCancelled();

    void cancel();
}

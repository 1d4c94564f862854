// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;

/**
 * Every registered handler, whatever its event class; the plugin manager adds to it and calls from it.
 */
public final class HandlerList {

    private static final List<Registration> HANDLERS = new ArrayList<>();

    private HandlerList() {
    }

    public static synchronized void register(Registration registration) {
        HANDLERS.add(registration);
        HANDLERS.sort(Comparator.comparing(Registration::priority));
    }

    public static synchronized List<Registration> getRegistrations() {
        return new ArrayList<>(HANDLERS);
    }

    public static synchronized void unregisterAll(Listener listener) {
        HANDLERS.removeIf(registration -> registration.listener() == listener);
    }

    public static synchronized void unregisterAll(Plugin plugin) {
        HANDLERS.removeIf(registration -> registration.plugin() == plugin);
    }

    public record Registration(Class<? extends Event> eventClass, Listener listener, EventPriority priority,
                               EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
    }
}

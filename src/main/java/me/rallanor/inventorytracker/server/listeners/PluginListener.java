package me.rallanor.inventorytracker.server.listeners;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A basic listener bound to the plugin instance that registers it.<br>
 * The plugin is available to subclasses through {@code plugin}.
 */
@SuppressWarnings("unused")
public abstract class PluginListener<T extends JavaPlugin> implements Listener {
    /**
     * Set once by the constructor and never reassigned; subclasses reach the owning plugin's
     * config and database through it.
     */
    protected final T plugin;

    protected PluginListener(T plugin) {
        this.plugin = plugin;
    }
}

/*
 * Base for menus that keeps the owning plugin for subclasses to use.
 */
package me.rallanor.inventorytracker.server.guis;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class PluginGUI<T extends JavaPlugin> {

    protected final T plugin;

    public PluginGUI(T plugin) {
        this.plugin = plugin;
    }

}

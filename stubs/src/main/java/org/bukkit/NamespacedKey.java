// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit;

import java.io.Serializable;
import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        // Unlike Bukkit, there is no character check, so a key with a space is not rejected.
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).namespace.equals(namespace) && ((NamespacedKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + key.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}

/*
 * Wraps a loaded language configuration and returns its messages with & colour codes translated
 * into section-sign codes. The two prefixed forms join the prefix text, a reset code and either a
 * second key's text or a literal string, so colours set in the prefix stop before the message.
 */
package me.rallanor.inventorytracker.config;

import java.util.Objects;

import me.rallanor.inventorytracker.api.config.LangLoader;
import me.rallanor.inventorytracker.api.config.constants.LangKey;

import org.bukkit.ChatColor;
import org.bukkit.configuration.Configuration;
import org.jetbrains.annotations.NotNull;

public class BaseLangLoader implements LangLoader {

    private final Configuration langFile;

    public BaseLangLoader(Configuration langFile) {
        this.langFile = langFile;
    }

    @Override
    public String getString(@NotNull LangKey prefix, @NotNull LangKey key) {
        return ChatColor.translateAlternateColorCodes('&', langFile.getString(prefix.getConfigKey()) + "§r" + langFile.getString(key.getConfigKey()));
    }

    @Override
    public String getString(@NotNull LangKey prefix, @NotNull String string) {
        return ChatColor.translateAlternateColorCodes('&', langFile.getString(prefix.getConfigKey()) + "§r" + string);
    }

    @Override
    public String getString(@NotNull LangKey key) {
        // requireNonNull makes a key absent from the lang file throw NullPointerException here
        // instead of returning text.
        return ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(langFile.getString(key.getConfigKey())));
    }
}

package me.rallanor.inventorytracker.api.config;

import me.rallanor.inventorytracker.api.config.constants.ConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * The object responsible for loading up and reloading all files.
 * Loads up the {@code config.yml} and {@code lang.yml} files.
 * <p>
 * You can also get the {@link LangLoader} by calling {@link #getLangLoader()}.
 * You can access the {@code config.yml} by calling {@link #getString(ConfigKey, String)}, {@link #getBool(ConfigKey, boolean)} or {@link #getLong(ConfigKey, long)}.
 */
public interface ConfigLoader {

    /**
     * Loads the config files.
     */
    void load();

    /**
     * Reloads the config files.
     */
    void reload();

    /**
     * Gives access to the strings of lang.yml, which are looked up by LangKey instead of
     * ConfigKey.
     */
    LangLoader getLangLoader();

    /**
     * Gets a string from the {@code config.yml} file.
     * @param key The path to the config key.
     * @param fallback Fallback string.
     * @return Config string.
     */
    String getString(@NotNull ConfigKey key, String fallback);

    /**
     * Gets a boolean from the {@code config.yml} file.
     * @param key The path to the config key.
     * @param fallback Fallback boolean.
     * @return Config boolean.
     */
    boolean getBool(@NotNull ConfigKey key, boolean fallback);

    /**
     * Gets a long from the {@code config.yml} file.
     * @param key The path to the config key.
     * @param fallback Fallback long.
     * @return Config long.
     */
    long getLong(@NotNull ConfigKey key, long fallback);

}

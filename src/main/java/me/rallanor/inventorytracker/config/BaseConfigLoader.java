/*
 * Loads config.yml through the plugin's own configuration handling, builds a language loader from
 * the lang file it names, and serves typed reads of config keys that fall back to a caller-given
 * default with a logged warning. load() must run before any getter, since config is only assigned
 * there or in reload(). Both of those end by calling initLang(), which reads LANG_FILE through
 * getString, so config has to be set first. initLang copies the bundled EN_us and IT_it files into
 * the data folder when absent, then falls back to EN_us if the chosen file is missing.
 */
package me.rallanor.inventorytracker.config;

import java.util.List;
import java.util.logging.Level;

import me.rallanor.inventorytracker.api.config.ConfigLoader;
import me.rallanor.inventorytracker.api.config.LangLoader;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;
import me.rallanor.inventorytracker.config.base.CustomConfig;
import me.rallanor.inventorytracker.server.utils.FileUtils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class BaseConfigLoader implements ConfigLoader {

    private final JavaPlugin plugin;

    /**
     * Null until load() runs, and every getter dereferences it.
     */
    private FileConfiguration config;
    private LangLoader langLoader;

    /**
     * Si occupa di registrare il config.yml come {@code FileConfiguration} e di caricare il file di lingua
     * ({@code lang/<lingua>.yml}) indicato nel config.
     */
    @Override
    public void load() {
        // Registrazione prioritaria del config.yml come FileConfiguration
        plugin.saveDefaultConfig(); // salva se non esiste già su path datafolder.config.yml
        plugin.getDataFolder().mkdirs();
        // Assigned before initLang because initLang reads LANG_FILE through getString, which uses
        // this field.
        this.config = plugin.getConfig();
        // Operazioni sul file di lingua
        this.langLoader = initLang();
    }

    @Override
    public void reload() {
        plugin.reloadConfig();
        // reloadConfig replaces the plugin's configuration object, so it is fetched again; keeping
        // the old reference would serve the values read before the reload.
        this.config = plugin.getConfig();
        // Operazioni sul file di lingua
        this.langLoader = initLang();
    }

    @Contract(value = " -> new", pure = true)
    private @NotNull LangLoader initLang() {
        // Copying the bundled defaults first means the EN_us fallback below finds its file on
        // disk.
        loadDefaultLang();
        // An empty or absent LANG_FILE logs an Empty warning and yields EN_us; a name with no
        // matching file passes here and is caught by the exists check below.
        String currentLang = this.getString(ConfigKey.LANG_FILE, "EN_us");
        CustomConfig langConfig = new CustomConfig(plugin, "lang/" + currentLang + ".yml");

        if(!langConfig.getCustomConfigFile().exists()) {
            plugin.getLogger().log(Level.SEVERE, "[Lang] Couldn't load language! Invalid lang file. Using the default one -> EN_us");
            langConfig = new CustomConfig(plugin, "lang/EN_us.yml");
        }
        langConfig.loadConfig();
        plugin.getLogger().log(Level.INFO, "[Lang] Language loaded from file " + langConfig.getCustomConfigFile().getName());
        return new BaseLangLoader(langConfig.getCustomConfig());
    }

    private void loadDefaultLang() {
        List<String> availableLang = List.of("EN_us", "IT_it");
        availableLang.forEach(defLang -> {
            String path = "lang/" + defLang + ".yml";
            // Skipping files already present keeps any edits made to the copies in the data
            // folder.
            if (!FileUtils.fileExists(plugin.getDataFolder().getAbsolutePath() + "/" + path)) {
                plugin.saveResource(path, false);
            }
        });
    }

    @Override
    public LangLoader getLangLoader() {
        return langLoader;
    }

    @Override
    @SuppressWarnings("SameParameterValue")
    public String getString(@NotNull ConfigKey configKey, String defaultValue) {
        String s = this.config.getString(configKey.getPath());
        // An empty string counts the same as a missing key: the default is returned with an Empty
        // warning.
        if(s == null || s.isEmpty()) {
            printInvalidValueWarning(configKey, String.valueOf(defaultValue), true);
            return defaultValue;
        }
        return s;
    }

    @Override
    @SuppressWarnings("SameParameterValue")
    public boolean getBool(@NotNull ConfigKey configKey, boolean defaultValue) {
        if (!this.config.isSet(configKey.getPath())) {
            printInvalidValueWarning(configKey, String.valueOf(defaultValue), true);
            return defaultValue;
        }
        String stringValue = this.config.getString(configKey.getPath());
        // Only the text true or false, in any case, is accepted; a value such as yes or 1 returns
        // the default with an Invalid warning.
        if(stringValue != null && (stringValue.equalsIgnoreCase("true") || stringValue.equalsIgnoreCase("false"))) {
            return this.config.getBoolean(configKey.getPath());
        } else {
            printInvalidValueWarning(configKey, String.valueOf(defaultValue), false);
            return defaultValue;
        }
    }

    @Override
    @SuppressWarnings("SameParameterValue")
    public long getLong(@NotNull ConfigKey configKey, long defaultValue) {
        if(this.config.get(configKey.getPath()) == null) {
            printInvalidValueWarning(configKey, String.valueOf(defaultValue), true);
            return defaultValue;
        }

        try {
            String stringValue = this.config.getString(configKey.getPath());
            if(stringValue == null) {
                printInvalidValueWarning(configKey, String.valueOf(defaultValue), true);
                return defaultValue;
            }
            // Parsing the text form rejects values like 10s. That path returns the default through
            // the catch, with an "Invalid" warning.
            Long.parseLong(stringValue);
            // Reached only after the text parsed as a whole number, so "30" returns 30 while
            // "30.5" goes to the catch.
            return this.config.getLong(configKey.getPath());
        } catch (NumberFormatException e) {
            printInvalidValueWarning(configKey, String.valueOf(defaultValue), false);
            return defaultValue;
        }
    }

    /**
     * The flag picks the word Empty for missing values and Invalid for values that failed to
     * parse.
     */
    private void printInvalidValueWarning(@NotNull ConfigKey key, String defaultValue, boolean empty) {
        plugin.getLogger().warning("[Config] "+(empty ? "Empty" : "Invalid")+" value found in " + key.getPath() + " in config.yml! Using the default one -> " + defaultValue);
    }

    //%%=========================================<< CONSTRUCTOR >>=========================================%%\\
    public BaseConfigLoader(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public FileConfiguration getConfig() {
        return config;
    }
}

/*
 * Wraps one YAML file under the plugin's data folder: the constructor fixes its path, loadConfig
 * creates the folder and an empty file if missing and parses it, and saveConfig and reloadConfig
 * write or re-read that same file. loadConfig must run first, because customConfig stays null
 * until then and both other methods dereference it.
 */
package me.rallanor.inventorytracker.config.base;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class CustomConfig {

	private final JavaPlugin plugin;

	private final String directory;
	private final File customConfigFile;
	private FileConfiguration customConfig;

	@SneakyThrows
	public void loadConfig() {
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		if (!customConfigFile.exists()) {
			customConfigFile.createNewFile();
		}

		customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
	}

	public void saveConfig() {
		try {
			customConfig.save(customConfigFile);

		} catch (IOException ex) {
			throw new RuntimeException(ex);

		}
	}

	public void reloadConfig() {
		try {
			customConfig.load(customConfigFile);

		} catch (IOException | InvalidConfigurationException ex) {
			throw new RuntimeException(ex);

		}
	}

	public <T extends JavaPlugin> CustomConfig(@NotNull T plugin, String directory) {
		this.plugin = plugin;
		this.directory = directory;
		// directory is a path relative to the data folder, so "logs.yml" resolves to that file
		// inside the data folder.
		customConfigFile = new File(plugin.getDataFolder(), directory);

	}

	public File getCustomConfigFile() {
		return customConfigFile;
	}

	public FileConfiguration getCustomConfig() {
		return customConfig;
	}

}

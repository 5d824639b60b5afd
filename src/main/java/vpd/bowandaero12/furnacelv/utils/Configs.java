/*
 * Holds the plugin's three YAML files in its data folder: config.yml for upgrade settings,
 * lang.yml for furnace names and lore, and furnaces.yml for placed furnaces. Each loader copies
 * the bundled default when its file is missing, then loads it. The getters return null until the
 * matching loader has run. A failed load is printed and leaves an empty configuration in place.
 */
package vpd.bowandaero12.furnacelv.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import vpd.bowandaero12.furnacelv.FurnaceLevels;

public class Configs {

	private FurnaceLevels plugin;
	
	private File cfgF;
	private File langFile;
	private File furnaceFile;
	private File updtCfgF;
	
	private FileConfiguration cfg;
	private FileConfiguration langCfg;
	private FileConfiguration fdata;
	private boolean fdataLoaded;

	public Configs(FurnaceLevels plugin) {
		this.plugin = plugin;
	}
	
	public void createConfig() {
		cfgF = new File(plugin.getDataFolder(), "config.yml");
		if (!cfgF.exists()) {
			cfgF.getParentFile().mkdirs();
			plugin.saveResource("config.yml", false);
		}
		cfg = new YamlConfiguration();
		try {
			cfg.load(cfgF);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the bundled config.yml to new-config.yml for the admin to compare. This happens only
	 * when that file is absent, so an earlier copy is kept.
	 */
	public void createUpdatedConfig() {
		updtCfgF = new File(plugin.getDataFolder(), "new-config.yml");
		if (!updtCfgF.exists()) {
			try {
				updtCfgF.createNewFile();
				FileUtils.copyInputStreamToFile(plugin.getResource("config.yml"), updtCfgF);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadFData() {
		furnaceFile = new File(plugin.getDataFolder(), "furnaces.yml");
		if (!furnaceFile.exists()) {
			furnaceFile.getParentFile().mkdirs();
			plugin.saveResource("furnaces.yml", false);
		}
		fdata = new YamlConfiguration();
		try {
			fdata.load(furnaceFile);
			// Set only after a successful load, and saveData depends on it.
			fdataLoaded = true;
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public void loadMsgs() {
		langFile = new File(plugin.getDataFolder(), "lang.yml");
		if (!langFile.exists()) {
			langFile.getParentFile().mkdirs();
			plugin.saveResource("lang.yml", false);
		}
		langCfg= new YamlConfiguration();
		try {
			langCfg.load(langFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public FileConfiguration getConfig() {
		return cfg;
	}
	
	public FileConfiguration getLang() {
		return langCfg;
	}
	
	public FileConfiguration getFData() {
		return fdata;
	}
	
	/**
	 * Writes the in-memory config back to config.yml.
	 */
	public void saveConfig() {
		try {
			cfg.save(cfgF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nothing is written unless loadFData read the file, so a furnaces.yml that failed to load
	 * keeps its entries.
	 */
	public void saveData() {
		if (!fdataLoaded) {
			return;
		}
		try {
			fdata.save(furnaceFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

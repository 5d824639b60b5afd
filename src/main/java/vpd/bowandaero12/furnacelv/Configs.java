/*
 * Loads the plugin's three YAML files, config.yml, lang.yml and furnaces.yml, from the plugin data
 * folder. Whenever a file is missing, it first copies the bundled default out of the plugin jar.
 * Each load method must run before its getter or save method, since the File and FileConfiguration
 * fields are only assigned there and stay null until then. Load and save failures are printed
 * rather than thrown, and furnaces.yml is written back only after a successful load.
 */
package vpd.bowandaero12.furnacelv;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configs {
    
    private FurnaceLevels plugin;
    
    public Configs(FurnaceLevels plugin) {
        this.plugin = plugin;
    }

    private File cfgF;
    private FileConfiguration cfg;
    private File langFile;
    private FileConfiguration langCfg;
    private File furnaceFile;
    private FileConfiguration fdata;
    /**
     * True only after furnaces.yml parsed without error; nothing in this class sets it back to
     * false.
     */
    private boolean fdataLoaded;
    
    public void createConfig() {
        cfgF = new File(plugin.getDataFolder(), "config.yml");
        if (!cfgF.exists()) {
            // mkdirs creates the data folder on first run so saveResource has somewhere to write;
            // the false argument keeps an existing file from being replaced.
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
    
    public void loadFData() {
        furnaceFile = new File(plugin.getDataFolder(), "furnaces.yml");
        
        if (!furnaceFile.exists()) {
            furnaceFile.getParentFile().mkdirs();
            plugin.saveResource("furnaces.yml", false);
        }
        
        fdata = new YamlConfiguration();
        try {
            fdata.load(furnaceFile);
            // Reached only when load did not throw, which is what later lets saveData write the
            // file.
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
        
        langCfg = new YamlConfiguration();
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
     * Writes the in-memory config to config.yml.
     */
    public void saveConfig() {
        try {
            // Throws NullPointerException if createConfig has not run, because cfgF and cfg are
            // null until then.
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

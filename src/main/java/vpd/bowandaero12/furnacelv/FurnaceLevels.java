/*
 * Boots the furnace-upgrade plugin. The field initializers build the event, item, menu and config
 * helpers around this plugin, and onEnable wires them up in a fixed order. Furnace data loads
 * first, then the main config, which the version check reads, then the messages. Only then are the
 * saved furnaces read into the shared level map.
 */
package vpd.bowandaero12.furnacelv;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import net.ess3.api.IEssentials;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import vpd.bowandaero12.furnacelv.utils.Configs;
import vpd.bowandaero12.furnacelv.utils.ItemHandler;

public class FurnaceLevels extends JavaPlugin {

	public IEssentials ess;
	public ProtocolManager protocolManager;

	public FurnaceEvent furnaceEvent = new FurnaceEvent(this);
	public ItemHandler itemhandler = new ItemHandler(this);
	public LevelMenu lvmenu = new LevelMenu(this);
	public Configs configs = new Configs(this);

	@Override
	public void onEnable() {
		protocolManager = ProtocolLibrary.getProtocolManager();

		// Essentials is kept here so the upgrade menu can charge players through it.
		ess = (IEssentials) Bukkit.getPluginManager().getPlugin("Essentials");

		// All three helpers must be registered as listeners, or their event handlers never run.
		getServer().getPluginManager().registerEvents(furnaceEvent, this);
		getServer().getPluginManager().registerEvents(itemhandler, this);
		getServer().getPluginManager().registerEvents(lvmenu, this);

		configs.loadFData();
		configs.createConfig();

		// Must follow createConfig, since the check reads the loaded config. A missing or
		// different version key only warns and writes new-config.yml, leaving config.yml
		// untouched.
		checkVer("1.1");

		configs.loadMsgs();

		// Runs last because it reads the furnaces.yml data loaded by loadFData.
		itemhandler.registerFurnaces();
	}

	@Override
	public void onDisable() {
	}

	private void checkVer(String ver) {
		if (!configs.getConfig().isSet("version") || !configs.getConfig().getString("version").equals(ver)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[FurnaceLevels] Your configuration file is outdated!");
			Bukkit.getConsoleSender()
					.sendMessage(ChatColor.RED + "[FurnaceLevels] Update it by renaming the new config file to config.yml and copying your settings.");
			configs.createUpdatedConfig();
		}
	}
}

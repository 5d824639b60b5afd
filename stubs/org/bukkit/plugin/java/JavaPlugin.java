// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	/** Set by the host when it loads the plugin: plugins/<name>/. */
	public File dataFolder;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** A resource of the plugin's own jar (here, its class path), or null. */
	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/** Copies the resource into the data folder; an existing file is kept unless replace is set. */
	public void saveResource(String name, boolean replace) {
		File target = new File(dataFolder, name);
		if (target.exists() && !replace) {
			return;
		}
		try (InputStream in = getResource(name)) {
			if (in == null) {
				throw new IllegalArgumentException("The plugin holds no resource " + name);
			}
			target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getServer().print("[server] Could not save " + name + ": " + e);
		}
	}
}

// A plain stand-in for ProtocolLib's API, written for this project's callers.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {
	/** The manager is the ProtocolLib plugin itself; null while the server has none. */
	public static ProtocolManager getProtocolManager() {
		return (ProtocolManager) Bukkit.getPluginManager().getPlugin("ProtocolLib");
	}
}

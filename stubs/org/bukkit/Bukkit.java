// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	/** Set by the host; each test makes a new server. */
	public static void setServer(Server newServer) {
		server = newServer;
	}

	public static Server getPluginManager() {
		return server;
	}

	public static Server.Console getConsoleSender() {
		return server.console;
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}
}
